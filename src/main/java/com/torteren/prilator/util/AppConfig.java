package com.torteren.prilator.util;

import com.torteren.prilator.bean.StudentVideoBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide settings and state shared by the screens, the JS bridge and the update check.
 * Everything is static and lives only as long as the process.
 */
public class AppConfig {

    /** Version name from R.string.version, written at start-up. */
    public static String version = "";

    /** Where the update check reads the latest version's JSON ({"version":..,"download":..}). */
    public static String versionCheckUrl = "http://portal.example/app/phone/version.json";

    /** The meeting's login page, which a deep link's query follows; the only address MainActivity takes from its caller. */
    public static final String meetingLoginUrl = "http://meeting.example/app/phone/cn/login.html?platform=android&";

    /** Download address of the new version, taken from the version check. */
    public static String updateUrl = "";

    /** WeChat open platform app id. */
    public static String wxAppId = "";

    /** True once the portal page has loaded; classes and meetings are entered only after that. */
    public static boolean initialized = false;

    /**
     * Both are 0 until they are written; code that divides by them must run after that.
     */
    public static int screenWidth;
    public static int screenHeight;

    /** The portal page is reloaded when the main screen comes back after a meeting. */
    public static boolean needReload = false;

    public static boolean screenOff = false;

    public static boolean classEnded = false;

    /** Class settings taken from the control panel of the joined class. */
    public static boolean discussZoneSwitchOff = false;
    public static int forbiddenVideo;
    public static int forbiddenAudio;

    /** Id of the current user, from the member list (see MyApplication.setCurrentUser). */
    public static String userId = "";

    /** Id of the class's teacher, from the member list. */
    public static String teacherUserId = "";

    /** The student's own id and name, as the page gives them. */
    public static String myUserId = "";
    public static String myUsername = "";

    /**
     * An int, so roomPrefix + roomId gives its decimal digits; for example, "C" + 1024 is "C1024".
     * It is 0 until set.
     */
    public static int roomId;
    public static int roomQuota;
    public static String roomKey = "";
    public static String whiteboardUrl = "";
    public static boolean roomEntered = false;
    public static boolean inMeeting = false;

    /** Student videos already published are recorded from the member list. */
    public static boolean videoEnabled = true;

    /** The teacher's stream source ids, from the member list. */
    public static String videoSourceId = "";
    public static String audioSourceId = "";
    public static String video2SourceId = "";
    public static String shareSourceId = "";

    /** Prefix of the class's stream ids: roomPrefix + roomId. */
    public static String roomPrefix = "C";

    /** SIP account password and the media session asked for the video list. */
    public static String password = "";
    public static String sessionId = "";

    /** Meeting created for the class when it does not exist yet. */
    public static boolean registerCourse = false;
    public static int meetingType = 0;

    /** Own camera and microphone: 0 off, 1 banned, 2 on; a hang-up asked for while connecting. */
    public static int videoState = 0;
    /**
     * The same states as videoState; BottomFragment disables the microphone button while this is
     * 1.
     */
    public static int audioState = 0;
    public static boolean videoHangupRequested = false;
    public static boolean audioHangupRequested = false;
    public static boolean videoActionDone = false;
    public static boolean audioActionDone = false;

    /** What the media server said of the own published streams. */
    public static String localVideoInfo = "";
    public static String localAudioInfo = "";

    /** Remote streams that are up: teacher video 1 and 2, shared screen, class audio. */
    public static boolean remoteVideoOn = false;
    public static boolean remoteVideo1On = false;
    public static boolean shareScreenOn = false;
    /**
     * Gates LeftSightFragment.setUsers: no student video is fetched while this is false.
     */
    public static boolean remoteAudioOn = false;
    public static boolean remoteAudioRequesting = false;

    /** Set once everything was hung up on leaving. */
    public static boolean allHungUp = false;

    /** Render names: each main render has a mirror render that shows the same frames. */
    public static String teacherRender = "";
    public static String teacherMirrorRender = "";
    public static String teacherRender1 = "";
    public static String teacherMirrorRender1 = "";
    public static String shareRender = "";
    public static String studentRender = "";
    public static String currentStudentRender = "";
    public static String studentMirrorRender = "";
    public static String localRender = "";
    public static String localMirrorRender = "";
    public static String audioRender = "";
    public static String extraRender = "";

    /** Student videos by user id. */
    public static Map<String, StudentVideoBean> studentVideoMap = new HashMap<>();

    /** Set once PeerConnectionFactory's globals and the capture are set up in this process. */
    public static boolean androidInitialized = false;

    /** Stream ids start with "C" when set, else "T" (see roomPrefix). */
    public static boolean useClientPrefix = false;

    /** The page is asked for the live parameters, whose answer starts SIP (15). */
    public static boolean isLive = true;

    /** Trial: leaving the screen only stops the class audio. */
    public static boolean trialMode = false;

    /** The teacher's audio is not fetched again when it is published anew. */
    public static boolean skipTeacherAudio = false;

    /** Whether the student may write in the class's public chat. */
    public static boolean publicChatAllowed = true;

    /** Own camera or microphone closed by the student. */
    public static boolean videoClosedBySelf = false;
    /**
     * Remembered so that a teacher lifting a ban does not open a device that the student closed.
     */
    public static boolean audioClosedBySelf = false;

    /** Class audio is fetched again when the screen is unlocked. */
    public static boolean audioPending = false;

    public static boolean classJoined = false;
    public static boolean roomJoined = false;

    /** Main view: 1 shared screen, 2 a student's (or the own) video, 3 teacher video 1, 4 teacher video 2. */
    public static int currentView = 0;
    /** The teacher's camera shown: 1 or 2. */
    public static int currentCamera = 1;
    public static boolean studentVideoShown = false;
    /** The class info names a student video to show first. */
    public static boolean hasDefaultStudentVideo = false;
}
