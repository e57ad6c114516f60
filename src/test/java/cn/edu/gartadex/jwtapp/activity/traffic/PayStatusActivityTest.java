/*
 * Checks that the payment status screen shows, from its launch extras alone, the result text for
 * an order state, the expense name, the amount and a back button.
 */
package cn.edu.gartadex.jwtapp.activity.traffic;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import cn.edu.gartadex.jwtapp.Screens;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PayStatusActivityTest {

    /**
     * Builds the launch intent with a fixed expense name, an amount of 200 and a fixed pay status,
     * and varies only the jghxzt state.
     */
    private static Intent status(String jghxzt) {
        return new Intent(RuntimeEnvironment.getApplication(), PayStatusActivity.class)
                .putExtra("expenseName", "武汉市交通违法罚款缴纳").putExtra("money", "200")
                .putExtra("jghxzt", jghxzt).putExtra("payStatus", "3");
    }

    @Test
    public void showsTheStatusItIsStartedWith() {
        // nothing in the app starts it: the host does, with the order's state
        assertTrue(Screens.texts(Screens.launch(status("2"))).containsAll(Arrays.asList("订单处理成功", "武汉市交通违法罚款缴纳", "￥200", "返回")));
        // State 0 gives the still-processing message instead of the success text.
        assertTrue(Screens.texts(Screens.launch(status("0"))).contains("正在为您处理，请于5分钟之后再次查询。"));
    }
}
