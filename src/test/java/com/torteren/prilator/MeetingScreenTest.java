/*
 * Opens a meeting through the deep link in SplishActivity and then feeds StudentClassShow's
 * JavaScript bridge with JSON commands, checking dialogs, the scripts loaded into its WebView,
 * AppConfig flags, views and the events recorded from the app's bus. openMeeting builds the
 * splash, posts an EnterMettingBean and builds the started StudentClassShow intent, and most tests
 * then join the class and start SIP through TestSupport. The tests share static AppConfig fields,
 * the SipUtil singleton and the bus, so reset clears them before each test and stop tears down any
 * live screen.
 */
package com.torteren.prilator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prilator.sip.SipUtil;
import com.torteren.prilator.bean.EnterMettingBean;
import com.torteren.prilator.bean.PrivateChatMessage;
import com.torteren.prilator.bean.UserBean;
import com.torteren.prilator.eventbus.EventBusHelper;
import com.torteren.prilator.util.AppConfig;
import com.torteren.prilator.util.JSResult;

import de.greenrobot.event.SubscriberExceptionEvent;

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
import org.robolectric.shadows.ShadowPowerManager;

/** The deep link into a meeting (SplishActivity) and the meeting screen (StudentClassShow). */
@RunWith(RobolectricTestRunner.class)
public class MeetingScreenTest {

    /**
     * Receives every bus post from reset onward; tests clear its list before the step under check
     * so that earlier posts do not count.
     */
    private final TestSupport.Events events = new TestSupport.Events();
    private ActivityController<SplishActivity> splish;
    private ActivityController<StudentClassShow> controller;
    private StudentClassShow screen;
    private WebView page;
    /**
     * The object the screen registered on its WebView under the name "JSResult"; tests call its
     * methods as the page's script would.
     */
    private JSResult bridge;
    /**
     * The list posted first after vm_getMembers; the screen's callbacks change these same entries,
     * as the audio_ban check shows.
     */
    private List<UserBean> members;

    @Before
    public void reset() throws Exception {
        // Nulls SipUtil's static session fields so a session from an earlier test cannot carry
        // into this one.
        TestSupport.forgetSipSession();
        MyApplication.getInstance().exitClassRoom();
        AppConfig.currentView = 0;
        AppConfig.currentCamera = 1;
        // Set before any screen is built so that the first URL the page loads can be compared with
        // it.
        AppConfig.whiteboardUrl = "http://classroom.example/wba.html?key=m1";
        // Registered before any activity is built so that posts made during setup are recorded
        // too.
        EventBusHelper.getInstance().register(events);
    }

    @After
    public void stop() {
        EventBusHelper.getInstance().unregister(events);
        // Skipped when the test has already destroyed the screen itself, as the class-end and
        // leaving tests do.
        if (controller != null && !screen.isDestroyed()) {
            controller.pause().stop().destroy();
            // Lets the teardown work that destroy posts to the main looper finish inside this
            // test.
            run();
        }
        if (splish != null) {
            splish.destroy();
        }
    }

    private static void run() {
        // The main looper is paused under Robolectric; this advances its clock by two seconds and
        // runs every message due in that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private void openMeeting() {
        splish = Robolectric.buildActivity(SplishActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("prilator://open?key=m1&userId=3"))).setup();
        // This post is what makes the splash start StudentClassShow.
        EventBusHelper.getInstance().post(new EnterMettingBean());
        Intent started;
        // getNextStartedActivity pops the started intents in order; the splash starts MainActivity
        // first, so the loop skips ahead until an intent names StudentClassShow.
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (!StudentClassShow.class.getName().equals(started.getComponent().getClassName()));
        // Built from the captured intent so that the screen receives the extras the splash put on
        // it.
        controller = Robolectric.buildActivity(StudentClassShow.class, started).setup();
        screen = controller.get();
        page = screen.findViewById(R.id.id_main_mainclass_webview);
        bridge = (JSResult) shadowOf(page).getJavascriptInterface("JSResult");
    }

    private String lastScript() {
        return shadowOf(page).getLastLoadedUrl();
    }

    @Test
    public void deepLinkOpensMainActivityWithTheMeetingLoginAndItsQuery() {
        // The userId value carries percent-encoded characters after the 3; the forwarded login
        // query below keeps only "3".
        splish = Robolectric.buildActivity(SplishActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("prilator://open?key=m1&userId=3%E5%BC%A0"))).setup();

        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("http://meeting.example/app/phone/cn/login.html?platform=android&key=m1&userId=3",
                main.getStringExtra("parms"));
        // The splash loads the same login URL into its own WebView as well as handing it to
        // MainActivity.
        WebView own = splish.get().findViewById(R.id.id_browser_meeting_webview);
        assertEquals(main.getStringExtra("parms"), shadowOf(own).getLastLoadedUrl());
    }

    @Test
    public void meetingScreenLoadsThePageAndWaitsFor11ThenAsksMembersAndLiveParameters() {
        openMeeting();
        // A dialog is showing while the page loads and before the class has been joined.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(AppConfig.whiteboardUrl, lastScript());

        // The join is sent twice, and both assertions below check the state after the second one.
        bridge.vm_callback(TestSupport.JOIN);
        bridge.vm_callback(TestSupport.JOIN);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("javascript:vm_an_getLiveParam()", lastScript());
    }

    @Test
    public void sipStartsOn15WithTheRoomsPermissions() throws Exception {
        openMeeting();
        // the teacher may close the public chat before the first member list
        bridge.vm_callback("{\"cmd\":\"controlpanel:switch_discuss_zone_permission\",\"status\":1}");
        // A handler that throws makes the bus post a SubscriberExceptionEvent, which the recorder
        // would catch; this checks that a permission change before any member list throws nothing.
        assertFalse(events.got.stream().anyMatch(e -> e instanceof SubscriberExceptionEvent));
        members = TestSupport.joinAndStartSip(bridge, events);

        assertTrue(screen.findViewById(R.id.id_hands_up).isEnabled());
        // Status 1 for the discuss-zone permission leaves public chat closed, both from the
        // earlier callback and from JOIN.
        assertFalse(AppConfig.publicChatAllowed);
        assertTrue(AppConfig.remoteAudioOn);
        // The "3" comes from vm_getMyselfUserid inside joinAndStartSip.
        assertEquals("3", AppConfig.userId);
    }

    @Test
    public void studentListShowsTheOthersWithTheirCountAndLosesAQuittingUser() throws Exception {
        openMeeting();
        members = TestSupport.joinAndStartSip(bridge, events);
        // The click opens the student-list dialog; the members are then sent again and the looper
        // run so that the dialog fills.
        screen.findViewById(R.id.id_user_list).performClick();
        events.got.clear();
        bridge.vm_getMembers(TestSupport.MEMBERS);
        TestSupport.idleUntil(() -> !events.got.isEmpty());
        run();

        View list = ShadowDialog.getLatestDialog().findViewById(R.id.id_user_list_view);
        // MEMBERS has four entries: the count of 2 leaves out the student (3) and the teacher
        // (roleid 1), and 30 is JOIN's quota.
        assertEquals("在线学生2/30人", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.id_user_list_title)).getText().toString());
        assertEquals(2, ((ListView) list).getAdapter().getCount());

        // Quitting user 12 removes that row at once, leaving user 14.
        bridge.vm_callback("{\"cmd\":\"chat:quit\",\"userId\":\"12\"}");
        assertEquals(1, ((ListView) list).getAdapter().getCount());
        assertEquals("14", ((UserBean) ((ListView) list).getAdapter().getItem(0)).getUserid());
    }

    @Test
    public void chatReachesThePageEscaped() {
        openMeeting();
        // A plain String posted on the bus goes to the page as a public message; the apostrophe
        // and newline are escaped with backslashes so that the single-quoted script literal stays
        // whole.
        EventBusHelper.getInstance().post("it's\nfine");
        assertEquals("javascript:vm_sendPublicMsg('it\\'s\\nfine')", lastScript());

        PrivateChatMessage message = new PrivateChatMessage();
        message.setUserid("12");
        // The Java literal holds a, one backslash, b; the script carries the backslash doubled,
        // which the expected literal writes as four.
        message.setMessage("a\\b");
        EventBusHelper.getInstance().post(message);
        assertEquals("javascript:vm_sendMessageprtalk('12','a\\\\b')", lastScript());
    }

    @Test
    public void teacherBansAndPermissionsActOnOwnStreamsAndTheList() throws Exception {
        openMeeting();
        members = TestSupport.joinAndStartSip(bridge, events);
        events.got.clear();

        // Lifting the video ban on the student's own id (3) posts 20 and reports localVideoInfo to
        // the page.
        bridge.vm_callback("{\"cmd\":\"video:video_noban\",\"userid\":3}");
        run();
        assertTrue(events.got.contains(20));
        assertEquals("javascript:vm_studentVideoPublishSuccess('" + AppConfig.localVideoInfo + "')", lastScript());

        // Status 1 sets videoState to 1 and posts 22.
        bridge.vm_callback("{\"cmd\":\"controlpanel:forbidenvideo\",\"status\":1}");
        run();
        assertEquals(1, AppConfig.videoState);
        assertTrue(events.got.contains(22));

        // Status 0 for the student's own id reopens public chat.
        bridge.vm_callback("{\"cmd\":\"userctrl:stopchat\",\"userid\":3,\"status\":0}");
        assertTrue(AppConfig.publicChatAllowed);
        // JOIN set this permission to 0, which left the button enabled; status 1 disables it.
        bridge.vm_callback("{\"cmd\":\"controlpanel:switch_global_raise_hand_permission\",\"status\":1}");
        assertFalse(screen.findViewById(R.id.id_hands_up).isEnabled());

        // members.get(0) is user 12, the first entry of MEMBERS; the ban sets stopspeak on that
        // same object.
        bridge.vm_callback("{\"cmd\":\"video:audio_ban\",\"userid\":12}");
        assertEquals(1, members.get(0).getStopspeak());
    }

    @Test
    public void teacherVideoSharedScreenAndBoardSwitchTheMainView() throws Exception {
        openMeeting();
        members = TestSupport.joinAndStartSip(bridge, events);
        FrameLayout main = screen.findViewById(R.id.id_frame_layout);
        SipUtil sip = SipUtil.getInstance();

        bridge.vm_callback("{\"cmd\":\"video:video_publish_success\",\"userid\":\"5\",\"isTeacher\":true,"
                + "\"source_name\":\"video\",\"source_id\":\"tv1\"}");
        run();
        // A teacher video with source_name "video" makes the teacher's render view the first child
        // of the main frame.
        assertSame(sip.getView(AppConfig.teacherRender), main.getChildAt(0));

        // A shared screen replaces the teacher's view in the frame and hides the page.
        bridge.vm_callback("{\"cmd\":\"video:sharescreen\",\"roomid\":7,\"source_id\":\"s1\"}");
        run();
        assertSame(sip.getView(AppConfig.shareRender), main.getChildAt(0));
        assertEquals(View.GONE, page.getVisibility());

        // While the screen is shared, a whiteboard shown with show true leaves the page hidden;
        // only the share's hang-up brings it back.
        bridge.vm_callback("{\"cmd\":\"whiteboard:done\",\"show\":true}");
        assertEquals(View.GONE, page.getVisibility());
        bridge.vm_callback("{\"cmd\":\"video:showscreen_hangup\"}");
        assertEquals(View.VISIBLE, page.getVisibility());
    }

    @Test
    public void disconnectAndSecondLoginShowDialogs() {
        openMeeting();
        bridge.vm_callback("{\"cmd\":\"ws:disconnect\"}");
        assertEquals("服务器断开连接，请重试", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        bridge.vm_callback("{\"cmd\":\"login:Repeat\"}");
        assertEquals("您已在其他地方登录，请退出！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void aRingingPhoneEndsTheMeeting() {
        openMeeting();
        TelephonyManager telephony = (TelephonyManager) screen.getSystemService(Context.TELEPHONY_SERVICE);
        // The receiver reads the call state from TelephonyManager, so it is set before the
        // broadcast.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);

        // The broadcast reaches the receiver the screen registered, and run delivers its post.
        screen.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        run();

        assertTrue(screen.isFinishing());
    }

    @Test
    public void screenOffStopsClassAudioAndUnlockFetchesIt() throws Exception {
        openMeeting();
        members = TestSupport.joinAndStartSip(bridge, events);

        // Screen off turns the class audio off, and unlocking fetches it again; run lets the SIP
        // work posted to the looper complete.
        screen.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        run();
        assertFalse(AppConfig.remoteAudioOn);
        screen.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        run();
        assertTrue(AppConfig.remoteAudioOn);
    }

    @Test
    public void wakeLockIsHeldOnlyWhileShown() {
        openMeeting();
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        controller.pause();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        // Resumed again so that teardown in stop pauses a resumed screen.
        controller.resume();
    }

    @Test
    public void classEndFinishesTheScreenAndLeavesTheSession() throws Exception {
        openMeeting();
        members = TestSupport.joinAndStartSip(bridge, events);

        bridge.vm_callback("{\"cmd\":\"video:classroom_end\"}");
        // classroom_end finishes the screen without a looper run; destroy then ends the SIP
        // session, so class audio is off and the teacher's render has no view.
        assertTrue(screen.isFinishing());
        controller.pause().stop().destroy();
        run();
        assertFalse(AppConfig.remoteAudioOn);
        assertNull(sipViewOfTeacher());
    }

    @Test
    public void leavingForgetsTheMeetingSoTheNextOneJoinsItsOwnRoom() throws Exception {
        openMeeting();
        members = TestSupport.joinAndStartSip(bridge, events);
        // Screen and splash are both destroyed so that the second openMeeting builds fresh ones.
        controller.pause().stop().destroy();
        run();
        splish.destroy();

        openMeeting();
        events.got.clear();
        // The second join names room 8 and, through replace("30", "12"), quota 12, the only "30"
        // in JOIN; 28 is posted and 11 is not, so the first meeting's state is gone.
        bridge.vm_callback(TestSupport.JOIN.replace("\"roomid\":7", "\"roomid\":8").replace("30", "12"));
        assertEquals(8, AppConfig.roomId);
        assertEquals(12, AppConfig.roomQuota);
        assertTrue(events.got.contains(28));
        assertFalse(events.got.contains(11));
    }

    private Object sipViewOfTeacher() {
        return SipUtil.getInstance().getView(AppConfig.teacherRender);
    }
}
