/*
 * Covers the personal QR code screen. In the first test, a second seed user reads the code through
 * zxing and asks the platform for three fields of the owner's data. On its next look, the owner's
 * screen starts a face check and then a field chooser; once the owner allows two fields, the
 * second user's request returns only those. The second test checks that refreshing the code leaves
 * the enlarged popup's bitmap usable and still showing the earlier code. An ActivityController
 * drives pause and resume, which make the screen look again.
 */
package cn.edu.gartadex.jwtapp.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.Screens;
import cn.edu.gartadex.jwtapp.Servers;
import cn.edu.gartadex.jwtapp.view.OldApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QRcodeActivityTest {

    @Rule
    public final Servers servers = new Servers();

    /** What another phone's camera reads from the QR image on the screen. */
    private static String scan(ImageView image) throws Exception {
        // Reads the shown bitmap's ARGB pixels and decodes them with zxing's QR reader, as a
        // camera would.
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    @Test
    public void anotherCitizenScansMyCodeAndGetsOnlyTheDataIAllowAfterMyFaceCheck() throws Exception {
        JsonObject other = new JsonParser().parse("{\"telephone\":\"13900000005\",\"password\":\"wangwu2026\",\"name\":\"王五\","
                + "\"idNum\":\"420103198808083456\",\"token\":\"token-wangwu\",\"expiredTime\":\"2099-12-31 23:59:59\"}").getAsJsonObject();
        // Adding a second user with its own token to the platform's data lets that user make the
        // request below.
        servers.server.data.getAsJsonArray("users").add(other);
        OldApp.logIn("13800000001", "abc12345");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QRcodeActivity.class).putExtra("id", 3).putExtra("title", "我的二维码");
        ActivityController<QRcodeActivity> controller = Robolectric.buildActivity(QRcodeActivity.class, intent).setup();
        QRcodeActivity mine = controller.get();
        ImageView code = mine.findViewById(R.id.qrcode_img);
        Servers.waitFor(() -> code.getDrawable() != null);
        assertEquals("张三", ((android.widget.TextView) mine.findViewById(R.id.scene_head_name_tv)).getText().toString());

        // The QR text is JSON whose codeId names the owner's code in the request.
        String codeId = new JsonParser().parse(scan(code)).getAsJsonObject().get("codeId").getAsString();
        // Asks, with the second user's token, for name, telephone and idNum under this codeId.
        String ask = "{\"token\":\"token-wangwu\",\"data\":{\"codeId\":\"" + codeId + "\",\"type\":1,\"auth\":1,"
                + "\"area\":[\"name\",\"telephone\",\"idNum\"],\"check\":1}}";
        // Code 0 while the owner has not yet approved anything.
        assertEquals(0, new JsonParser().parse(OldApp.post(servers, "info/userInfo", ask)).getAsJsonObject().get("code").getAsInt());

        controller.pause().resume(); // the code screen looks again (every minute, or when shown again)
        // The look ends by starting the face screen, which is the sign the request was seen.
        Servers.waitFor(() -> shadowOf(mine).peekNextStartedActivity() != null);
        Intent faceIntent = shadowOf(mine).getNextStartedActivity();
        QAActivity face = Screens.launch(faceIntent);
        OldApp.click(face, R.id.qa_commit);
        OldApp.faceCheck(face);
        Servers.waitFor(face::isFinishing);
        // Robolectric does not pass the face screen's result back by itself, so it is handed to
        // the code screen here.
        shadowOf(mine).receiveResult(faceIntent, shadowOf(face).getResultCode(), shadowOf(face).getResultIntent());

        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        // One row per requested field; rows 0 and 1 are checked, and idNum is left out.
        assertEquals(3, choose.getListView().getCount());
        choose.getListView().performItemClick(null, 0, 0);
        choose.getListView().performItemClick(null, 1, 1);
        OldApp.click(choose.getButton(DialogInterface.BUTTON_POSITIVE));
        Servers.waitFor(() -> "授权成功".equals(ShadowToast.getTextOfLatestToast()));

        JsonObject answer = new JsonParser().parse(OldApp.post(servers, "info/userInfo", ask)).getAsJsonObject();
        // Code 1 now, with the allowed name and telephone and no idNum.
        assertEquals(1, answer.get("code").getAsInt());
        assertEquals("张三", answer.getAsJsonObject("data").get("name").getAsString());
        assertEquals("13800000001", answer.getAsJsonObject("data").get("telephone").getAsString());
        assertFalse(answer.getAsJsonObject("data").has("idNum"));
    }

    @Test
    public void theEnlargedCodeStaysShownAcrossTheMinutesRefresh() throws Exception {
        OldApp.logIn("13800000001", "abc12345");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QRcodeActivity.class).putExtra("id", 3).putExtra("title", "我的二维码");
        ActivityController<QRcodeActivity> controller = Robolectric.buildActivity(QRcodeActivity.class, intent).setup();
        ImageView code = controller.get().findViewById(R.id.qrcode_img);
        Servers.waitFor(() -> code.getDrawable() != null);
        // Kept so the refresh can be detected by the bitmap's identity changing.
        Bitmap first = ((BitmapDrawable) code.getDrawable()).getBitmap();
        String shown = scan(code);
        OldApp.click(code);
        // Clicking the code opens the enlarged popup; its image is read from the popup's content
        // view.
        ImageView big = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.big_qrImg);

        controller.pause().resume(); // the minute's refresh while the enlarged code is open
        Servers.waitFor(() -> ((BitmapDrawable) code.getDrawable()).getBitmap() != first);
        // The old bitmap is not recycled while the popup still shows it, and it still decodes to
        // the text first shown.
        assertFalse(((BitmapDrawable) big.getDrawable()).getBitmap().isRecycled());
        assertEquals(shown, scan(big));
    }
}
