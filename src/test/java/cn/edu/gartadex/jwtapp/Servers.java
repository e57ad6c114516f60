package cn.edu.gartadex.jwtapp;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.rules.ExternalResource;

import cn.edu.gartadex.jwtapp.bean.User;
import cn.edu.gartadex.jwtapp.util.UserUtil;
import io.moquette.broker.Server;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptSubscribeMessage;
import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The stand-in server and an in-process MQTT broker on this machine, named by the properties
 * jwtapp.server and jwtapp.mqtt that the app reads; a test rule.
 */
public class Servers extends ExternalResource {

    public StandInServer server;
    public final Server broker = new Server();
    /** Topic filters the broker's clients subscribed to. */
    public final List<String> subscriptions = new CopyOnWriteArrayList<>();

    @Override
    protected void before() throws IOException {
        // Each test starts as a fresh app would: nobody logged in (the User singleton outlives a test).
        User.getInstance().resetUser();
        server = new StandInServer(0);
        System.setProperty("jwtapp.server", server.url());
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Properties properties = new Properties();
        properties.setProperty("host", "127.0.0.1");
        properties.setProperty("port", String.valueOf(port));
        properties.setProperty("websocket_port", "disabled");
        properties.setProperty("persistence_enabled", "false");
        properties.setProperty("allow_anonymous", "true");
        properties.setProperty("data_path", Files.createTempDirectory("broker").toString());
        broker.startServer(new MemoryConfig(properties), Collections.singletonList(new AbstractInterceptHandler() {
            @Override
            public String getID() {
                return "subscriptions";
            }

            @Override
            public void onSubscribe(InterceptSubscribeMessage message) {
                subscriptions.add(message.getTopicFilter());
            }

            @Override
            public void onSessionLoopError(Throwable error) {
            }
        }));
        System.setProperty("jwtapp.mqtt", "tcp://127.0.0.1:" + port);
        server.publisher = (topic, payload) -> broker.internalPublish(MqttMessageBuilders.publish().topicName(topic)
                .qos(MqttQoS.AT_LEAST_ONCE).payload(Unpooled.copiedBuffer(payload, StandardCharsets.UTF_8)).build(), "stand-in gateway");
    }

    @Override
    protected void after() {
        User.getInstance().resetUser();
        broker.stopServer();
        server.stop();
        System.clearProperty("jwtapp.server");
        System.clearProperty("jwtapp.mqtt");
    }

    /** Logs the seed user (users[0]) in. */
    public void logIn() {
        logIn("seed-token-1");
    }

    /** Logs the stand-in server's user with this session token into the app, as a successful log-in would. */
    public void logIn(String token) {
        try {
            UserUtil.loginSuccess(new JSONObject(server.userBy("token", token).toString()));
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds (answers from the network arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
