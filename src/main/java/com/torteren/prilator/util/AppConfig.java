package com.torteren.prilator.util;

/**
 * Process-wide settings and state shared by the screens, the JS bridge and the update check.
 * Everything is static and lives only as long as the process.
 */
public class AppConfig {

    /** Version name from R.string.version, written at start-up. */
    public static String version = "";

    /** Where the update check reads the latest version's JSON ({"version":..,"download":..}). */
    public static String versionCheckUrl = "http://portal.example/app/phone/version.json";

    /** Download address of the new version, taken from the version check. */
    public static String updateUrl = "";

    /** WeChat open platform app id. */
    public static String wxAppId = "";

    /** True once the portal page has loaded; classes and meetings are entered only after that. */
    public static boolean initialized = false;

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

    /** Id of the current user (the teacher of the joined class, see MyApplication.setCurrentUser). */
    public static String userId = "";

    /** The student's own id and name, as the page gives them. */
    public static String myUserId = "";
    public static String myUsername = "";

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
}
