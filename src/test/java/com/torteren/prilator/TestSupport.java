package com.torteren.prilator;

import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Shadows;

/** What the tests share: running the main looper until a condition holds, an event recorder, a local HTTP server. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Lets the main looper (and the app's worker threads) run until the condition holds. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** Records every event posted on the app's bus, on any thread. */
    public static class Events {
        public final List<Object> got = new CopyOnWriteArrayList<>();

        public void onEvent(Object event) {
            got.add(event);
        }
    }

    /** An HTTP server on this machine's loopback address, on a free port. */
    public static HttpServer server() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.start();
        return server;
    }

    public static String url(HttpServer server, String path) {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + path;
    }
}
