/*
 * The command-line entry hands its argument to the test through a system property, because
 * JUnitCore creates the Screen instance itself and passes it no arguments. The test builds the
 * start activity and advances the main looper in steps. It then follows at most one activity that
 * the first one started. Last, it walks the view tree depth-first and prints texts, web view URLs
 * and pagers, then any dialog still showing. The process exit status follows the test result.
 */
package com.torteren.prilator;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.torteren.prilator.util.AppConfig;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app on Robolectric, the host it runs on here: MainActivity, or SplishActivity with a
 * VIEW intent when a URI is given; lets the main looper run, then prints what the screen shows.
 * The URI comes as the first argument or -Dlauncher.uri=...; the update check goes to a server on
 * this machine: -DversionCheckUrl=..., by default http://localhost:8080/version.json.
 */
public class AppLauncher {

    /**
     * Only the first argument is read, and it replaces any -Dlauncher.uri given to the JVM.
     */
    public static void main(String[] args) {
        if (args.length > 0) {
            System.setProperty("launcher.uri", args[0]);
        }
        // Request.method runs only the show method; an exception thrown inside it ends up in the
        // Result as a failure rather than escaping here.
        Result result = new JUnitCore().run(Request.method(Screen.class, "show"));
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        // Exit status is 0 only when the test passed and 1 on any failure.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * RobolectricTestRunner supplies the Android framework to the test; JUnit instantiates this
     * class, so it must stay public and static.
     */
    @RunWith(RobolectricTestRunner.class)
    public static class Screen {

        @Test
        public void show() throws Exception {
            // Set before any activity is built, so code that reads AppConfig.versionCheckUrl while
            // the activity is created already sees this address.
            AppConfig.versionCheckUrl = System.getProperty("versionCheckUrl", "http://localhost:8080/version.json");
            String uri = System.getProperty("launcher.uri");
            Activity activity;
            // Without a URI the main screen starts directly; with one, SplishActivity receives it
            // as the data of a VIEW intent.
            if (uri == null) {
                activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                activity = Robolectric.buildActivity(SplishActivity.class, intent).setup().get();
            }
            // 30 rounds of 100 ms move the looper clock forward 3 seconds in total. The 20 ms real
            // sleep between rounds gives work on other threads time to post its results before the
            // next round.
            for (int i = 0; i < 30; i++) {
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
            // an activity that the first one started (the deep link opens MainActivity) is shown next
            Intent next = Shadows.shadowOf(activity.getApplication()).getNextStartedActivity();
            // If no activity was started, the first activity is the one printed.
            Activity shown = activity;
            if (next != null) {
                // Only the first started activity is followed. Its class comes from the intent's
                // component, and it is built with that same intent, so it sees the data and
                // extras.
                shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
                // This extra idle runs what the new activity posted during setup, without moving
                // the clock.
                Shadows.shadowOf(Looper.getMainLooper()).idle();
            }
            System.out.println("screen: " + shown.getClass().getSimpleName());
            print(shown.getWindow().getDecorView());
            // Only the most recently created dialog is checked, and it is printed only while it is
            // still showing.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("dialog:");
                print(dialog.getWindow().getDecorView());
            }
        }

        /**
         * An invisible view is skipped together with its whole subtree; both GONE and INVISIBLE
         * count as invisible.
         */
        private static void print(View view) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof WebView) {
                System.out.println("  web view loaded: " + Shadows.shadowOf((WebView) view).getLastLoadedUrl());
            } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("  text: " + ((TextView) view).getText());
            } else if (view.getClass().getSimpleName().equals("ViewPager")) {
                System.out.println("  guide pager with " + ((ViewGroup) view).getChildCount() + " page(s)");
            }
            // A web view's own children are not walked; its loaded URL stands for its content.
            if (view instanceof ViewGroup && !(view instanceof WebView)) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
