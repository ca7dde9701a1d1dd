/*
 * Test helpers with shared static state. The server is created once per JVM and kept for every
 * later test, while startServer only clears down. waitFor runs the paused main looper while
 * background work finishes. next takes the last intent an activity started and builds its target.
 * itemAt forces a list layout so that items exist. setOnline swaps the shadowed active network.
 */
package com.prirara.videomaker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prirara.video.videomaker.R;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Serves stubs/server on 127.0.0.1 at the port of the base_url setting, keeping the paths asked
 * for, and follows the app from one activity to the next.
 */
public class TestSupport {
    /**
     * Written on the server's thread and read on the test thread, hence the copy-on-write list. It
     * is never cleared, so it holds every path asked for since the JVM started.
     */
    public static final List<String> requests = new CopyOnWriteArrayList<>();
    /** While true, the server closes each connection unanswered, as one that is down. */
    public static volatile boolean down;
    /**
     * Kept static so repeated startServer calls reuse one server on one port.
     */
    private static HttpServer server;

    public static void startServer() throws IOException {
        down = false;
        if (server != null) {
            return;
        }
        Context context = RuntimeEnvironment.getApplication();
        // The port comes from base_url; a url without a port gives -1, and InetSocketAddress
        // rejects that. A backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", Uri.parse(context.getString(R.string.base_url)).getPort()), 0);
        server.createContext("/", exchange -> {
            // The request is recorded before the down check, so requests made while the server is
            // down are still listed.
            requests.add(exchange.getRequestURI().toString());
            if (down) {
                // Closing without response headers makes the client see a broken connection, not
                // an HTTP error.
                exchange.close();
                return;
            }
            // Only the URI path is used, so the query is dropped: "/count?id=1" maps to
            // stubs/server/count. The path is relative to the working directory.
            Path file = Paths.get("stubs/server", exchange.getRequestURI().getPath());
            byte[] body = Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
            // A missing file gets 404 with length -1, which means no body. A found file gets 200
            // with its exact length.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        // No executor is set, so the server's own dispatcher thread handles each exchange.
        server.start();
    }

    /** Runs the main looper until the condition holds, for up to ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The condition is tested before each pass, so one that already holds returns at once.
        // Otherwise there are at most 1000 passes of idling plus 10 ms of sleep, about ten
        // seconds.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            if (i == 1000) {
                throw new AssertionError("timed out");
            }
            // Runs the tasks posted to the main looper, such as callbacks from background work,
            // which do not run by themselves in paused looper mode.
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep lets download and server threads make progress between passes.
            Thread.sleep(10);
        }
    }

    /** Builds the activity that the given one started last, checking its class. */
    public static <T extends Activity> T next(Activity from, Class<T> activityClass) {
        // This removes the intent from the shadow's queue, so a second call sees the activity
        // started after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(activityClass.getName(), intent.getComponent().getClassName());
        // Builds a fresh activity from the intent and takes it through create, start and resume.
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    /** Lays the list out and returns its item view at the position. */
    public static View itemAt(RecyclerView list, int position) {
        // A measure of (0, 0) is an unspecified measure spec. The fixed 1080 by 4000 layout
        // attaches items from the top; positions outside it give null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    public static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Online means a connected Wi-Fi NetworkInfo. Offline means no active network at all,
        // which InternetAvailabilityChecker reads as disconnected when a broadcast arrives.
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, true) : null);
    }
}
