package cn.edu.gartadex.jwtapp.view;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Scanner;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.Screens;
import cn.edu.gartadex.jwtapp.Servers;
import cn.edu.gartadex.jwtapp.view.activity.LoginActivity;

import static cn.edu.gartadex.jwtapp.Screens.type;
import static org.robolectric.Shadows.shadowOf;

/** What a person does in the older version again and again: type, log in, pass the face check. */
public class OldApp {

    /** Taps the view and lets the screen settle (the older version's buttons take one tap per frame). */
    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the view once the next frame is drawn (lists lay out new rows in a frame). */
    public static List<String> shown(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return Screens.texts(view);
    }

    /** Logs in on the older version's log-in screen. */
    public static void logIn(String login, String password) {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(screen, R.id.login_id, login);
        type(screen, R.id.login_psw, password);
        click(screen, R.id.login_btn);
        Servers.waitFor(screen::isFinishing);
    }

    /** Allows the camera and lets the (stand-in) face liveness screen take the picture. */
    public static void faceCheck(Activity screen) {
        if (screen.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            Screens.answerPermissions(screen, true);
        }
        Screens.nextForResult(screen);
    }

    /** A request from another citizen's phone, as the older version sends it. */
    public static String post(Servers servers, String path, String json) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(servers.server.url() + "/portal/" + path).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            return scanner.useDelimiter("\\A").next();
        }
    }
}
