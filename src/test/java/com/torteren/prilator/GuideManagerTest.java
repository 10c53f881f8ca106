/*
 * Checks the guide/login dialog that MainActivity shows at launch, with an in-process HTTP server
 * as the version-check endpoint so update checks can be counted. On first launch the guide's
 * finish button clears the first-launch flag, closes the dialog and leads to exactly one check.
 * Without an active network the same button shows an error dialog, and its OK finishes the
 * activity with no check made. On a later launch the login image shows instead of the pager, and
 * the check runs without any click.
 */
package com.torteren.prilator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.torteren.prilator.util.AppConfig;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The guide/login dialog that MainActivity shows; its login listener starts the update check. */
@RunWith(RobolectricTestRunner.class)
public class GuideManagerTest {

    /**
     * Incremented on the server's handler thread and read on the test thread, hence atomic.
     */
    private final AtomicInteger versionChecks = new AtomicInteger();
    private HttpServer server;
    private ActivityController<MainActivity> controller;

    @Before
    public void pointUpdateCheckHere() throws Exception {
        server = TestSupport.server();
        // Every request is counted and answered with 404 and no body (length -1).
        server.createContext("/version", exchange -> {
            versionChecks.incrementAndGet();
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        // The URL is static, so it must point at the local server before MainActivity is built.
        AppConfig.versionCheckUrl = TestSupport.url(server, "/version");
    }

    @After
    public void stop() {
        // Every test assigns controller, so destroying it here is always possible.
        controller.destroy();
        server.stop(0);
    }

    @Test
    public void firstLaunchGuideFinishClearsTheFlagAndLogsIn() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        Dialog guide = ShadowDialog.getLatestDialog();
        View pager = guide.findViewById(R.id.id_guide_viewpager);
        assertEquals(View.VISIBLE, pager.getVisibility());

        pager.findViewById(R.id.id_guide_finish).performClick();

        assertFalse(MyApplication.getInstance().getPrefsHelper().isFirstLaunch());
        assertFalse(guide.isShowing());
        // The check is not made at once, so the test waits until the server has seen exactly one
        // request.
        TestSupport.idleUntil(() -> versionChecks.get() == 1);
    }

    @Test
    public void withoutNetworkTheErrorDialogsOkFinishesTheActivity() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to the activity.
        shadowOf(cm).setActiveNetworkInfo(null);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        Dialog guide = ShadowDialog.getLatestDialog();

        guide.findViewById(R.id.id_guide_finish).performClick();

        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals("无法连接到网络", ((TextView) error.findViewById(R.id.show)).getText().toString());
        error.findViewById(R.id.ok).performClick();
        assertTrue(controller.get().isFinishing());
        assertFalse(guide.isShowing());
        // Zero requests shows that the offline path stops before any update check.
        assertEquals(0, versionChecks.get());
    }

    @Test
    public void laterLaunchShowsTheLoginImageThenLogsIn() throws Exception {
        // Clearing the first-launch flag before building the activity selects the login image
        // instead of the guide pager.
        MyApplication.getInstance().getPrefsHelper().setFirstLaunch(false);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        Dialog guide = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, guide.findViewById(R.id.id_before_login).getVisibility());
        assertEquals(View.GONE, guide.findViewById(R.id.id_guide_viewpager).getVisibility());

        TestSupport.idleUntil(() -> versionChecks.get() == 1);
        assertFalse(guide.isShowing());
    }
}
