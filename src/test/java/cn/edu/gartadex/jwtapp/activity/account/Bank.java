package cn.edu.gartadex.jwtapp.activity.account;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.idcard.TFieldID;
import com.turui.ocr.scanner.CaptureActivity;
import com.turui.ocr.scanner.engine.InfoCollection;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.EnumMap;
import java.util.Map;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.Screens;
import cn.edu.gartadex.jwtapp.Servers;
import cn.edu.gartadex.jwtapp.activity.MainActivity;

import static cn.edu.gartadex.jwtapp.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The person's, the host's and the bank back office's parts in the e-account tests. */
final class Bank {

    static final String PHONE = "13800000001";
    static final String CARD = "6228480010000000011";
    static final String PASSWORD = "135790";

    private Bank() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static JsonObject store(Servers servers) {
        return servers.server.data.getAsJsonObject("bank");
    }

    /** Logs the seed user in as a log-in does, and opens the main screen on the My tab. */
    static ActivityController<MainActivity> myTab(Servers servers) throws Exception {
        servers.logIn();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.ll_my).performClick();
        TextView account = main.get().findViewById(R.id.tv_real_name_account);
        Servers.waitFor(() -> account.length() > 0);
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // the main screen's own starts are not part of these tests
        }
        return main;
    }

    /** The seed user's opened account as the bank keeps it, with this balance and password. */
    static JsonObject account(Servers servers, String balance) {
        JsonObject account = new JsonObject();
        account.addProperty("protocolAcNo", "PA100001");
        account.addProperty("eAcNo", "6226190000000100001");
        account.addProperty("idNo", "420102199001011234");
        account.addProperty("cifName", "张三");
        account.addProperty("mobilePhone", PHONE);
        account.addProperty("tAcNo", CARD);
        account.addProperty("bankName", "农业银行");
        account.addProperty("password", PASSWORD);
        account.addProperty("pwdErrors", 0);
        account.addProperty("balance", balance);
        account.addProperty("exceptionStatus", "0000000000");
        account.add("journal", new JsonArray());
        account.add("orders", new JsonArray());
        account.addProperty("status", "open");
        store(servers).getAsJsonArray("accounts").add(account);
        return account;
    }

    /** The account home, entered from the My tab of a logged-in user who has the account. */
    static ActivityController<AccountMainActivity> home(Servers servers) throws Exception {
        return enter(myTab(servers));
    }

    static ActivityController<AccountMainActivity> enter(ActivityController<MainActivity> main) {
        main.get().findViewById(R.id.rl_real_name_account).performClick();
        Servers.waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(AccountMainActivity.class, shadowOf(app()).getNextStartedActivity()).setup();
    }

    /** Recharges (in) or withdraws this amount with this trade password, from the account home. */
    static void transfer(AccountMainActivity home, boolean in, String amount, String password) {
        click(home, in ? R.id.tv_add_o : R.id.tv_withdraw_o);
        OutEndIntActivity out = Screens.nextWhenStarted();
        type(out, R.id.et_money, amount);
        click(out, R.id.btn_enter);
        PayPWDActicvity pay = Screens.nextWhenStarted();
        type(pay, R.id.et_pwd, password);
        click(pay, R.id.tv_ent);
    }

    /** The popup the app shows last (PopupWindow), once it is showing. */
    static View popup() {
        Servers.waitFor(() -> shadowOf(app()).getLatestPopupWindow() != null && shadowOf(app()).getLatestPopupWindow().isShowing());
        return shadowOf(app()).getLatestPopupWindow().getContentView();
    }

    /** The text of the view with this id. */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Asks for the SMS code with the screen's button and types the code the phone received. */
    static void smsCode(Activity activity, Servers servers, String phone) {
        servers.server.codes.remove(phone);
        click(activity, R.id.btn_get_verification_code);
        Servers.waitFor(() -> servers.server.codes.containsKey(phone));
        type(activity, R.id.et_code, servers.server.codes.get(phone));
    }

    /** The view showing exactly this text under the root, or null. */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Holds the seed user's ID card (front, then back) in front of the scanner, as the person does. */
    static void scanIdCard(OpeningOneActivity one) {
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        Map<TFieldID, String> front = new EnumMap<>(TFieldID.class);
        front.put(TFieldID.NAME, "张三");
        front.put(TFieldID.SEX, "男");
        front.put(TFieldID.ADDRESS, "湖北省武汉市江岸区沿江大道100号");
        front.put(TFieldID.NUM, "420102199001011234");
        scan(one, R.id.img_front, front);
        Map<TFieldID, String> back = new EnumMap<>(TFieldID.class);
        back.put(TFieldID.ISSUE, "武汉市公安局江岸分局");
        back.put(TFieldID.PERIOD, "2016.03.01-2036.03.01");
        scan(one, R.id.img_reverse, back);
    }

    private static void scan(Activity caller, int view, Map<TFieldID, String> card) {
        CaptureActivity.nextScan = new InfoCollection(card, 428, 270);
        click(caller, view);
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        Activity scanner = Screens.next();
        shadowOf(caller).receiveResult(request.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    /** Takes the hand-held photo with the device's camera app and its crop screen (the host's part). */
    static void takeHandPhoto(OpeningOneActivity one) throws Exception {
        ComponentName camera = new ComponentName("com.android.camera", "com.android.camera.Camera");
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(camera, filter);
        // FileProvider keeps the storage roots it saw first; each test here has other folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        click(one, R.id.img_hand);
        picture(one, "head.jpg");
        picture(one, "crop_image.jpg");
    }

    private static void picture(Activity caller, String name) throws Exception {
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        shadowOf(app()).getNextStartedActivity();
        // the identity photo and its crop stay in the app's own folder, not in shared storage
        File file = new File(caller.getExternalFilesDir(null), name);
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if ("file".equals(output.getScheme())) {
            assertEquals(file.getPath(), output.getPath());
        }
        file.getParentFile().mkdirs();
        Bitmap photo = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(caller).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
    }
}
