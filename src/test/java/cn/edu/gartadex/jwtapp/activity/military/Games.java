package cn.edu.gartadex.jwtapp.activity.military;

import android.app.Application;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.Screens;
import cn.edu.gartadex.jwtapp.Servers;
import cn.edu.gartadex.jwtapp.bean.Users;
import cn.edu.gartadex.jwtapp.util.SharedPreferencesUtil;

import static org.robolectric.Shadows.shadowOf;

/** The Games version as a foreign visitor reaches it: the main screen and the log-in. */
public class Games {

    /** Opens the Games main screen (as the Splash does for a foreign visitor); a location request is granted. */
    public static MilitarymainActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        Users.deInstance();
        SharedPreferencesUtil.putString(app, "nationality", "other");
        MilitarymainActivity main = Robolectric.buildActivity(MilitarymainActivity.class).setup().get();
        if (shadowOf(main).getLastRequestedPermission() != null) {
            Screens.answerPermissions(main, true);
            shadowOf(app).getNextStartedActivity();
        }
        return main;
    }

    /** Logs in from the side pane with the mailbox and password and returns the new main screen (null if refused). */
    public static MilitarymainActivity logIn(MilitarymainActivity main, String mailBox, String password) {
        main.findViewById(R.id.rl_login).performClick();
        return logIn((MLoginActivity) Screens.next(), mailBox, password);
    }

    /** Logs in on the log-in screen and returns the new main screen (null if refused). */
    public static MilitarymainActivity logIn(MLoginActivity login, String mailBox, String password) {
        ((EditText) login.findViewById(R.id.et_telephone)).setText(mailBox);
        ((EditText) login.findViewById(R.id.et_passwd)).setText(password);
        ShadowToast.reset();
        login.findViewById(R.id.btn_login).performClick();
        Servers.waitFor(() -> login.isFinishing() || Screens.toast() != null);
        return login.isFinishing() ? Screens.next() : null;
    }

    /** Logs in the seed's approved visitor. */
    public static MilitarymainActivity logInAnna(MilitarymainActivity main) {
        return logIn(main, "anna.berg@example.com", "abc12345");
    }
}
