package com.zalrodex.newairpro;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.firebase.client.Firebase;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Runs the realtime database stand-in (npm firebase-server, stubs/) on 127.0.0.1:9000 with the data of
 * stubs/database.json for one test class: {@code @ClassRule public static final DatabaseServer database}.
 */
public class DatabaseServer extends ExternalResource {

    public static final String URL = "http://127.0.0.1:9000";

    public Process process;

    @Override
    public void before() throws Exception {
        process = new ProcessBuilder("stubs/node_modules/.bin/firebase-server", "-p", "9000", "-a", "127.0.0.1",
                "-n", "127.0.0.1:9000", "-f", "stubs/database.json", "-e")
                .redirectErrorStream(true).redirectOutput(new File("target/firebase-server.log")).start();
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            try {
                new URL(URL + "/.json").openStream().close();
                return;
            } catch (IOException e) {
                if (System.currentTimeMillis() > end || !process.isAlive()) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }

    @Override
    public void after() {
        // The server's SIGTERM handler waits for open sockets: close the client's first.
        Firebase.goOffline();
        process.destroy();
        try {
            if (!process.waitFor(1, TimeUnit.SECONDS)) {
                process.destroyForcibly().waitFor();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Sets the value at key over the server's REST side: a String, Boolean, Number or JSONObject. */
    public void put(String key, Object value) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(URL + "/" + key + ".json").openConnection();
        connection.setRequestMethod("PUT");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            String json = value instanceof String ? JSONObject.quote((String) value) : value.toString();
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertTrue(connection.getResponseCode() == 200);
        connection.disconnect();
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
