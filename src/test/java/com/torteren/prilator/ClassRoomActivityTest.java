/*
 * Drives ClassRoomActivity under Robolectric by calling the JSResult bridge that the activity
 * registers on its main web view, just as the page would. Effects are read back from several
 * places: the page's last loaded javascript: URL, the function fragment's views, dialogs,
 * AppConfig statics and events recorded by a TestSupport.Events subscriber. Most tests first join
 * and start SIP through TestSupport.joinAndStartSip, then send commands as JSON strings. The SIP
 * session, the joined class and AppConfig are process-wide, so setup resets them before building
 * the activity. Teardown destroys the activity and idles the looper so no state leaks into the
 * next test.
 */
package com.torteren.prilator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prilator.sip.SipUtil;
import com.torteren.prilator.bean.UserBean;
import com.torteren.prilator.eventbus.EventBusHelper;
import com.torteren.prilator.util.AppConfig;
import com.torteren.prilator.util.JSResult;

import java.time.Duration;
import java.util.List;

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

/** ClassRoomActivity, started as a screen on its own, driven by the bridge and the SIP layer. */
@RunWith(RobolectricTestRunner.class)
public class ClassRoomActivityTest {

    /**
     * Subscriber on the event bus; its got list records every posted event so tests can wait on
     * it, clear it or check what a command posted.
     */
    private final TestSupport.Events events = new TestSupport.Events();
    private ActivityController<ClassRoomActivity> controller;
    private ClassRoomActivity screen;
    private WebView page;
    private JSResult bridge;
    /**
     * Member list returned by joinAndStartSip; ban commands are checked against the flags on its
     * entries.
     */
    private List<UserBean> members;

    @Before
    public void start() throws Exception {
        // The session and class survive between tests, so they are cleared before the activity
        // exists; otherwise a join would be seen as a repeated one.
        TestSupport.forgetSipSession();
        MyApplication.getInstance().exitClassRoom();
        // Fixed values; the first test expects the page to load exactly this whiteboard URL at
        // start.
        AppConfig.currentView = 0;
        AppConfig.currentCamera = 1;
        AppConfig.whiteboardUrl = "http://classroom.example/whiteboarda.html?key=k1";
        EventBusHelper.getInstance().register(events);
        // setup() runs create, start and resume, so the web view and its bridge exist for the
        // lookups below.
        controller = Robolectric.buildActivity(ClassRoomActivity.class).setup();
        screen = controller.get();
        page = screen.findViewById(R.id.id_class_room_main_webview);
        // The bridge is taken from the shadow web view under the name the activity registered it
        // with.
        bridge = (JSResult) shadowOf(page).getJavascriptInterface("JSResult");
    }

    @After
    public void stop() {
        EventBusHelper.getInstance().unregister(events);
        // Some tests destroy the activity themselves, and destroying it twice would fail, hence
        // the check.
        if (!screen.isDestroyed()) {
            controller.pause().stop().destroy();
            // Idling after destroy lets posted main-thread work finish before the next test resets
            // the statics.
            run();
        }
    }

    private static void run() {
        // Advances the main looper's clock by two seconds and runs whatever becomes due, so
        // delayed posts run as well as immediate ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private String lastScript() {
        // The activity sends commands to the page as javascript: URLs through loadUrl, so the last
        // loaded URL is the last command sent.
        return shadowOf(page).getLastLoadedUrl();
    }

    private View func(int id) {
        // The controls belong to funcFragment's view, not to the activity's root, so lookups must
        // go through the fragment.
        return screen.funcFragment.getView().findViewById(id);
    }

    @Test
    public void progressUntil11ThenMembersAndLiveParametersAreAsked() {
        // The progress dialog is open at start and, in this test, closes only after the second
        // join callback.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(AppConfig.whiteboardUrl, lastScript());

        // Two joins: JSResultTest shows that the first posts 28 and a repeated one posts 11; after
        // them the live parameters are asked for.
        bridge.vm_callback(TestSupport.JOIN);
        bridge.vm_callback(TestSupport.JOIN);

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("javascript:vm_an_getLiveParam()", lastScript());
    }

    @Test
    public void sipStartsOn15WithTheRoomsPermissionsAndTheTitleShows() throws Exception {
        // After the shared join-and-start helper, the hands-up control is enabled and the room's
        // chat and audio permissions are in AppConfig.
        members = TestSupport.joinAndStartSip(bridge, events);

        assertTrue(func(R.id.id_func_hands_up).isEnabled());
        assertFalse(AppConfig.publicChatAllowed);
        assertTrue(AppConfig.remoteAudioOn);
        assertEquals("Maths", ((TextView) func(R.id.id_func_title)).getText().toString());
    }

    @Test
    public void studentListShowsCountTitleAndLosesAQuittingUser() throws Exception {
        members = TestSupport.joinAndStartSip(bridge, events);
        func(R.id.id_func_user_list).performClick();
        // Clearing first means the wait below ends on what vm_getMembers posts, not on an earlier
        // event.
        events.got.clear();
        bridge.vm_getMembers(TestSupport.MEMBERS);
        // The member event is not posted at once, so the test waits for it and then idles so the
        // open list dialog is refreshed.
        TestSupport.idleUntil(() -> !events.got.isEmpty());
        run();

        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.id_user_list_view);
        // The title shows the online count over the room's quota, 2 over 30 here.
        assertEquals("在线学生2/30人", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.id_user_list_title)).getText().toString());
        // A quit from user 12 removes that member, leaving one row in the adapter.
        bridge.vm_callback("{\"cmd\":\"chat:quit\",\"userId\":\"12\"}");
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void chatReachesThePageEscaped() {
        EventBusHelper.getInstance().post("a'b");
        // The apostrophe is backslash-escaped so it cannot close the single-quoted JavaScript
        // string argument.
        assertEquals("javascript:vm_sendPublicMsg('a\\'b')", lastScript());
        // the web view decodes the javascript: URL before it runs it
        EventBusHelper.getInstance().post("5%20");
        assertEquals("javascript:vm_sendPublicMsg('5%20')", Uri.decode(lastScript()));
    }

    @Test
    public void leavingInTrialModeLetsTheScreenGo() {
        // Trial mode is on only for the destroy and reset at once; teardown then finds the screen
        // destroyed and skips its own destroy.
        AppConfig.trialMode = true;
        controller.pause().stop().destroy();
        AppConfig.trialMode = false;

        // After leaving, the activity is off the event bus and no broadcast receivers remain
        // registered.
        assertFalse(EventBusHelper.getInstance().isRegistered(screen));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().isEmpty());
    }

    @Test
    public void ownCameraFollowsBansButStaysClosedWhenTheStudentClosedIt() throws Exception {
        members = TestSupport.joinAndStartSip(bridge, events);
        events.got.clear();

        // Lifting the ban on userid 3 republishes the local video, tells the page with
        // AppConfig.localVideoInfo and gives the video button its expected label.
        bridge.vm_callback("{\"cmd\":\"video:video_noban\",\"userid\":3}");
        run();
        assertEquals("javascript:vm_studentVideoPublishSuccess('" + AppConfig.localVideoInfo + "')", lastScript());
        assertEquals("关闭摄像头", ((TextView) func(R.id.id_func_video_button)).getText().toString());

        // A click on the video button marks the camera as closed by the student and hangs up with
        // argument 0.
        func(R.id.id_func_video_button).performClick();
        run();
        assertTrue(AppConfig.videoClosedBySelf);
        assertEquals("javascript:vm_studentVideoHangupSuccess(0)", lastScript());

        // A ban disables the button and reports hangup with 1. Lifting it reports 0, resets
        // videoState to 0 and enables the button again, while the camera stays off.
        bridge.vm_callback("{\"cmd\":\"controlpanel:forbidenvideo\",\"status\":1}");
        assertFalse(func(R.id.id_func_video_button).isEnabled());
        assertEquals("javascript:vm_studentVideoHangupSuccess(1)", lastScript());
        bridge.vm_callback("{\"cmd\":\"controlpanel:forbidenvideo\",\"status\":0}");
        assertEquals(0, AppConfig.videoState);
        assertEquals("javascript:vm_studentVideoHangupSuccess(0)", lastScript());
        assertTrue(func(R.id.id_func_video_button).isEnabled());

        // An audio ban for user 14 sets stopspeak on the second member, so members.get(1) is
        // expected to be user 14.
        bridge.vm_callback("{\"cmd\":\"video:audio_ban\",\"userid\":14}");
        assertEquals(1, members.get(1).getStopspeak());
    }

    @Test
    public void modeSwitchOpensAndClosesTheMicrophone() throws Exception {
        members = TestSupport.joinAndStartSip(bridge, events);
        events.got.clear();

        // inclass status 1 publishes the local audio. Status 0 then sets audioState to 1, posts 23
        // and disables the microphone button.
        bridge.vm_callback("{\"cmd\":\"controlpanel:inclass\",\"status\":1}");
        run();
        assertEquals("javascript:vm_studentAudioPublishSuccess('" + AppConfig.localAudioInfo + "')", lastScript());
        bridge.vm_callback("{\"cmd\":\"controlpanel:inclass\",\"status\":0}");
        run();
        assertEquals(1, AppConfig.audioState);
        assertTrue(events.got.contains(23));
        assertFalse(func(R.id.id_func_audio_button).isEnabled());
    }

    @Test
    public void teacherVideoAndSharedScreenSwitchTheMainAndSmallViews() throws Exception {
        members = TestSupport.joinAndStartSip(bridge, events);
        FrameLayout main = screen.findViewById(R.id.id_class_room_main_framlayout);
        FrameLayout small = (FrameLayout) func(R.id.id_func_video);
        SipUtil sip = SipUtil.getInstance();

        // A teacher's video publish puts the teacher render's view first in the main frame.
        bridge.vm_callback("{\"cmd\":\"video:video_publish_success\",\"userid\":\"5\",\"isTeacher\":true,"
                + "\"source_name\":\"video\",\"source_id\":\"tv1\"}");
        run();
        assertSame(sip.getView(AppConfig.teacherRender), main.getChildAt(0));

        // A shared screen takes the main frame, the teacher moves to the small frame through a
        // mirror render, and the web page is hidden.
        bridge.vm_callback("{\"cmd\":\"video:sharescreen\",\"roomid\":7,\"source_id\":\"s1\"}");
        run();
        assertSame(sip.getView(AppConfig.shareRender), main.getChildAt(0));
        assertSame(sip.getView(AppConfig.teacherMirrorRender), small.getChildAt(0));
        assertEquals(View.GONE, page.getVisibility());
    }

    @Test
    public void aRepeatedAnswerOfTheLiveParametersKeepsTheVideos() throws Exception {
        members = TestSupport.joinAndStartSip(bridge, events);
        FrameLayout main = screen.findViewById(R.id.id_class_room_main_framlayout);
        bridge.vm_callback("{\"cmd\":\"video:video_publish_success\",\"userid\":\"5\",\"isTeacher\":true,"
                + "\"source_name\":\"video\",\"source_id\":\"tv1\"}");
        run();

        // A repeated join asks for the live parameters again. Answering them and then a video
        // change must leave the teacher view in place.
        bridge.vm_callback(TestSupport.JOIN);
        assertEquals("javascript:vm_an_getLiveParam()", lastScript());
        bridge.vm_getLiveParam("{}");
        run();
        bridge.vm_callback("{\"cmd\":\"video:change\",\"videoid\":\"t_1\"}");
        assertNotNull(main.getChildAt(0));
        assertSame(SipUtil.getInstance().getView(AppConfig.teacherRender), main.getChildAt(0));
    }

    @Test
    public void disconnectSecondLoginAndClassEnd() {
        // Each command opens its own alert, so the latest alert's message is read after each one;
        // the class-end command finishes the screen.
        bridge.vm_callback("{\"cmd\":\"ws:disconnect\"}");
        assertEquals("服务器断开连接，请重试", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        bridge.vm_callback("{\"cmd\":\"login:Repeat\"}");
        assertEquals("您已在其他地方登录，请退出！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        bridge.vm_callback("{\"cmd\":\"video:classroom_end\"}");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void leavingReleasesTheClassSoASecondJoinWorks() throws Exception {
        members = TestSupport.joinAndStartSip(bridge, events);
        // Destroying the activity clears the joined class and turns remote audio off, so a later
        // join posts 28 again, as a first join does.
        controller.pause().stop().destroy();
        run();

        assertNull(MyApplication.getJoinClass());
        assertFalse(AppConfig.remoteAudioOn);
        events.got.clear();
        bridge.vm_callback(TestSupport.JOIN);
        assertTrue(events.got.contains(28));
    }
}
