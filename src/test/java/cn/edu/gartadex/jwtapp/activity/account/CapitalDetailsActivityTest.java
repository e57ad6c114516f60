/*
 * Checks that the capital-details screen splits the account journal into its one-, two- and
 * three-month tabs. The test seeds four recharges, one on the first day of each of the current and
 * three previous months. It opens the details screen from the account home and waits until each
 * tab's list holds the expected number of rows. Each tab's ListView is found through the fragment
 * that shows it.
 */
package cn.edu.gartadex.jwtapp.activity.account;

import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.Screens;
import cn.edu.gartadex.jwtapp.Servers;
import cn.edu.gartadex.jwtapp.bean.CapitalModel;
import cn.edu.gartadex.jwtapp.fragment.account.CapitalDetailsFragment;
import cn.edu.gartadex.jwtapp.fragment.account.CapitalDetailsThreeFragment;
import cn.edu.gartadex.jwtapp.fragment.account.CapitalDetailstwoFragment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CapitalDetailsActivityTest {

    @Rule
    public final Servers servers = new Servers();

    /** A recharge booked on the first day of the month this many months ago. */
    private static JsonObject recharge(int monthsAgo) {
        // The day is set to 1 before the months are subtracted, so each entry lands on the first
        // day of its month. Subtracting from a late day such as the 31st would instead give
        // whatever date Calendar picks in a shorter month.
        Calendar day = Calendar.getInstance();
        day.set(Calendar.DAY_OF_MONTH, 1);
        day.add(Calendar.MONTH, -monthsAgo);
        JsonObject entry = new JsonObject();
        entry.addProperty("TransDate", new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(day.getTime()));
        entry.addProperty("TransTime", "093000");
        entry.addProperty("DCFlag", "1");
        entry.addProperty("Amount", "20.00");
        // The balance climbs by 20 per month towards today: 3 months ago gives 20.00, 2 months ago
        // 40.00, 1 month ago 60.00 and today 80.00, matching the seeded 80.00.
        entry.addProperty("Balance", (80 - 20 * monthsAgo) + ".00");
        entry.addProperty("Remark", "充值" + monthsAgo);
        entry.addProperty("Channel", "银行卡");
        entry.addProperty("PayeeNm", "张三");
        entry.addProperty("PayeeAc", Bank.CARD);
        return entry;
    }

    /**
     * Looks up the attached fragment of the given type and returns its list. It fails the test
     * when no such fragment is attached.
     */
    private static ListView list(CapitalDetailsActivity details, Class<? extends Fragment> tab) {
        for (Fragment fragment : details.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                return fragment.getView().findViewById(R.id.lv);
            }
        }
        throw new AssertionError(tab.getSimpleName() + " is not shown");
    }

    @Test
    public void theHistoryListsTheLastOneTwoAndThreeMonths() throws Exception {
        JsonArray journal = Bank.account(servers, "80.00").getAsJsonArray("journal");
        // Entries are added oldest first, so the journal stays in booking order.
        for (int monthsAgo = 3; monthsAgo >= 0; monthsAgo--) {
            journal.add(recharge(monthsAgo));
        }
        AccountMainActivity home = Bank.home(servers).get();
        Bank.click(home, R.id.rl_account);
        CapitalDetailsActivity details = Screens.nextWhenStarted();

        ListView one = list(details, CapitalDetailsFragment.class);
        ListView two = list(details, CapitalDetailstwoFragment.class);
        ListView three = list(details, CapitalDetailsThreeFragment.class);
        // The oldest entry, three months back, falls outside every tab, so the counts are 1, 2 and
        // 3.
        Servers.waitFor(() -> one.getCount() == 1 && two.getCount() == 2 && three.getCount() == 3);
        assertEquals("充值0", ((CapitalModel) one.getItemAtPosition(0)).getRemark());
        // Row 2 of the three-month tab is the entry from two months ago, so the rows run newest
        // first, and its balance is 80 − 40 = 40.00.
        assertEquals("充值2", ((CapitalModel) three.getItemAtPosition(2)).getRemark());
        assertEquals("40.00", ((CapitalModel) three.getItemAtPosition(2)).getBalance());
    }
}
