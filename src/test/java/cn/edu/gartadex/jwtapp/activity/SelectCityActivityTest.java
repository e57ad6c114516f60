/*
 * Tests switching city from the home tab. changeCity opens SelectCityActivity from the location
 * row, scans the list adapter for the city name and clicks that row. It then confirms the switch
 * dialog and hands the list's result back to MainActivity by hand. changeCity is public and static
 * so that other tests can reuse it. The test checks the list size, then waits for home to show the
 * new city's temperature, label and weather icon.
 */
package cn.edu.gartadex.jwtapp.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.Screens;
import cn.edu.gartadex.jwtapp.Servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectCityActivityTest {

    @Rule
    public final Servers servers = new Servers();

    /** Opens the city list from the home tab, chooses the city, confirms and hands the choice back; returns the list. */
    public static SelectCityActivity changeCity(MainActivity main, String city) {
        main.findViewById(R.id.ll_location).performClick();
        // Peeking leaves the intent in the queue for Screens.next, and the peeked request is kept
        // so it can be paired with the result later.
        Intent request = shadowOf(main).peekNextStartedActivity();
        SelectCityActivity select = Screens.next();
        ListView list = select.findViewById(R.id.lv_city_list);
        ListAdapter adapter = list.getAdapter();
        int position = 0;
        // The city must be one of the adapter's items. The loop stops at the first item equal to
        // it, and that index is used as both the position and the id of the click.
        while (!city.equals(adapter.getItem(position))) {
            position++;
        }
        list.performItemClick(adapter.getView(position, null, list), position, position);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(dialog.getWindow().getDecorView()).contains("确定切换到" + city));
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the confirm button, so the list activity has finished and
        // set its result before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(select.isFinishing());
        // Robolectric does not pass a result from one activity to another by itself, so
        // receiveResult hands the list's result code and intent to main as the answer to the
        // peeked request.
        shadowOf(main).receiveResult(request, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        return select;
    }

    @Test
    public void aCityChosenFromTheListBringsItsHomeInfo() {
        MainActivity main = cn.edu.gartadex.jwtapp.fragment.HomeFragmentTest.homeWithLocationDenied("18°");
        SelectCityActivity select = changeCity(main, "长沙市");
        assertEquals(30, ((ListView) select.findViewById(R.id.lv_city_list)).getAdapter().getCount());
        // Home data for the new city arrives asynchronously, so the test waits for the "20°" text
        // before it checks the label and the icon.
        Servers.waitFor(() -> Screens.texts(main).contains("20°"));
        assertEquals("长沙市", ((TextView) main.findViewById(R.id.tv_location_city)).getText().toString());
        assertEquals(R.mipmap.ic_weather_xiao_yu, shadowOf(((ImageView) main.findViewById(R.id.iv_weather_icon)).getDrawable()).getCreatedFromResId());
    }
}
