/*
 * Test support shared by every Robolectric test class. backend keeps a single ApiServer for the
 * whole JVM in the system properties, and serve swaps its data while keeping the port and URL.
 * settle, nextIntent and next run the main looper and build the screens the app starts. backend
 * must run before any activity is built, because the app's base URL comes from maxcinema.api.
 */
package com.fenririo.maxcinema;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import stubserver.ApiServer;

/**
 * What the phone does around the app under Robolectric: the stubs/ server as its backend, the
 * main looper run while answers come in, and the activities the app starts built in turn.
 */
public class Phone {
    /**
     * Starts the stubs/ server once for the whole run (data file: property maxcinema.data) and
     * points RetrofitClient at it through maxcinema.api.
     */
    public static HttpServer backend() throws Exception {
        // The URL property doubles as the started flag, so calls from later tests and test classes
        // skip starting. Port 0 lets the system choose a free port, which is read back to build
        // the URL.
        if (System.getProperty("maxcinema.api") == null) {
            HttpServer server = ApiServer.start(0, System.getProperty("maxcinema.data", "stubs/data.json"));
            // The HttpServer object itself is stored through put, because setProperty accepts only
            // strings.
            System.getProperties().put("maxcinema.server", server);
            System.setProperty("maxcinema.api", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        }
        // Returns whichever server was stored last, which after a serve call is no longer the
        // first one.
        return (HttpServer) System.getProperties().get("maxcinema.server");
    }

    /**
     * Serves the given data (the data file when null) on the same port from now on, and the
     * default data again after the test.
     */
    public static void serve(String json) throws Exception {
        HttpServer server = backend();
        // Stopping first frees the port so the new server can bind the same one, keeping
        // maxcinema.api valid for the app.
        server.stop(0);
        String file = System.getProperty("maxcinema.data", "stubs/data.json");
        if (json != null) {
            // The JSON is written to a temp file because ApiServer.start only takes a file path.
            Path path = Files.createTempFile("data", ".json");
            Files.writeString(path, json);
            file = path.toString();
        }
        System.getProperties().put("maxcinema.server", ApiServer.start(server.getAddress().getPort(), file));
    }

    /** Runs the main looper until done holds, for five seconds at most. */
    public static void settle(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        do {
            // Each round idles the main looper, then sleeps 20 ms to give the network thread time
            // to answer. done is tested after every round, so at least one round always runs.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (!done.getAsBoolean() && System.currentTimeMillis() < end);
        // A last idle delivers anything posted after the final check. After 5000 ms the method
        // returns without failing, leaving the verdict to the caller's assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The intent of the next screen the app has started, once one is started. */
    public static Intent nextIntent() throws InterruptedException {
        // peek leaves the intent queued and getNextStartedActivity then removes it, so each
        // started intent is returned once. If none was started within five seconds, the result is
        // null.
        settle(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Builds the next screen of this app, as the phone would; null when none was started. */
    public static Activity next() throws Exception {
        Intent intent = nextIntent();
        // An intent without an explicit component, such as a chooser, also gives null. This is
        // what ends Start's loop.
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        // setup runs create, start, postCreate and resume with that intent, as a launch by the
        // system would.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }
}
