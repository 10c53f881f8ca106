/*
 * Checks MainActivity's web view handling. The tests cover the URL it loads with or without a
 * parms extra, the JSResult bridge registered as "prilator", and how finishing a page shows the
 * version and sets AppConfig.initialized. They also cover that the back key is consumed, how links
 * are routed, and that entering a class before the page loads is refused. AppConfig.initialized is
 * static and set by the page-finished callback, so it is cleared before every test.
 */
package com.torteren.prilator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.torteren.prilator.bean.EnterClassBean;
import com.torteren.prilator.eventbus.EventBusHelper;
import com.torteren.prilator.util.AppConfig;
import com.torteren.prilator.util.JSResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Default page, loaded when no parms extra is given or when the given address is not accepted.
     */
    private static final String PORTAL = "http://portal.example/app/phone/cn/login.html?platform=android";

    private ActivityController<MainActivity> controller;

    @Before
    public void reset() {
        AppConfig.initialized = false;
    }

    @After
    public void destroy() {
        // Every test assigns controller; the extra activity in the parms test is destroyed inside
        // that test.
        controller.destroy();
    }

    @Test
    public void portalLoadsWithBridgeAndShowsVersionOnceLoaded() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        WebView webView = controller.get().getWebView();
        TextView version = controller.get().findViewById(R.id.id_main_version_text);

        assertEquals(PORTAL, shadowOf(webView).getLastLoadedUrl());
        assertTrue(shadowOf(webView).getJavascriptInterface("prilator") instanceof JSResult);

        // Only the portal page's finish shows the version as "V" plus the resource string and sets
        // initialized.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, PORTAL);
        assertEquals("V" + controller.get().getString(R.string.version), version.getText().toString());
        assertTrue(AppConfig.initialized);

        // A finish for any other page hides the version text.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://portal.example/other.html");
        assertEquals(View.GONE, version.getVisibility());
    }

    @Test
    public void parmsExtraLoadsThatUrlWithoutTheGuide() {
        String url = "http://meeting.example/app/phone/cn/login.html?platform=android&key=1";
        controller = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("parms", url)).setup();

        assertEquals(url, shadowOf(controller.get().getWebView()).getLastLoadedUrl());
        // Starting with a parms URL shows no guide dialog at all.
        assertNull(ShadowDialog.getLatestDialog());

        // any other address that a caller names does not get the bridge: the portal loads
        ActivityController<MainActivity> other = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("parms", "http://other.example/page.html")).setup();
        assertEquals(PORTAL, shadowOf(other.get().getWebView()).getLastLoadedUrl());
        other.destroy();
    }

    @Test
    public void backKeyIsHeld() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        // onKeyDown returns true for back, so the key is consumed and the activity keeps running;
        // the web view's own dispatch does not handle it either.
        assertTrue(controller.get().onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertFalse(controller.get().getWebView().dispatchKeyEvent(back));
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void nonHttpLinkOpensThroughActionViewAndHttpStaysInTheView() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        WebView webView = controller.get().getWebView();
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // A non-http scheme is taken away from the web view (true) and opened with ACTION_VIEW on
        // the same URI.
        assertTrue(client.shouldOverrideUrlLoading(webView, "weixin://dl/business"));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("weixin://dl/business"), started.getData());

        // An https link returns false so the web view loads it itself, and no activity is started.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://portal.example/next.html"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void enteringAClassBeforeThePageLoadedAsksToTryLater() {
        controller = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("parms", PORTAL)).setup();

        // With a parms URL no guide shows and initialized is still false, so this EnterClassBean
        // gets an alert with the retry message.
        EventBusHelper.getInstance().post(new EnterClassBean());

        assertEquals("请稍后再试！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
