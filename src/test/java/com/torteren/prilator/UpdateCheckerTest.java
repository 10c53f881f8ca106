/*
 * Builds MainActivity against a local HTTP server whose /version answer reports the version held
 * in served and links to /app.apk on the same server, then follows the update dialogs, the
 * progress text, the toasts and the install intent. startServer points AppConfig.versionCheckUrl
 * at the server and clears first launch; each test sets served, and adds /app.apk when needed,
 * before building the activity.
 */
package com.torteren.prilator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.torteren.prilator.util.AppConfig;
import com.torteren.prilator.util.CacheUtils;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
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
import org.robolectric.shadows.ShadowToast;

/** The update check that MainActivity starts after login, against a version server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {

    /**
     * 5000 zero bytes; the downloaded file's size must equal this length.
     */
    private static final byte[] APK = new byte[5000];

    /**
     * Incremented on the server's thread and read from the test thread, hence atomic.
     */
    private final AtomicInteger versionChecks = new AtomicInteger();
    private HttpServer server;
    private String served;
    private ActivityController<MainActivity> controller;

    @Before
    public void startServer() throws Exception {
        server = TestSupport.server();
        server.createContext("/version", exchange -> {
            // The body is built on each request, so the value served holds when the activity asks
            // is the one reported.
            byte[] body = ("{\"version\":\"" + served + "\",\"download\":\"" + TestSupport.url(server, "/app.apk") + "\"}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
            // Counted only after the response is closed, so a waiting test knows the answer has
            // been sent.
            versionChecks.incrementAndGet();
        });
        AppConfig.versionCheckUrl = TestSupport.url(server, "/version");
        MyApplication.getInstance().getPrefsHelper().setFirstLaunch(false);
    }

    @After
    public void stop() {
        // Each test sets controller; it is destroyed before the server stops.
        controller.destroy();
        server.stop(0);
    }

    /** Runs the app until the latest dialog shows this text. */
    private static Dialog waitForDialog(String message) throws Exception {
        // Only dialogs that have a show view can match; idleUntil also sleeps, so the server and
        // download threads make progress, and it fails after ten seconds.
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.show) != null
                && message.equals(text(ShadowDialog.getLatestDialog(), R.id.show)));
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void newVersionIsConfirmedDownloadedWithProgressThenInstalled() throws Exception {
        served = "9.9.9";
        server.createContext("/app.apk", exchange -> {
            exchange.sendResponseHeaders(200, APK.length);
            exchange.getResponseBody().write(APK);
            exchange.close();
        });
        controller = Robolectric.buildActivity(MainActivity.class).setup();

        waitForDialog("检查到新版本，是否更新？").findViewById(R.id.ok).performClick();

        // Captured right after OK, before the install dialog becomes the latest; its text must
        // read 100% once the download ends.
        Dialog download = ShadowDialog.getLatestDialog();
        Dialog install = waitForDialog("下载完成，是否安装？");
        assertEquals("当前已下载 100%", text(download, R.id.show));
        assertEquals("开始下载更新文件", ShadowToast.getTextOfLatestToast());
        // The file at the cache's apk path holds all 5000 bytes.
        assertEquals(APK.length, Files.size(new File(CacheUtils.getApkPath()).toPath()));

        install.findViewById(R.id.ok).performClick();
        // Clicking OK on the install dialog starts an ACTION_VIEW intent with the package-archive
        // type.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("application/vnd.android.package-archive", started.getType());
    }

    @Test
    public void aBrokenDownloadShowsItsMessage() throws Exception {
        served = "9.9.9";
        server.createContext("/app.apk", exchange -> {
            // the connection drops after 100 of the announced bytes
            exchange.sendResponseHeaders(200, APK.length);
            OutputStream body = exchange.getResponseBody();
            body.write(APK, 0, 100);
            body.flush();
            // Stopping the server from its own handler drops the connection after 100 of the
            // announced 5000 bytes, so the client reads a short body.
            exchange.getHttpContext().getServer().stop(0);
        });
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitForDialog("检查到新版本，是否更新？").findViewById(R.id.ok).performClick();

        // The same failure toast is expected as when the file answers 404.
        TestSupport.idleUntil(() -> "下载更新文件失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aDownloadThatCannotBeFetchedShowsTheSameMessage() throws Exception {
        served = "9.9.9";
        // no /app.apk here: the server answers 404
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitForDialog("检查到新版本，是否更新？").findViewById(R.id.ok).performClick();

        TestSupport.idleUntil(() -> "下载更新文件失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theSameVersionShowsNothing() throws Exception {
        // The version served equals the app's own version string, so no update dialog should
        // appear.
        served = RuntimeEnvironment.getApplication().getString(R.string.version);
        controller = Robolectric.buildActivity(MainActivity.class).setup();

        // Waits for the one check, gives the client thread time to handle the answer, then runs
        // the looper before checking that no dialog with a show view appeared.
        TestSupport.idleUntil(() -> versionChecks.get() == 1);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.show));
    }
}
