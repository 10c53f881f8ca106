/*
 * Calls PhoneStateReceiver and PowerBroadCastRecv directly with the Robolectric application
 * context and checks the integers they post on the app's event bus and the AppConfig.screenOff
 * flag. The recorder is registered before each test and removed after, so each test's list holds
 * only its own posts.
 */
package com.torteren.prilator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.torteren.prilator.eventbus.EventBusHelper;
import com.torteren.prilator.util.AppConfig;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    private final TestSupport.Events events = new TestSupport.Events();
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void listen() {
        EventBusHelper.getInstance().register(events);
    }

    @After
    public void stop() {
        EventBusHelper.getInstance().unregister(events);
    }

    @Test
    public void ringingPhonePosts18AndOtherStatesNothing() {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        // The same intent is delivered twice; the receiver reads the call state from
        // TelephonyManager, so the off-hook call posts nothing and only the ringing one posts 18,
        // leaving exactly one entry.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        new PhoneStateReceiver().onReceive(context, intent);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        new PhoneStateReceiver().onReceive(context, intent);

        assertEquals(Arrays.asList(18), events.got);
    }

    @Test
    public void screenOffPosts29UnlockPosts31AndScreenOnClearsTheFlag() {
        // One receiver instance gets all three intents: SCREEN_ON only clears the flag and posts
        // nothing, so the list holds just 29 from screen off and 31 from unlock.
        PowerBroadCastRecv receiver = new PowerBroadCastRecv();

        receiver.onReceive(context, new Intent(Intent.ACTION_SCREEN_OFF));
        assertTrue(AppConfig.screenOff);
        receiver.onReceive(context, new Intent(Intent.ACTION_SCREEN_ON));
        assertFalse(AppConfig.screenOff);
        receiver.onReceive(context, new Intent(Intent.ACTION_USER_PRESENT));

        assertEquals(Arrays.asList(29, 31), events.got);
    }
}
