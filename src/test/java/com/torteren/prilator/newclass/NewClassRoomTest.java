/*
 * Drives the classroom screen end to end under Robolectric. Each test starts MainActivity on the
 * portal page, lets the portal's "prilator" bridge call vm_enterclass, builds NewClassRoom from
 * the intent that call starts, then plays the class page by calling the room's JSResult bridge
 * directly. The room answers the page by loading javascript: URLs, so most checks read the
 * WebView's last loaded URL. SIP handler calls report their outcomes later on the main looper, so
 * steps that touch audio or video idle it before asserting. Static state in AppConfig and
 * MyApplication is reset before every test.
 */
package com.torteren.prilator.newclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prilator.sip.SipUtil;
import com.torteren.prilator.MainActivity;
import com.torteren.prilator.MyApplication;
import com.torteren.prilator.R;
import com.torteren.prilator.TestSupport;
import com.torteren.prilator.defineview.CustomProgressDialog;
import com.torteren.prilator.eventbus.EventBusHelper;
import com.torteren.prilator.util.AppConfig;
import com.torteren.prilator.util.JSResult;

import de.greenrobot.event.SubscriberExceptionEvent;

import java.time.Duration;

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

/** The classroom as MainActivity starts it from the portal's vm_enterclass, driven by its page and the SIP layer. */
@RunWith(RobolectricTestRunner.class)
public class NewClassRoomTest {

    /**
     * Passed to MainActivity as the "parms" extra, and reported again to the portal WebView's
     * onPageFinished before the bridge is used.
     */
    private static final String PORTAL = "http://portal.example/app/phone/cn/login.html?platform=android";
    /**
     * Joins room 7, named "Maths" with quota 30, with raise-hand permission 0 and discuss-zone
     * permission 1. The tests show that 1 keeps the chat from sending. Other tests edit this text
     * with replace(), so the substrings "\"controlpanel\":{" and
     * "\"switch_discuss_zone_permission\":1" must stay exactly as written.
     */
    private static final String JOIN = "{\"cmd\":\"classroom:join\",\"roomid\":7,\"show\":false,\"classroom\":{\"name\":\"Maths\",\"quota\":30},"
            + "\"controlpanel\":{\"switch_global_raise_hand_permission\":0,\"switch_discuss_zone_permission\":1}}";
    /**
     * Five entries, of which only user 12 carries a video source. The tests show the room keeps
     * 12, 14 and 16 in that order in userList, so user 1 (roleid 1) and the own user 3 are left
     * out. Index 0 is user 12 and index 1 is user 14.
     */
    private static final String MEMBERS = "[{\"userid\":\"1\",\"roleid\":1},{\"userid\":\"3\",\"roleid\":2},"
            + "{\"userid\":\"12\",\"roleid\":2,\"stopvideo\":2,\"videoInfos\":[{\"sourceName\":\"video\",\"sourceId\":\"v12\"}]},"
            + "{\"userid\":\"14\",\"roleid\":2},{\"userid\":\"16\",\"roleid\":2}]";

    private ActivityController<MainActivity> main;
    /**
     * Rebuilt by every start(), so leave() always destroys the latest room, even after a test
     * destroyed the first one itself.
     */
    private ActivityController<NewClassRoom> controller;
    private NewClassRoom room;
    /**
     * The room's own bridge, registered on its WebView under "JSResult", through which the tests
     * speak as the class page.
     */
    private JSResult page;

    @Before
    public void enter() throws Exception {
        // Statics outlive a test in the shared JVM, so every one that a test reads or changes is
        // set back here before the activities are built.
        TestSupport.forgetSipSession();
        MyApplication.getInstance().exitClassRoom();
        MyApplication.currentUser = null;
        AppConfig.initialized = false;
        AppConfig.roomPrefix = "C";
        // Matches userid 3 in MEMBERS and in the video_noban and video:change messages, so those
        // messages address this device.
        AppConfig.myUserId = "3";
        AppConfig.isLive = true;
        AppConfig.trialMode = false;
        AppConfig.currentView = 0;
        AppConfig.currentCamera = 1;
        AppConfig.studentVideoShown = false;
        AppConfig.remoteAudioOn = AppConfig.remoteAudioRequesting = AppConfig.shareScreenOn = false;
        AppConfig.remoteVideoOn = AppConfig.remoteVideo1On = false;
        AppConfig.localRender = AppConfig.teacherRender = AppConfig.teacherRender1 = AppConfig.shareRender = "";
        // members() fills this map, so it is emptied to keep one test's student videos out of the
        // next.
        AppConfig.studentVideoMap.clear();
        main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("parms", PORTAL)).setup();
        WebView portal = main.get().getWebView();
        // Reports the portal page as finished loading before vm_enterclass is sent through its
        // bridge.
        shadowOf(portal).getWebViewClient().onPageFinished(portal, PORTAL);
        start();
    }

    @After
    public void leave() {
        // The room goes first, so its teardown still runs while MainActivity exists.
        controller.destroy();
        main.destroy();
    }

    /** The portal's page enters the class; the screen MainActivity starts is built. */
    private void start() {
        ((JSResult) shadowOf(main.get().getWebView()).getJavascriptInterface("prilator"))
                .vm_enterclass("{\"cmd\":\"enterclass\",\"key\":\"k1\"}");
        // vm_enterclass starts the room through an intent. The test takes that intent from the
        // application and builds the activity with it, so the room sees exactly the extras the
        // bridge put in.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        controller = Robolectric.buildActivity(NewClassRoom.class, started).setup();
        room = controller.get();
        // Read after setup(), because the room registers the bridge while it is being created.
        page = (JSResult) shadowOf(room.webView).getJavascriptInterface("JSResult");
    }

    /** The class page joins and answers the live parameters; SIP joins the class's meeting. */
    private void join() {
        // Order matters: the join makes the room ask for live parameters, and the answer starts
        // SIP. run() then lets the posted SIP callbacks arrive.
        page.vm_callback(JOIN);
        page.vm_getLiveParam("{}");
        run();
    }

    private void members() throws InterruptedException {
        page.vm_getMembers(MEMBERS);
        // Waits on the list itself rather than a fixed span of time.
        TestSupport.idleUntil(() -> !room.userList.isEmpty());
    }

    private void teacher(String source, String id) {
        // Announces a teacher stream. run() lets the subscription's callbacks arrive, so the
        // render views exist before a test compares them.
        page.vm_callback("{\"cmd\":\"video:video_publish_success\",\"isTeacher\":true,\"source_name\":\"" + source
                + "\",\"source_id\":\"" + id + "\"}");
        run();
    }

    private static void run() {
        // Two seconds of looper time covers every delayed step these tests wait on, including the
        // SIP reports posted without delay.
        idle(2000);
    }

    private static void idle(long millis) {
        // Advances the paused main looper's clock, running each message that falls due within the
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private String lastUrl() {
        // The room's most recent javascript: call to the page, or whatever URL it last loaded.
        return shadowOf(room.webView).getLastLoadedUrl();
    }

    private static View view(String render) {
        // Tests compare these with assertSame, so a check passes only when that very View sits in
        // the layout.
        return SipUtil.getInstance().getView(render);
    }

    private View child(int id) {
        // Null when the container is empty, which the tests use to check that no tile or teacher
        // view is shown.
        return ((ViewGroup) room.findViewById(id)).getChildAt(0);
    }

    private String text(int id) {
        return ((TextView) room.findViewById(id)).getText().toString();
    }

    @Test
    public void enteringOpensTheClassPageWithTheBridgeTheBarsAndTheProgressDialog() {
        // The whiteboard URL is built from the key "k1" sent with vm_enterclass and is the first
        // page the room loads.
        assertTrue(AppConfig.whiteboardUrl.endsWith("key=k1"));
        assertEquals(AppConfig.whiteboardUrl, lastUrl());
        assertNotNull(page);
        // The progress dialog stays up until the class page joins; the next test shows the join
        // dismissing it.
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomProgressDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(room.bottomFragment.isVisible() && room.publicChatFragment.isVisible() && room.leftSightFragment.isVisible());
        assertTrue(room.getFragmentManager().findFragmentById(R.id.id_class_room_func_title).isVisible());
    }

    @Test
    public void theBarsHideAfterAWhileAndATapOnThePageBringsThemBack() {
        // After six seconds the bottom bar and title hide, while the chat and the left column
        // stay.
        idle(6000);
        assertTrue(room.bottomFragment.isHidden());
        assertTrue(room.getFragmentManager().findFragmentById(R.id.id_class_room_func_title).isHidden());
        assertFalse(room.publicChatFragment.isHidden() || room.leftSightFragment.isHidden());

        // A tap is a down and an up at the same point 50 ms apart. The idle lets the room show the
        // bar again.
        room.webView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        room.webView.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
        idle(100);
        assertFalse(room.bottomFragment.isHidden());
    }

    @Test
    public void joiningAsksTheLiveParametersStartsSipWithTheRoomsPermissionsAndRepeatedJoinsAskTheMembersOnce() {
        // Kept before the join so the test can check afterwards that the join dismissed it.
        Dialog progress = ShadowDialog.getLatestDialog();
        page.vm_callback(JOIN);
        assertEquals("Maths", text(R.id.id_class_title_name));
        assertFalse(progress.isShowing());
        assertEquals("javascript:vm_an_getLiveParam()", lastUrl());
        assertEquals("摄像头关", text(R.id.id_bottom_video));
        // The camera button stays disabled until the live parameters arrive and SIP is set up.
        assertFalse(room.findViewById(R.id.id_bottom_video).isEnabled());

        page.vm_getLiveParam("{}");
        run();
        assertTrue(AppConfig.remoteAudioOn);
        assertTrue(room.findViewById(R.id.id_bottom_video).isEnabled());
        assertTrue(room.findViewById(R.id.id_bottom_hands_up).isEnabled());
        // False because JOIN's discuss-zone permission is 1.
        assertFalse(AppConfig.publicChatAllowed);

        // Each join restarts a delay before the member request. The second join comes at 500 ms,
        // nothing is asked at 1300 ms, and the request is there at 1600 ms, so it follows the last
        // join by between 800 and 1100 ms.
        page.vm_callback(JOIN);
        idle(500);
        page.vm_callback(JOIN);
        idle(800);
        assertEquals("javascript:vm_an_getLiveParam()", lastUrl());
        idle(300);
        assertEquals("javascript:vm_an_getMembers()", lastUrl());
    }

    @Test
    public void ownCameraAndMicrophoneGoOnAndOffThroughSipAndAnOwnCloseOutlastsALiftedBan() {
        join();
        Button video = room.findViewById(R.id.id_bottom_video);
        Button audio = room.findViewById(R.id.id_bottom_audio);
        ViewGroup self = room.findViewById(R.id.id_self_video_frame);

        // The publish goes through SIP. Only after its callback does the room tell the page, with
        // localVideoInfo, and put the mirror render into the self frame.
        video.performClick();
        run();
        assertEquals("javascript:vm_studentVideoPublishSuccess('" + AppConfig.localVideoInfo + "')", lastUrl());
        assertSame(view(AppConfig.localMirrorRender), self.getChildAt(0));
        assertEquals("摄像头开", video.getText().toString());
        video.performClick();
        run();
        assertEquals("javascript:vm_studentVideoHangupSuccess(0)", lastUrl());
        assertEquals(0, self.getChildCount());
        // Lifting a ban on the own user does not reopen a camera the student closed: videoState
        // stays 0 and the frame stays empty.
        page.vm_callback("{\"cmd\":\"video:video_noban\",\"userid\":3}");
        run();
        assertEquals(0, AppConfig.videoState);
        assertEquals(0, self.getChildCount());

        audio.performClick();
        run();
        assertEquals("javascript:vm_studentAudioPublishSuccess('" + AppConfig.localAudioInfo + "')", lastUrl());
        audio.performClick();
        run();
        // 0: closed by the student, not banned
        assertEquals("javascript:vm_studentAudioHangupSuccess(0)", lastUrl());
    }

    @Test
    public void handsUpTellsThePageTheListButtonOpensTheStudentsAndLeaveEndsTheScreen() throws Exception {
        join();
        members();
        room.findViewById(R.id.id_bottom_hands_up).performClick();
        // Hands-up only tells the page; nothing else is asserted for it.
        assertEquals("javascript:vm_studentHandspeak()", lastUrl());

        room.findViewById(R.id.id_bottom_user_list).performClick();
        Dialog list = ShadowDialog.getLatestDialog();
        assertTrue(list.isShowing());
        // Three of MEMBERS' five entries: users 12, 14 and 16.
        assertEquals(3, ((ListView) list.findViewById(R.id.id_user_list_view)).getAdapter().getCount());

        room.findViewById(R.id.id_class_title_leave).performClick();
        assertTrue(room.isFinishing());
    }

    @Test
    public void theChatShowsTheClassesMessagesAndSendsToThePageWhileAllowed() {
        View sendBox = room.findViewById(R.id.id_public_chat_send_layout);
        EditText input = room.findViewById(R.id.id_public_chat_input);
        // The send box is hidden until the toggle opens it.
        assertEquals(View.GONE, sendBox.getVisibility());
        room.findViewById(R.id.id_public_chat_toggle).performClick();
        assertEquals(View.VISIBLE, sendBox.getVisibility());

        input.setText("it's");
        room.findViewById(R.id.id_public_chat_send).performClick();
        // The apostrophe is escaped with a backslash so it cannot end the JavaScript string
        // literal. A sent message clears the input.
        assertEquals("javascript:vm_sendPublicMsg('it\\'s')", lastUrl());
        assertEquals("", input.getText().toString());

        // Status 1 stops sending: the last URL stays the earlier message, and the typed text is
        // kept.
        page.vm_callback("{\"cmd\":\"controlpanel:switch_discuss_zone_permission\",\"status\":1}");
        input.setText("again");
        room.findViewById(R.id.id_public_chat_send).performClick();
        assertEquals("javascript:vm_sendPublicMsg('it\\'s')", lastUrl());
        assertEquals("again", input.getText().toString());

        // HTML tags are stripped, and each message is shown as "name: text" followed by a newline.
        // The idle lets the update run.
        page.vm_callback("{\"cmd\":\"chat:publictalk\",\"userid\":\"12\",\"username\":\"Li\",\"message\":\"<b>hello</b>\"}");
        idle(100);
        assertEquals("Li: hello\n", text(R.id.id_public_chat_messages));
    }

    @Test
    public void teacherVideosTakeTheMainViewAndTheOtherOneGoesToTheLeftColumn() {
        join();
        teacher("video", "t1");
        // A teacher video hides the board and takes the main view; the left column's teacher slot
        // stays empty.
        assertEquals(View.GONE, room.webView.getVisibility());
        assertSame(view(AppConfig.teacherRender), room.mainVideoLayout.getChildAt(0));
        assertNull(child(R.id.id_left_sight_teacher));

        // A second teacher source, named "video2", goes to the left column as the second mirror
        // render.
        teacher("video2", "t2");
        assertSame(view(AppConfig.teacherMirrorRender1), child(R.id.id_left_sight_teacher));

        // "t_2" picks the second teacher source. The two swap: its render takes the main view, and
        // the first source moves left as its mirror.
        page.vm_callback("{\"cmd\":\"video:change\",\"videoid\":\"t_2\"}");
        assertSame(view(AppConfig.teacherRender1), room.mainVideoLayout.getChildAt(0));
        assertSame(view(AppConfig.teacherMirrorRender), child(R.id.id_left_sight_teacher));
    }

    @Test
    public void aSharedScreenCoversTheBoardAndTheBoardComesBackWhenSharingEnds() {
        join();
        teacher("video", "t1");
        // show true brings the board back over the teacher video.
        page.vm_callback("{\"cmd\":\"whiteboard:done\",\"show\":true}");
        assertEquals(View.VISIBLE, room.webView.getVisibility());

        // A shared screen hides the board, takes the main view, and moves the teacher into the
        // left column.
        page.vm_callback("{\"cmd\":\"video:sharescreen\",\"roomid\":7,\"source_id\":\"s1\"}");
        run();
        assertEquals(View.GONE, room.webView.getVisibility());
        assertSame(view(AppConfig.shareRender), room.mainVideoLayout.getChildAt(0));
        assertSame(view(AppConfig.teacherMirrorRender), child(R.id.id_left_sight_teacher));

        // Ended from the SIP side, the share gives the main view back to the teacher, but the
        // board comes back only with the page's showscreen_hangup.
        SipUtil.getInstance().hangupShareScreen();
        run();
        assertSame(view(AppConfig.teacherRender), room.mainVideoLayout.getChildAt(0));
        page.vm_callback("{\"cmd\":\"video:showscreen_hangup\"}");
        assertEquals(View.VISIBLE, room.webView.getVisibility());
        assertSame(view(AppConfig.teacherMirrorRender), child(R.id.id_left_sight_teacher));
    }

    @Test
    public void studentVideosFillTheLeftColumnAndTheMainViewShowsTheChosenStudentOrTheOwnVideo() throws Exception {
        join();
        members();
        View student = view(AppConfig.studentVideoMap.get("12").getVideoName());
        // Student 12's stream gets a tile in the left column's student list, and its view sits
        // inside that tile.
        ViewGroup tile = (ViewGroup) child(R.id.id_left_sight_students);
        assertSame(student, tile.getChildAt(0));

        page.vm_callback("{\"cmd\":\"whiteboard:done\",\"show\":false}");
        // With the board hidden, choosing "12" moves the student's view from its tile to the main
        // view.
        page.vm_callback("{\"cmd\":\"video:change\",\"videoid\":\"12\"}");
        assertSame(student, room.mainVideoLayout.getChildAt(0));

        room.findViewById(R.id.id_bottom_video).performClick();
        run();
        // "3" is the own id, so the own local render replaces the student in the main view.
        page.vm_callback("{\"cmd\":\"video:change\",\"videoid\":\"3\"}");
        assertSame(view(AppConfig.localRender), room.mainVideoLayout.getChildAt(0));
        // the student goes back into its tile; the stream's end takes the tile away
        assertSame(student, tile.getChildAt(0));
        // Ending the stream through SIP removes the tile altogether.
        SipUtil.getInstance().hangupStudentListVideo(AppConfig.studentVideoMap.get("12").getVideoId());
        run();
        assertNull(child(R.id.id_left_sight_students));

        // the board comes over the own video and goes again
        TestSupport.Events events = new TestSupport.Events();
        EventBusHelper.getInstance().register(events);
        page.vm_callback("{\"cmd\":\"whiteboard:done\",\"show\":true}");
        page.vm_callback("{\"cmd\":\"whiteboard:done\",\"show\":false}");
        EventBusHelper.getInstance().unregister(events);
        // EventBus posts a SubscriberExceptionEvent when a subscriber throws, so none may appear
        // while the board toggles over the own video.
        assertFalse(events.got.stream().anyMatch(e -> e instanceof SubscriberExceptionEvent));
        assertSame(view(AppConfig.localRender), room.mainVideoLayout.getChildAt(0));
    }

    @Test
    public void studentsPublishingBeforeTheClassAudioGetTilesAndATileGetsItsVideoBackFromTheMainView() throws Exception {
        page.vm_callback(JOIN);
        members();
        // Members arriving before the live parameters get no tiles until the class audio has
        // started.
        assertNull(child(R.id.id_left_sight_students));
        page.vm_getLiveParam("{}");
        run();
        View student = view(AppConfig.studentVideoMap.get("12").getVideoName());
        ViewGroup tile = (ViewGroup) child(R.id.id_left_sight_students);
        assertSame(student, tile.getChildAt(0));

        teacher("video", "t1");
        page.vm_callback("{\"cmd\":\"video:change\",\"videoid\":\"12\"}");
        assertSame(student, room.mainVideoLayout.getChildAt(0));
        // "t_1" gives the teacher back the main view, and the student's view returns to its tile.
        page.vm_callback("{\"cmd\":\"video:change\",\"videoid\":\"t_1\"}");
        assertSame(view(AppConfig.teacherRender), room.mainVideoLayout.getChildAt(0));
        assertSame(student, tile.getChildAt(0));
    }

    @Test
    public void severalQuitsLeaveTheListOnceAndRefreshItOnceThingsSettle() throws Exception {
        join();
        members();
        room.findViewById(R.id.id_bottom_user_list).performClick();
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.id_user_list_title);

        // a quit changes the list on the main thread, as the main looper runs
        page.vm_callback("{\"cmd\":\"chat:quit\",\"userId\":\"12\"}");
        // idle() runs only what is already due, without moving the clock, so delayed work stays
        // pending.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, room.userList.size());
        // The quit leaves a delayed message pending on the room's handler instead of refreshing
        // the list at once.
        assertTrue(room.handler.hasMessages(3));
        idle(300);
        // Repeating user 12's quit changes nothing, while user 14 is removed.
        page.vm_callback("{\"cmd\":\"chat:quit\",\"userId\":\"12\"}");
        page.vm_callback("{\"cmd\":\"chat:quit\",\"userId\":\"14\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, room.userList.size());
        idle(300);
        // 300 ms after the second batch of quits the title is still empty, and by 600 ms it shows
        // the count out of JOIN's quota of 30. The refresh waits for the last quit, not the first.
        assertEquals("", title.getText().toString());
        idle(300);
        assertEquals("在线学生1/30人", title.getText().toString());
        assertEquals("16", room.userList.get(0).getUserid());
        assertNull(child(R.id.id_left_sight_students));
    }

    @Test
    public void bansPermissionsAndTheModeSwitchDriveTheOwnStreamsAndTheList() throws Exception {
        join();
        members();
        // A video ban hangs up the own camera with 1, shows the banned label, disables the button,
        // and marks every listed member's stopvideo, here user 12's at index 0.
        page.vm_callback("{\"cmd\":\"controlpanel:forbidenvideo\",\"status\":1}");
        assertEquals("javascript:vm_studentVideoHangupSuccess(1)", lastUrl());
        assertEquals("摄像头禁用", text(R.id.id_bottom_video));
        assertFalse(room.findViewById(R.id.id_bottom_video).isEnabled());
        assertEquals(1, room.userList.get(0).getStopvideo());
        // Lifting the ban publishes the own camera again, because this student never closed it.
        page.vm_callback("{\"cmd\":\"controlpanel:forbidenvideo\",\"status\":0}");
        run();
        assertEquals("javascript:vm_studentVideoPublishSuccess('" + AppConfig.localVideoInfo + "')", lastUrl());
        assertEquals("摄像头开", text(R.id.id_bottom_video));

        // In-class status 1 publishes the own microphone; status 0 hangs it up and marks it
        // banned.
        page.vm_callback("{\"cmd\":\"controlpanel:inclass\",\"status\":1}");
        run();
        assertEquals("javascript:vm_studentAudioPublishSuccess('" + AppConfig.localAudioInfo + "')", lastUrl());
        page.vm_callback("{\"cmd\":\"controlpanel:inclass\",\"status\":0}");
        run();
        // 1: banned by the teacher
        assertEquals("javascript:vm_studentAudioHangupSuccess(1)", lastUrl());
        assertEquals("麦克风禁用", text(R.id.id_bottom_audio));

        // A single-user ban marks only user 14, at index 1.
        page.vm_callback("{\"cmd\":\"video:audio_ban\",\"userid\":14}");
        assertEquals(1, room.userList.get(1).getStopspeak());
        // The class-wide audio ban marks the listed members, and status 0 clears the mark again.
        page.vm_callback("{\"cmd\":\"controlpanel:forbidenaudio\",\"status\":1}");
        assertEquals(1, room.userList.get(0).getStopspeak());
        page.vm_callback("{\"cmd\":\"controlpanel:forbidenaudio\",\"status\":0}");
        assertEquals(0, room.userList.get(0).getStopspeak());
        page.vm_callback("{\"cmd\":\"controlpanel:switch_global_raise_hand_permission\",\"status\":1}");
        // JOIN set this permission to 0, leaving hands-up enabled; status 1 disables it.
        assertFalse(room.findViewById(R.id.id_bottom_hands_up).isEnabled());
    }

    @Test
    public void aClassJoinedUnderBansShowsTheOwnCameraAndMicrophoneBannedUntilTheBanIsLifted() throws Exception {
        // Inserts both bans at the start of the controlpanel object, so the class is joined
        // already banned.
        page.vm_callback(JOIN.replace("\"controlpanel\":{", "\"controlpanel\":{\"forbidenvideo\":1,\"forbidenaudio\":1,"));
        page.vm_getLiveParam("{}");
        run();
        members();
        assertEquals("摄像头禁用", text(R.id.id_bottom_video));
        assertFalse(room.findViewById(R.id.id_bottom_video).isEnabled());
        assertEquals("麦克风禁用", text(R.id.id_bottom_audio));
        assertFalse(room.findViewById(R.id.id_bottom_audio).isEnabled());

        // Lifting the video ban publishes the camera and enables its button.
        page.vm_callback("{\"cmd\":\"controlpanel:forbidenvideo\",\"status\":0}");
        run();
        assertEquals("javascript:vm_studentVideoPublishSuccess('" + AppConfig.localVideoInfo + "')", lastUrl());
        assertTrue(room.findViewById(R.id.id_bottom_video).isEnabled());
    }

    @Test
    public void volumeKeysStayWithinTheStreamsBoundsAndBackEndsTheScreen() {
        AudioManager audio = (AudioManager) room.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0);
        // At maximum, volume up is still consumed, and the volume stays at the bound.
        assertTrue(room.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        room.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(max - 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        // At zero, volume down leaves the volume at zero.
        room.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Mute is consumed without finishing the screen; only back ends it.
        assertTrue(room.onKeyDown(KeyEvent.KEYCODE_VOLUME_MUTE, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_MUTE)));
        assertFalse(room.isFinishing());

        room.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(room.isFinishing());
    }

    @Test
    public void lostConnectionsAndFailuresAreToldAndTheClassesEndFinishesTheScreen() {
        Dialog progress = ShadowDialog.getLatestDialog();
        String[] told = {"服务器断开连接，请重试", "您已在其他地方登录，请退出！", "订阅或发布视频音频失败，请退出后再试"};
        int[] events = {17, 33, 42};
        for (int i = 0; i < events.length; i++) {
            // Each posted int brings an alert whose message is the entry of told at the same
            // index.
            EventBusHelper.getInstance().post(events[i]);
            assertEquals(told[i], shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        }
        page.vm_callback("{\"cmd\":\"video:classroom_end\"}");
        assertTrue(room.isFinishing());
        // The class's end finishes the screen and dismisses the progress dialog.
        assertFalse(progress.isShowing());
    }

    @Test
    public void aRestartKeepsTheClassAudioAndOnlyTheNewScreenStaysRegistered() {
        join();
        NewClassRoom old = room;
        // Trial mode is on only while the room is destroyed, and that teardown leaves the class
        // audio running.
        AppConfig.trialMode = true;
        controller.destroy();
        AppConfig.trialMode = false;
        assertTrue(AppConfig.remoteAudioOn);
        assertFalse(EventBusHelper.getInstance().isRegistered(old));
        // The old room leaves EventBus, and no broadcast receiver remains registered.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().isEmpty());

        start();
        assertTrue(EventBusHelper.getInstance().isRegistered(room));
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().isEmpty());
    }

    @Test
    public void leavingReleasesTheClassSoASecondJoinStartsAfresh() {
        join();
        room.findViewById(R.id.id_bottom_video).performClick();
        room.findViewById(R.id.id_bottom_audio).performClick();
        run();
        controller.destroy();
        // Destroying the room leaves the WebView's last loaded URL empty and clears the joined
        // class. The class audio is off once the posted SIP reports have run.
        assertEquals("", lastUrl());
        assertNull(MyApplication.getJoinClass());
        run();
        assertFalse(AppConfig.remoteAudioOn);

        start();
        // Rejoins with discuss-zone permission 0, so this time the chat may send.
        page.vm_callback(JOIN.replace("\"switch_discuss_zone_permission\":1", "\"switch_discuss_zone_permission\":0"));
        page.vm_getLiveParam("{}");
        run();
        assertTrue(AppConfig.remoteAudioOn);
        // The camera shows its off label again, even though it was on when the first room closed.
        assertEquals("摄像头关", text(R.id.id_bottom_video));
        assertTrue(room.findViewById(R.id.id_bottom_audio).isEnabled());
        room.findViewById(R.id.id_bottom_video).performClick();
        run();
        assertEquals("javascript:vm_studentVideoPublishSuccess('" + AppConfig.localVideoInfo + "')", lastUrl());
        EditText input = room.findViewById(R.id.id_public_chat_input);
        input.setText("hi");
        room.findViewById(R.id.id_public_chat_send).performClick();
        assertEquals("javascript:vm_sendPublicMsg('hi')", lastUrl());
    }
}
