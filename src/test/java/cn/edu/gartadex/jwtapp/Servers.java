package cn.edu.gartadex.jwtapp;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The stand-in server and an in-process MQTT broker on this machine, named by the properties
 * jwtapp.server and jwtapp.mqtt that the app reads.
 */
public class Servers {

    public final StandInServer server;
    public final Server broker = new Server();

    public Servers() throws IOException {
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
        broker.startServer(new MemoryConfig(properties));
        System.setProperty("jwtapp.mqtt", "tcp://127.0.0.1:" + port);
    }

    public void stop() {
        broker.stopServer();
        server.stop();
        System.clearProperty("jwtapp.server");
        System.clearProperty("jwtapp.mqtt");
    }

    /** Runs the main looper until the condition holds (answers from the network arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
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
