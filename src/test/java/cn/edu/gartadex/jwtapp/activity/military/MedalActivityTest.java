/*
 * Drives the medal table through its load-more flow against the test server. Extra rows are seeded
 * first and then the activity is built. Each upward drag on the refresh view from the last row
 * asks for the next page, until the server has nothing left to send.
 */
package cn.edu.gartadex.jwtapp.activity.military;

import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.Screens;
import cn.edu.gartadex.jwtapp.Servers;
import cn.edu.gartadex.jwtapp.activity.military.model.MedalListBean;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MedalActivityTest {

    @Rule
    public final Servers servers = new Servers();

    @Test
    public void theMedalTableLoadsPageByPageUntilTheServerHasNoMore() {
        // Seven extra countries join the rows the server already holds. The full table ends at 12
        // rows, so five were there before, and the first page holds 10 of them. The added gold
        // counts run from 9 down to 3.
        for (int i = 1; i <= 7; i++) {
            JsonObject country = new JsonObject();
            country.addProperty("countryForeignName", "Country " + i);
            country.addProperty("goldMedal", 10 - i);
            country.addProperty("silverMedal", 0);
            country.addProperty("bronzeMedal", 0);
            servers.server.data.getAsJsonArray("medals").add(country);
        }
        MedalActivity medals = Robolectric.buildActivity(MedalActivity.class).setup().get();
        ListView list = medals.findViewById(R.id.lv);
        Servers.waitFor(() -> list.getCount() == 10);
        assertEquals("China", ((MedalListBean.DataBean) list.getItemAtPosition(0)).getCountryForeignName());
        Screens.show(medals);

        // The list is scrolled to its last row before the refresh view is dragged upward. The
        // remaining 2 rows must then arrive, bringing the list to 12.
        list.setSelection(list.getCount() - 1);
        Screens.drag(medals.findViewById(R.id.refresh), -600);
        Servers.waitFor(() -> list.getCount() == 12);
        assertEquals("Country 7", ((MedalListBean.DataBean) list.getItemAtPosition(11)).getCountryForeignName());

        list.setSelection(list.getCount() - 1);
        Screens.drag(medals.findViewById(R.id.refresh), -600);
        // A third page finds nothing: the list keeps its 12 rows and only a toast is shown.
        Servers.waitFor(() -> "No data available for the time being".equals(Screens.toast()));
        assertEquals(12, list.getCount());
    }
}
