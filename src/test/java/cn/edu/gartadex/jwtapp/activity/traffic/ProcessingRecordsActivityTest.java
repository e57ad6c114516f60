/*
 * Tests the processing records screen against the server behind the logged-in rule. It covers the
 * first page, a further page fetched by a pull-up past the list's end, and a switch to the failed
 * tab. Each wait counts the adapter's rows rather than looking for a text, and pullUp sends a
 * hand-built touch sequence to the refresh layout.
 */
package cn.edu.gartadex.jwtapp.activity.traffic;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.Screens;
import cn.edu.gartadex.jwtapp.Servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProcessingRecordsActivityTest {

    @Rule
    public final Servers servers = new Servers();

    /**
     * Counts the adapter's items, not the child views, so rows scrolled off screen still count.
     */
    private static int rows(ProcessingRecordsActivity records) {
        return ((RecyclerView) records.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    /** Pulls the list up past its end, as a person asks for more. */
    private static void pullUp(View layout) {
        // All four events share one down time and one event time, which makes them a single
        // gesture.
        long time = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        // The drag starts 10 pixels above the bottom edge and moves upward, first by 20 and then
        // to 400 above the start, which asks for more at the bottom of the list.
        float y = layout.getHeight() - 10f;
        for (float[] step : new float[][]{{MotionEvent.ACTION_DOWN, y}, {MotionEvent.ACTION_MOVE, y - 20}, {MotionEvent.ACTION_MOVE, y - 400}, {MotionEvent.ACTION_UP, y - 400}}) {
            MotionEvent event = MotionEvent.obtain(time, time, (int) step[0], x, step[1], 0);
            layout.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    @Test
    public void listsDoneAndFailedRecordsPageByPage() throws Exception {
        servers.logIn();
        ProcessingRecordsActivity records = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), ProcessingRecordsActivity.class));
        // The first page holds five records, and the oldest one, ending in 1, is not among them.
        Servers.waitFor(() -> rows(records) == 5);
        List<String> texts = Screens.texts(records);
        assertTrue(texts.toString(), texts.contains("订单号：JG202300000006") && texts.contains("已处理") && texts.contains("罚款200.00元 扣6分"));
        assertFalse(texts.contains("订单号：JG202300000001"));

        ((RecyclerView) records.findViewById(R.id.recyclerView)).scrollBy(0, 10000); // to the end of the list
        pullUp(records.findViewById(R.id.refresh));
        // The pull-up brings exactly one more record, taking the count from 5 to 6.
        Servers.waitFor(() -> rows(records) == 6);

        Traffic.tap(records, "处理失败");
        // The failed tab replaces the list with its single record rather than adding to what was
        // there.
        Servers.waitFor(() -> rows(records) == 1);
        texts = Screens.texts(records);
        assertTrue(texts.toString(), texts.contains("订单号：JG202300000007") && texts.contains("退款成功"));
        // The last text on screen is that record's amount and points line.
        assertEquals("金额： 100.0元    扣分： 1分", texts.get(texts.size() - 1));
    }
}
