package cn.edu.gartadex.jwtapp.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.Screens;
import cn.edu.gartadex.jwtapp.Servers;
import cn.edu.gartadex.jwtapp.bean.User;
import cn.edu.gartadex.jwtapp.util.SharedPreferencesUtil;

import static cn.edu.gartadex.jwtapp.Screens.type;
import static org.robolectric.Shadows.shadowOf;

/** A person's part in the account screens: starting the app again, typing, logging in, drawing a pattern. */
public class Accounts {

    /** Starts the app anew (a new process: nobody logged in) for a returning Chinese-version user; the screen the start routes to. */
    public static <T extends Activity> T restart() {
        User.getInstance().resetUser();
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferencesUtil.putBoolean(app, "consentAgreement", true);
        SharedPreferencesUtil.putString(app, "nationality", "china");
        Robolectric.buildActivity(SplashActivity.class).setup();
        Screens.answerPermissions(Screens.next(), true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return Screens.next();
    }

    /** Logs in on the password screen and waits until it closes. */
    public static void logIn(String telephone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_telephone, telephone);
        type(login, R.id.et_passwd, password);
        login.findViewById(R.id.btn_login).performClick();
        Servers.waitFor(login::isFinishing);
    }

    /** The screen a row of the My tab opens. */
    public static <T extends Activity> T fromMyTab(int row) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_my).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(row).performClick();
        return Screens.next();
    }

    /** Drags a finger over the nodes (1-9, row by row) of the activity's 3x3 pattern view. */
    public static void draw(Activity activity, int... nodes) {
        View lock = activity.findViewById(R.id.lock_9_view);
        float side = Math.min(lock.getWidth(), lock.getHeight());
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < nodes.length; i++) {
            float x = (lock.getWidth() - side) / 2 + side / 3 * ((nodes[i] - 1) % 3 + 0.5f);
            float y = (lock.getHeight() - side) / 2 + side / 3 * ((nodes[i] - 1) / 3 + 0.5f);
            lock.dispatchTouchEvent(MotionEvent.obtain(time, time, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == nodes.length - 1) {
                lock.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }
}
