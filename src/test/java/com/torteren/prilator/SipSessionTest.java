/*
 * Drives SipUtil directly with MyApplication's handler and checks what its callbacks leave: events
 * on the bus, AppConfig flags, render views and the AudioManager mode. start resets the SIP
 * singleton and gives it a SimpleRenderManager; most tests then join through init and a two-second
 * looper run. leave sends message 30 to the application's handler, which ends the session as the
 * last test shows, so no test leaves one open.
 */
package com.torteren.prilator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;

import com.prilator.sip.SipUtil;
import com.torteren.prilator.bean.EventMessageBean;
import com.torteren.prilator.eventbus.EventBusHelper;
import com.torteren.prilator.util.AppConfig;
import com.torteren.prilator.videoaudio.SimpleRenderManager;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The SIP media layer as the classroom screens drive it: SipUtil, the stand-in library, MyApplication's driver. */
@RunWith(RobolectricTestRunner.class)
public class SipSessionTest {

    private final TestSupport.Events events = new TestSupport.Events();
    private MyApplication app;
    /**
     * Fetched after forgetSipSession, so each test gets a newly made instance.
     */
    private SipUtil sip;

    @Before
    public void start() throws Exception {
        TestSupport.forgetSipSession();
        app = MyApplication.getInstance();
        // Room 7 and zero media states; tests set the states to 2 themselves before the hang-ups
        // they check.
        AppConfig.roomId = 7;
        AppConfig.videoState = 0;
        AppConfig.audioState = 0;
        EventBusHelper.getInstance().register(events);
        sip = SipUtil.getInstance();
        // Renders made during these tests come from this manager, and getView looks them up by
        // render name.
        sip.setView(new SimpleRenderManager(app));
    }

    @After
    public void leave() {
        // Message 30 ends the session; run lets that finish inside the test before the recorder is
        // removed.
        app.getHandler().sendEmptyMessage(30);
        run();
        EventBusHelper.getInstance().unregister(events);
    }

    private static void run() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Starts the session as a screen does on 15 and lets it reach the class's meeting. */
    private void joinClass() {
        // User 3, then the server address, domain and port; the library's callbacks come back
        // through the handler, so nothing is joined until run.
        sip.init(app.getHandler(), 3, "203.0.113.10", "classroom.example", 7891);
        run();
    }

    @Test
    public void initLogsInCreatesTheMissingMeetingJoinsItAndFetchesClassAudio() {
        joinClass();

        assertTrue(AppConfig.remoteAudioOn);
        assertEquals(Arrays.asList(43), events.got);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Joining switches the audio to communication mode on the speaker; leaving sets it back to
        // normal.
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());
        assertTrue(audio.isSpeakerphoneOn());
    }

    @Test
    public void aFailedInitJoinsNothing() {
        sip.init(app.getHandler(), 3, "203.0.113.10", "classroom.example", 7891);
        // This callback, given right after init and before the looper runs, makes init fail:
        // nothing is joined, class audio stays off and no event is posted.
        sip.localCB(1, 0, 1, 0, 3, "", "");
        run();

        assertFalse(AppConfig.remoteAudioOn);
        assertTrue(events.got.isEmpty());
    }

    @Test
    public void ownCameraAndMicrophoneConnectAndHangUpTellingThePage() {
        joinClass();
        events.got.clear();

        // Publishing the camera and microphone to C7 posts 20 and 21, and both info strings begin
        // with "C7/".
        sip.publishVideo("C7");
        sip.publishAudio("C7");
        run();
        assertEquals(Arrays.asList(20, 21), events.got);
        assertTrue(AppConfig.localVideoInfo.startsWith("C7/"));
        assertTrue(AppConfig.localAudioInfo.startsWith("C7/"));
        assertNotNull(sip.getView(AppConfig.localRender));

        // Both states are set to 2 before hanging up; the hang-ups then post 22 and 23 and clear
        // both requested flags.
        AppConfig.videoState = 2;
        AppConfig.audioState = 2;
        sip.hangupVideo();
        sip.hangupLocalAudio();
        run();
        assertEquals(Arrays.asList(20, 21, 22, 23), events.got);
        assertFalse(AppConfig.videoHangupRequested);
        assertFalse(AppConfig.audioHangupRequested);
    }

    @Test
    public void aHangUpAskedForWhileConnectingIsCarriedOut() {
        joinClass();
        events.got.clear();
        // With videoState at 2, a hang-up asked for before the publish has connected is carried
        // out once it connects: 20, then 22.
        AppConfig.videoState = 2;

        sip.publishVideo("C7");
        sip.hangupVideo();
        run();

        assertEquals(Arrays.asList(20, 22), events.got);
        assertFalse(AppConfig.videoHangupRequested);
    }

    @Test
    public void teacherVideosAreShownMirroredAndTheirHangUpsPosted() {
        joinClass();
        events.got.clear();

        sip.getVideo("C7", "teacher-v1");
        run();
        assertTrue(AppConfig.remoteVideoOn);
        assertEquals(Arrays.asList(34), events.got);

        byte[] frame = {1, 2, 3, 4, 5, 6, 7, 8};
        // Eight bytes written into the teacher render's buffer appear in the mirror render's
        // buffer after videoRenderCB; only those first eight bytes are compared.
        System.arraycopy(frame, 0, sip.getRenderBuffer(0, 0, AppConfig.teacherRender), 0, frame.length);
        sip.videoRenderCB(0, 0, 0, 2, 1, 0, AppConfig.teacherRender);
        assertArrayEquals(frame, Arrays.copyOf(sip.getRenderBuffer(0, 0, AppConfig.teacherMirrorRender), 8));

        // A second teacher video posts 34 again and sets remoteVideo1On.
        sip.getVideo1("C7", "teacher-v2");
        run();
        assertTrue(AppConfig.remoteVideo1On);
        sip.hungupTeacherV1();
        run();
        sip.hungupTeacherV2();
        run();
        // video 1 ends while video 2 is up (39), then video 2 ends with nothing left (27)
        assertEquals(Arrays.asList(34, 34, 39, 34, 27, 34), events.got);
        assertFalse(AppConfig.remoteVideoOn || AppConfig.remoteVideo1On);
    }

    @Test
    public void sharedScreenStudentVideosAndFailuresPostTheirEvents() {
        joinClass();
        events.got.clear();

        // The shared screen, the student video and the list video post one event each, in that
        // order.
        sip.getShareScreen("C7", "share-1");
        sip.getStudentVideo("C7", "student-12");
        sip.getStudentListVideo("12", "C7", "student-12");
        run();
        assertTrue(AppConfig.shareScreenOn);
        assertEquals(Arrays.asList(34, 39, 40), events.got);
        assertTrue(AppConfig.studentVideoMap.get("12").isListShow());

        sip.hangupShareScreen();
        run();
        // The list video is hung up by the call id stored in studentVideoMap; the EventMessageBean
        // at index 5 carries that same id.
        sip.hangupStudentListVideo(AppConfig.studentVideoMap.get("12").getVideoId());
        run();
        assertFalse(AppConfig.shareScreenOn);
        assertEquals(Arrays.asList(39, 34), events.got.subList(3, 5));
        assertEquals((long) AppConfig.studentVideoMap.get("12").getVideoId(), ((EventMessageBean) events.got.get(5)).getCallId());

        // This callback posts 42 at once, without a looper run.
        sip.localCB(1, 0, 999, 10, 1, "", "");
        assertEquals(42, events.got.get(events.got.size() - 1));
    }

    @Test
    public void leavingHangsUpClearsTheRendersAndEndsTheSession() {
        joinClass();
        sip.getVideo("C7", "teacher-v1");
        sip.getStudentVideo("C7", "student-12");
        sip.getStudentListVideo("14", "C7", "student-14");
        run();
        // The render names are saved first because leaving clears teacherRender to an empty
        // string.
        String teacherRender = AppConfig.teacherRender;
        String listRender = AppConfig.studentVideoMap.get("14").getVideoName();
        events.got.clear();

        app.getHandler().sendEmptyMessage(30);
        run();

        assertTrue(events.got.contains(44));
        assertEquals("", AppConfig.teacherRender);
        assertNull(sip.getView(teacherRender));
        // both students' streams are hung up (each ends with an EventMessageBean), the list's render goes
        assertEquals(2, events.got.stream().filter(e -> e instanceof EventMessageBean).count());
        assertNull(sip.getView(listRender));
        assertFalse(AppConfig.remoteVideoOn);
        assertEquals(AudioManager.MODE_NORMAL, ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getMode());
        // the session is uninitialised: the library refuses (-1) and nothing connects
        sip.publishVideo("C7");
        run();
        assertFalse(events.got.contains(20));
    }
}
