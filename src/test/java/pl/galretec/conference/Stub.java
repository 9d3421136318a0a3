/*
 * Lazily starts one loopback HTTP server per test JVM that serves files from the stubs directory
 * under the working directory, answers 404 for missing ones and counts every request in hits. Each
 * url call resets that counter and publishes the chosen address through the schedule.url system
 * property, so later code reads it from there. idle and waitFor drive Robolectric's main looper so
 * that callbacks posted by background work actually run.
 */
package pl.galretec.conference;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The tests' stand-in for the published sheet: serves stubs/ on 127.0.0.1 and counts requests. A
 * test holding the lock on Stub.class holds back the answers.
 */
public final class Stub {
    public static int hits;
    private static HttpServer server;

    /** The address of path, which schedule.url now names too. */
    public static String url(String path) throws IOException {
        if (server == null) {
            // Port 0 lets the system pick a free port, which is read back from getAddress when the
            // URL is built.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                synchronized (Stub.class) {
                    // Counted before the file lookup, so requests that end in 404 are counted too.
                    hits++;
                }
                Path file = Path.of("stubs", exchange.getRequestURI().getPath());
                byte[] body = Files.exists(file) ? Files.readAllBytes(file) : null;
                // A length of -1 tells the server that no body follows.
                exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
                if (body != null)
                    exchange.getResponseBody().write(body);
                exchange.close();
            });
            server.start();
        }
        // Reset on every call, even when the server already exists, so hits only counts requests
        // since the last url call.
        hits = 0;
        System.setProperty("schedule.url", "http://127.0.0.1:" + server.getAddress().getPort() + path);
        return System.getProperty("schedule.url");
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds, 10 s at most. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 200 rounds of 50 ms give the 10 s bound; when done never holds, the loop just ends
        // without failing.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            // The real sleep gives background threads time to finish, then idleFor advances the
            // looper clock by 50 ms and runs what became due.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
