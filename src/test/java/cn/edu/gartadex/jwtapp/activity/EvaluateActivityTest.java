/*
 * Checks that rating a finished approval session stores a satisfaction record on the server and
 * closes the rating screen. Approvals first puts the IM client in a logged-out state. After the
 * server login, it starts a session with the first contact. The session's number and type are then
 * handed to EvaluateActivity in the extras the chat screen would use.
 */
package cn.edu.gartadex.jwtapp.activity;

import android.content.Intent;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.Servers;
import cn.edu.gartadex.jwtapp.im.activity.Approvals;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class EvaluateActivityTest {

    @Rule
    public final Servers servers = new Servers();

    @Test
    public void theRatingOfAnApprovalIsStoredAndFinishesIt() {
        Approvals.imLoggedOut();
        servers.logIn("seed-token-1");
        Intent session = Approvals.startSession(Approvals.contacts().get());
        // As ContactAndConversationActivity opens the rating once the chat is left.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvaluateActivity.class);
        // The extra keys must be spelled exactly as EvaluateActivity reads them, or the record
        // would not name this session.
        intent.putExtra("servifyId", session.getStringExtra("serviceNum"));
        intent.putExtra("servifyType", session.getStringExtra("serviceType"));
        EvaluateActivity rating = Robolectric.buildActivity(EvaluateActivity.class, intent).setup().get();

        // Tapping the second rating button is what the stored satisfaction of 2 below comes from.
        rating.findViewById(R.id.rb_2).performClick();
        // The screen finishes only after the rating was posted, so the first "supervises" entry is
        // read after that.
        Servers.waitFor(rating::isFinishing);
        JsonObject record = servers.server.data.getAsJsonArray("supervises").get(0).getAsJsonObject();
        assertEquals(2, record.get("satisfaction").getAsInt());
        assertEquals(1, record.get("verifySchedule").getAsInt());
    }
}
