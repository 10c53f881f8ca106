package com.torteren.prilator;

import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.prilator.sip.SipUtil;
import com.torteren.prilator.bean.UserBean;
import com.torteren.prilator.util.JSResult;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.lang.reflect.Field;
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
        // After 10 s of wall time the test fails with "timed out" instead of hanging.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Advances the main looper by 100 ms. The real sleep gives worker threads time, since
            // idling the looper does not run them.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** Records every event posted on the app's bus, on any thread. */
    public static class Events {
        /**
         * Worker threads add events while the test thread reads and clears the list.
         */
        public final List<Object> got = new CopyOnWriteArrayList<>();

        /**
         * EventBus in the de.greenrobot package finds onEvent methods by name. The Object
         * parameter receives every posted type.
         */
        public void onEvent(Object event) {
            got.add(event);
        }
    }

    /** An HTTP server on this machine's loopback address, on a free port. */
    public static HttpServer server() throws Exception {
        // Port 0 lets the OS choose a free port. A backlog of 0 means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.start();
        return server;
    }

    public static String url(HttpServer server, String path) {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + path;
    }

    /** A class as the page sends it: room 7 for 30, hands-up allowed, public chat off. */
    public static final String JOIN = "{\"cmd\":\"classroom:join\",\"roomid\":7,\"show\":true,\"classroom\":{\"quota\":30,\"name\":\"Maths\"},"
            + "\"controlpanel\":{\"switch_global_raise_hand_permission\":0,\"switch_discuss_zone_permission\":1}}";
    /** Two other students, the student (3) and the teacher (5). */
    public static final String MEMBERS = "[{\"userid\":\"12\",\"username\":\"Li\",\"roleid\":2},"
            + "{\"userid\":\"14\",\"username\":\"Wu\",\"roleid\":2},{\"userid\":\"3\",\"username\":\"Me\",\"roleid\":2},"
            + "{\"userid\":\"5\",\"username\":\"Teacher\",\"roleid\":1}]";

    /** Forgets the SIP session of an earlier test, as a new process would have none. */
    public static void forgetSipSession() throws Exception {
        // The names must match SipUtil's static fields, or getDeclaredField throws
        // NoSuchFieldException.
        for (String name : new String[] {"sipUtil", "userInfo"}) {
            Field field = SipUtil.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** Joins the class through a screen's bridge, gets the members and starts SIP (15) as the page does. */
    @SuppressWarnings("unchecked")
    public static List<UserBean> joinAndStartSip(JSResult bridge, Events events) throws Exception {
        bridge.vm_callback(JOIN);
        bridge.vm_getMyselfUserid("3");
        // Cleared so that the first event recorded after this is the member list.
        events.got.clear();
        bridge.vm_getMembers(MEMBERS);
        idleUntil(() -> !events.got.isEmpty());
        List<UserBean> members = (List<UserBean>) events.got.get(0);
        // The live parameters are what make the screen start SIP (15).
        bridge.vm_getLiveParam("{}");
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return members;
    }
}
