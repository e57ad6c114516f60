/*
 * Runs two tests of foreign visitor accounts against the test servers. The first test goes through
 * the whole registration: passport fields, the gender popup, the country picker, a photo handed
 * back as the picker library's result, an answered face check, and a mailbox code read from the
 * server's code map. It ends on the main screen, then checks a wrong and a right log-in by
 * mailbox. The second test opens the mailbox step directly and checks that a taken mailbox and a
 * wrong code are refused without storing a user. Native graphics mode gives real bitmaps, so the
 * photo can be JPEG-encoded and the avatar measured.
 */
package cn.edu.gartadex.jwtapp.activity.military;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.Screens;
import cn.edu.gartadex.jwtapp.Servers;

import static cn.edu.gartadex.jwtapp.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Foreign visitors: registration (passport data, photo, face, mailbox) and log-in by mailbox. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MLoginActivityTest {

    @Rule
    public final Servers servers = new Servers();

    /** Hands the activity the result of the screen it started for a result, as the system does. */
    private static void returnResult(Activity from, int resultCode, Intent data) {
        // This takes the pending start-for-result; receiveResult needs its intent to match the
        // result to the request it was started with.
        ShadowActivity.IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
        shadowOf(from).receiveResult(asked.intent, resultCode, data);
    }

    /** A passport photo as the picture picker hands it back. */
    private static Intent pickedPhoto() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "passport.jpg");
        // The test writes a plain white 320×240 page as a JPEG at quality 90, so a real image file
        // exists at the path.
        Bitmap page = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            page.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        // The same file is given as both the plain and the compressed path, with the compressed
        // flag set, so either path a reader uses leads to it.
        media.setCompressPath(file.getPath());
        media.setCompressed(true);
        return PictureSelector.putIntentResult(Collections.singletonList(media));
    }

    @Test
    public void aVisitorRegistersWithPassportFaceAndMailboxThenLogsInByMailbox() throws Exception {
        MilitarymainActivity main = Games.open();
        main.findViewById(R.id.rl_login).performClick();
        MLoginActivity login = Screens.next();
        login.findViewById(R.id.tv_register).performClick();

        MRegisterTwoActivity passport = Screens.next();
        type(passport, R.id.et_suename, "Okafor");
        type(passport, R.id.et_name, "Chidi");
        type(passport, R.id.et_no, "A07654321");
        passport.findViewById(R.id.ll_gender).performClick();
        // The first choice in the gender popup is the one later shown as "Male".
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.cb_1).performClick();
        passport.findViewById(R.id.ll_nationality).performClick();
        IndexesActivity countries = Screens.next();
        ListView names = countries.findViewById(R.id.name_listview);
        // The loop builds each row's view to find the row showing Nigeria, then clicks that
        // position. It passes no view, because the row may not be laid out on screen.
        for (int i = 0; i < names.getCount(); i++) {
            if (Screens.texts(names.getAdapter().getView(i, null, names)).contains("Nigeria")) {
                names.performItemClick(null, i, i);
            }
        }
        // The picker's own result code and intent are passed back to the passport screen.
        returnResult(passport, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
        passport.findViewById(R.id.ll_imgtv).performClick();
        // The photo is delivered straight to onActivityResult with request code 188 and the
        // picker-format intent.
        passport.onActivityResult(188, Activity.RESULT_OK, pickedPhoto());
        assertTrue(Screens.texts(passport).containsAll(Arrays.asList("Male", "Nigeria")));
        passport.findViewById(R.id.btn_register).performClick();

        MFaceHintActivity face = Screens.next();
        face.findViewById(R.id.btn_start_check).performClick();
        // The face-check screen that the button started is consumed here, and the face step then
        // gets RESULT_OK with no data, as for a passed check.
        Screens.next();
        returnResult(face, Activity.RESULT_OK, null);

        MRegisterActivity mailbox = Screens.next();
        type(mailbox, R.id.et_email, "chidi.okafor@example.com");
        mailbox.findViewById(R.id.btn_get_verification_code).performClick();
        // The server keeps the last code sent to each mailbox in its codes map, keyed by address.
        Servers.waitFor(() -> servers.server.codes.containsKey("chidi.okafor@example.com"));
        type(mailbox, R.id.et_verification_code, servers.server.codes.get("chidi.okafor@example.com"));
        type(mailbox, R.id.et_passwd, "pass1234");
        mailbox.findViewById(R.id.btn_register).performClick();
        // The test waits until the registration's confirmation popup, with its tv_queding button,
        // is the latest popup.
        Servers.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_queding) != null);
        TextView ok = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_queding);
        ok.performClick();
        MilitarymainActivity home = Screens.next();
        ImageView avatar = home.findViewById(R.id.img_1);
        // The avatar must have loaded as a 3:4 image, for example 300×400 gives 300 × 4 = 400 × 3
        // = 1200.
        Servers.waitFor(() -> avatar.getDrawable() != null && avatar.getDrawable().getIntrinsicWidth() * 4 == avatar.getDrawable().getIntrinsicHeight() * 3);
        Screens.show(home);
        assertTrue(Screens.texts(home).contains("Chidi"));
        // Index 1 is the new visitor, stored after the single seeded one.
        JsonObject stored = servers.server.data.getAsJsonArray("foreignUsers").get(1).getAsJsonObject();
        assertEquals("A07654321", stored.get("passportNo").getAsString());
        // The passport photo is stored as a JPEG data URI.
        assertTrue(stored.get("provePhoto").getAsString().startsWith("data:image/jpeg;base64,"));

        // Games.open clears the stored user and builds a fresh main screen, so the log-ins below
        // start logged out.
        MilitarymainActivity again = Games.open();
        // A refused log-in returns null and leaves the failure toast for the next assertion.
        assertEquals(null, Games.logIn(again, "chidi.okafor@example.com", "wrong123"));
        assertEquals("Account Password Check Failed!", Screens.toast());
        MilitarymainActivity loggedIn = Games.logIn(again, "chidi.okafor@example.com", "pass1234");
        assertTrue(Screens.texts(loggedIn).contains("Chidi"));
    }

    @Test
    public void registrationRefusesATakenMailboxAndAWrongCode() {
        // The mailbox step starts on its own here, with the surname, given name and passport
        // number put in as extras.
        Intent fromFace = new Intent(RuntimeEnvironment.getApplication(), MRegisterActivity.class)
                .putExtra("sueName", "Okafor").putExtra("givenName", "Chidi").putExtra("passportNo", "A07654321");
        MRegisterActivity mailbox = Robolectric.buildActivity(MRegisterActivity.class, fromFace).setup().get();
        // This is the seeded visitor's mailbox, so asking for a code is refused.
        type(mailbox, R.id.et_email, "anna.berg@example.com");
        mailbox.findViewById(R.id.btn_get_verification_code).performClick();
        Servers.waitFor(() -> "Mailbox already exists！".equals(Screens.toast()));

        type(mailbox, R.id.et_email, "chidi.okafor@example.com");
        mailbox.findViewById(R.id.btn_get_verification_code).performClick();
        Servers.waitFor(() -> servers.server.codes.containsKey("chidi.okafor@example.com"));
        String code = servers.server.codes.get("chidi.okafor@example.com");
        // The test picks a code sure to differ from the real one: 111111 if the real code is
        // 000000, otherwise 000000.
        type(mailbox, R.id.et_verification_code, code.equals("000000") ? "111111" : "000000");
        type(mailbox, R.id.et_passwd, "pass1234");
        // Resetting the toasts keeps the earlier toast from satisfying the wait below.
        ShadowToast.reset();
        mailbox.findViewById(R.id.btn_register).performClick();
        Servers.waitFor(() -> "Verification Code Failure!".equals(Screens.toast()));
        // Only the seeded visitor remains, so neither refusal stored a user.
        assertEquals(1, servers.server.data.getAsJsonArray("foreignUsers").size());
    }
}
