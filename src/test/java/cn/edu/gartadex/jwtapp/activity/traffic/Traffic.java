package cn.edu.gartadex.jwtapp.activity.traffic;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.Screens;
import cn.edu.gartadex.jwtapp.Servers;
import cn.edu.gartadex.jwtapp.util.UserUtil;

import static org.robolectric.Shadows.shadowOf;

/** What a person does on the traffic screens, and what the system does between them. */
final class Traffic {

    private Traffic() {
    }

    /** Logs the seed user in as a log-in would (token seed-token-1). */
    static void logIn(Servers servers) throws Exception {
        UserUtil.loginSuccess(new JSONObject(servers.server.data.getAsJsonArray("users").get(0).toString()));
    }

    /** The message of the toast shown last. */
    static String toast() {
        return Screens.toast();
    }

    /** Taps the view showing the text (the dialog over the screen first), or its clickable parent. */
    static void tap(Activity activity, String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), text) : null;
        tap(view != null ? view : activity.getWindow().getDecorView(), text);
    }

    /** Taps the view showing the text inside the given view, or its clickable parent. */
    static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("nothing shows " + text);
        }
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the next activity the app asks for, once the answer it waits on has come. */
    static <T extends Activity> T nextWhenAsked() {
        Servers.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return Screens.next();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Hands the finished child's result to the parent that started it for a result. */
    static void returnTo(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
