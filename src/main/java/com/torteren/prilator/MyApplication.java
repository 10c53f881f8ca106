/*
 * Sets up the process when the app starts and holds the state that the classroom screens share.
 * onCreate stores the instance first, then opens the preferences store, records the app version,
 * deletes a temporary file, fills two emoticon tables and configures the image loader; the static
 * helpers that reach through the instance work only after this. Static fields keep the signed-in
 * user, the joined class, the chat lists and the per-user stream maps: setJoinClass fills the
 * class and copies its controls into AppConfig, and exitClassRoom empties them again. A lazily
 * built main-looper Handler turns SIP status codes into the next SIP call or an event post, and a
 * lazily built AudioController switches call-style loudspeaker routing on and off.
 */
package com.torteren.prilator;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.prilator.sip.DEV_TYPE;
import com.prilator.sip.SipUtil;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.torteren.prilator.bean.JoinClassBean;
import com.torteren.prilator.bean.MessageBean;
import com.torteren.prilator.bean.PrivateChatBean;
import com.torteren.prilator.bean.UserBean;
import com.torteren.prilator.bean.VideoParamBean;
import com.torteren.prilator.eventbus.EventBusHelper;
import com.torteren.prilator.util.AppConfig;
import com.torteren.prilator.util.CacheUtils;
import com.torteren.prilator.util.PrefsHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * getAppContext and getAudioController reach the object through the static instance field, so both
 * work only once onCreate has stored it; the remaining state is static and is read or written
 * directly by other classes.
 */
public class MyApplication extends Application {

    /**
     * Public and writable from anywhere, but setCurrentUser is the path that also refreshes
     * AppConfig.userId; assigning this field directly leaves AppConfig.userId holding the previous
     * user's id, so the two can disagree.
     */
    public static UserBean currentUser;

    /**
     * Holds the fully qualified class name, com.torteren.prilator.MyApplication, fixed when the
     * class is loaded.
     */
    private static String logTag = MyApplication.class.getName();

    /**
     * Null until onCreate runs and never cleared afterwards; getInstance returns it as is, while
     * getAppContext and getAudioController dereference it and therefore throw if they are called
     * first.
     */
    private static MyApplication instance;

    /**
     * Built in onCreate and rebuilt by getPrefsHelper if it is ever null; initVersion writes
     * through this field directly rather than through the getter, so onCreate must build it before
     * calling initVersion.
     */
    private PrefsHelper prefsHelper;
    /**
     * Written only by setVideoParam; exitClassRoom does not reset it, so the value from one class
     * stays in place after leaving.
     */
    private static VideoParamBean videoParam;

    /**
     * Null before setJoinClass runs and again after exitClassRoom; getJoinClass hands back exactly
     * this reference, so every caller has to handle the null case.
     */
    private static JoinClassBean joinClass;
    /**
     * Kept apart from currentUser: setSessionUser touches only this field and changes neither
     * currentUser nor anything in AppConfig.
     */
    private static UserBean sessionUser;

    /**
     * A LinkedHashMap keeps insertion order, so iterating yields the entries in the order
     * initEmoticons adds them, from the tag mapped to f0 through the one mapped to f134; keys are
     * whole HTML image tags and values are drawable resource ids.
     */
    private static Map<String, Integer> emoticonMap = new LinkedHashMap<>();
    /**
     * The same 135 resource ids as emoticonMap, in the same order, keyed on image tags that name a
     * second host, so a tag from either host resolves to the same local drawable.
     */
    private static Map<String, Integer> emoticonCampMap = new LinkedHashMap<>();

    /**
     * Shared chat history, read and written by other classes with no lock; a LinkedList makes
     * adding or removing at either end constant time. exitClassRoom clears it in place.
     */
    public static LinkedList<MessageBean> messageList = new LinkedList<>();
    /**
     * Private chats for the current class; cleared in place by exitClassRoom along with the
     * message list.
     */
    public static ArrayList<PrivateChatBean> privateChatList = new ArrayList<>();
    /**
     * User id to avatar URL, and user id to video source id, shared app-wide with no locking.
     * They start empty on every process start.
     */
    public static HashMap<String, String> userAvatars = new HashMap<>();
    public static HashMap<String, String> videoSourceIds = new HashMap<>();

    /**
     * What the media server said of the own video stream, by user name.
     */
    public static HashMap<String, String> videoInfoMap = new HashMap<>();

    /**
     * Drives the SIP session: created on first use, on the main looper.
     */
    private Handler sipDriver;

    /**
     * Created on the first getAudioController call and kept for the life of the process; nothing
     * here sets it back to null.
     */
    private AudioController audioController;

    /**
     * Public, static and writable, so a change made by any caller is seen by every later reader;
     * exitClassRoom leaves it untouched.
     */
    public static int defaultLimit = 29;

    /**
     * The steps run once per process, in an order that matters: the preferences helper has to
     * exist before initVersion, which writes through the field, and the emoticon tables are filled
     * before any screen can look up a tag.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before every other step, so any code that those steps reach through getInstance
        // or getAppContext already finds a non-null instance.
        instance = this;

        //初始化prefs
        prefsHelper = new PrefsHelper(this, "vccore_sp");

        //初始化版本号
        initVersion();

        //清除临时文件复制的文件
        clearTempFile();

        //初始化表情
        initEmoticons();

        //初始化ImageLoader设置
        initImageLoader(getApplicationContext());
    }

    /**
     * Synchronized on the class object; returns null if called before onCreate, and the same
     * object on every later call.
     */
    public static synchronized MyApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        // Dereferences instance without a check, so calling it before onCreate throws a
        // NullPointerException instead of returning null.
        return instance.getApplicationContext();
    }

    /**
     * Synchronized on the application object, so two threads can never both build a helper; the
     * lazy branch uses the same preferences name as onCreate, so either path opens the same store
     * and callers never get null.
     */
    public synchronized PrefsHelper getPrefsHelper() {
        if (prefsHelper == null) {
            prefsHelper = new PrefsHelper(this, "vccore_sp");
        }

        return prefsHelper;
    }

    /**
     * The SIP session's driver. SipUtil sends it what the media server reports, and a screen sends
     * it 30 on leaving the class; each step leads to the next: init done, login; registered or
     * meeting created, join the class's meeting; joined, fetch the class audio; teacher video up,
     * screens switch their views (34); own video or audio hung up, the page is told (22 / 23);
     * leaving, everything is hung up, then the meeting is left, then logout, then uninit.
     */
    public synchronized Handler getHandler() {
        // Lazy creation under the method's lock: concurrent first calls still produce a single
        // Handler, and every later call returns that one, so all SIP messages share a single
        // queue.
        if (sipDriver == null) {
            // Bound to the main looper, so a message sent from any thread, such as a SIP callback
            // thread, runs here on the main thread one at a time in arrival order; the SIP calls
            // in this switch therefore never overlap one another.
            sipDriver = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // Fetched fresh for each message rather than cached in the Handler, so every
                    // case talks to whatever SipUtil.getInstance returns at that moment.
                    SipUtil sip = SipUtil.getInstance();
                    // Rebuilt from AppConfig.roomId on every message, for example room id 42 gives
                    // C42; join and leave use the same name only while roomId stays unchanged
                    // between the two messages.
                    String meeting = "C" + AppConfig.roomId;
                    // Only msg.what is read; arg1, arg2 and obj are ignored, so a sender can pass
                    // nothing but the code.
                    switch (msg.what) {
                        case 0:
                            // ordinal passes the enum constant's position as an int, so reordering
                            // the DEV_TYPE constants changes the number sent; video devices are
                            // queried before audio devices, and both before login starts.
                            sip.getDevices(DEV_TYPE.DEVICE_VIDEO.ordinal());
                            sip.getDevices(DEV_TYPE.DEVICE_AUDIO.ordinal());
                            sip.login();
                            break;
                        case 1:
                        // Both codes fall through to the same join; if either arrives twice,
                        // joinMeeting is sent again, since nothing here records that a join is
                        // already under way.
                        case 5:
                            sip.joinMeeting(meeting);
                            break;
                        case 7:
                            // Cleared before the audio request on a successful join; no case in
                            // this switch sets it back to true.
                            AppConfig.allHungUp = false;
                            // The same string goes in as both arguments; with a prefix p and room
                            // id 42, both are p42, unlike the C-prefixed name used for joining and
                            // leaving the meeting.
                            sip.getAudio(AppConfig.roomPrefix + AppConfig.roomId, AppConfig.roomPrefix + AppConfig.roomId);
                            break;
                        case 13:
                        // Both codes post the same event, so subscribers cannot tell which one
                        // arrived.
                        case 14:
                            EventBusHelper.getInstance().post(34);
                            break;
                        case 19:
                            EventBusHelper.getInstance().post(22);
                            break;
                        case 20:
                            EventBusHelper.getInstance().post(23);
                            break;
                        // Runs three steps in order: hang up every stream, leave the meeting under
                        // the current name, then restore normal audio routing. If no controller
                        // exists yet, getAudioController builds one first, so the routing is still
                        // reset. Logout is not called here; it runs only when code 6 or 8 arrives
                        // later.
                        case 30:
                            sip.hangupAll();
                            sip.leaveMeeting(meeting);
                            getAudioController().closeAudio();
                            break;
                        case 6:
                        // Both codes lead to the same logout, and a repeat of either sends logout
                        // again.
                        case 8:
                            sip.logout();
                            break;
                        case 2:
                        // Both codes end in unInit; this switch starts the session again only when
                        // code 0 arrives.
                        case 3:
                            sip.unInit();
                            break;
                        default:
                            // Any code not listed above is dropped without effect, so a new
                            // SipUtil code needs its own case before it does anything.
                            break;
                    }
                }
            };
        }
        return sipDriver;
    }

    /**
     * Static and lazy like getHandler, but with no lock; it reaches the controller through
     * instance, so it throws before onCreate has run.
     */
    public static AudioController getAudioController() {
        if (instance.audioController == null) {
            instance.audioController = new AudioController(instance);
        }
        return instance.audioController;
    }

    /**
     * Routes the class's sound as a call through the loudspeaker while class audio is on.
     */
    public static class AudioController {

        /**
         * Looked up once in the constructor and reused by both methods.
         */
        private final AudioManager audioManager;

        AudioController(Context context) {
            // The context passed in is the Application itself (see getAudioController), so the
            // service handle is not tied to any screen.
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }

        /**
         * Switches the mode to MODE_IN_COMMUNICATION before turning the speakerphone on, which
         * routes class sound as a call through the loudspeaker.
         */
        public void openAudio() {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioManager.setSpeakerphoneOn(true);
        }

        /**
         * Undoes openAudio in reverse order, speaker off first, then MODE_NORMAL; calling it twice
         * just sets the same values again, and code 30 calls it on every leave.
         */
        public void closeAudio() {
            audioManager.setSpeakerphoneOn(false);
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }
    }

    /**
     * Leaving the class: the joined class, its chat, members and stream infos, the own streams'
     * states and the public chat permission are forgotten, so that the next join starts afresh.
     */
    public void exitClassRoom() {
        // After this, getJoinClass returns null until the next setJoinClass.
        joinClass = null;
        // Resetting to 0 undoes the 1 that setJoinClass sets under a ban: without it, a camera ban
        // in one class would still show as banned in the next, since setJoinClass only ever raises
        // the state and never lowers it.
        AppConfig.videoState = 0;
        AppConfig.audioState = 0;
        // Both flags go back to false, so the next class starts without either stream marked as
        // closed by the user.
        AppConfig.videoClosedBySelf = false;
        AppConfig.audioClosedBySelf = false;
        // Public chat is allowed again by default; a later class has to turn it off once more.
        AppConfig.publicChatAllowed = true;
        // The collections are cleared in place, not replaced, so any holder of the same list or
        // map reference sees it empty at once.
        messageList.clear();
        privateChatList.clear();
        // Avatars, video source ids and stream infos are keyed by user; emptying them stops
        // entries for one class's members from matching users in the next.
        userAvatars.clear();
        videoSourceIds.clear();
        videoInfoMap.clear();
    }

    /**
     * user must not be null, because getUserid is called on it. The id is turned into text by
     * string concatenation, so an id of 1024 becomes 1024 in AppConfig.userId.
     */
    public static void setCurrentUser(UserBean user) {
        currentUser = user;
        AppConfig.userId = user.getUserid() + "";
    }

    public static void setSessionUser(UserBean user) {
        // Stores the reference only; no copy is made and nothing else is updated.
        sessionUser = user;
    }

    public static void setVideoParam(VideoParamBean param) {
        // Stores the reference only; exitClassRoom does not clear it.
        videoParam = param;
    }

    /**
     * The field is assigned before the control panel is read, so a join class with a null control
     * panel throws after joinClass has changed but before any AppConfig value has been updated.
     */
    public static void setJoinClass(JoinClassBean _joinClass) {
        joinClass = _joinClass;

        // A permission of 0 turns the discussion zone switch off; any other value, such as 1 or 2,
        // leaves it on.
        AppConfig.discussZoneSwitchOff = joinClass.getControlpanel().getSwitch_discuss_zone_permission() == 0;
        // Ban values are copied from the control panel as they come; below, only the value 1
        // changes a stream state.
        AppConfig.forbiddenVideo = joinClass.getControlpanel().getForbidenvideo();
        AppConfig.forbiddenAudio = joinClass.getControlpanel().getForbidenaudio();
        // A class joined under a ban starts with the own camera / microphone banned (state 1).
        if (AppConfig.forbiddenVideo == 1) {
            // Only raises the state; with a ban value of 0, videoState keeps what it held before,
            // which is 0 after exitClassRoom.
            AppConfig.videoState = 1;
        }
        if (AppConfig.forbiddenAudio == 1) {
            // Same rule for the microphone: audioState becomes 1 only when the audio ban is 1.
            AppConfig.audioState = 1;
        }

        // Posted after the discussion zone and ban fields are set, so a subscriber that reads
        // AppConfig when one of these three events arrives sees this class's values.
        EventBusHelper.getInstance().post(36);
        EventBusHelper.getInstance().post(37);
        EventBusHelper.getInstance().post(38);
        // True only for a video id that is both non-null and non-empty; a null or empty id gives
        // false. It is set after the three posts above.
        AppConfig.hasDefaultStudentVideo = joinClass.getVideoid() != null && !joinClass.getVideoid().equals("");
    }

    public static JoinClassBean getJoinClass() {
        // Returns the current reference or null; callers must check for null after leaving a
        // class.
        return joinClass;
    }

    /**
     * Public and static so it can be called with any context; onCreate passes the application
     * context. The library's ImageLoader accepts only one init, so a second call does not replace
     * this configuration unless the loader is destroyed first.
     */
    public static void initImageLoader(Context context) {
        // Three loader threads at priority 3; only one decoded size of each image is kept in the
        // memory cache; disk files are named by the MD5 of their URI, so any URI maps to a
        // fixed-length file name; the disk cache holds at most 300 files; LIFO makes the most
        // recent request load first; debug logs are written.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(3)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .diskCacheFileCount(300)
                .writeDebugLogs()
                .build();
        // Sets up the library-wide singleton, so every ImageLoader.getInstance call elsewhere uses
        // this configuration.
        ImageLoader.getInstance().init(config);
    }

    /**
     * Called from onCreate; since put replaces the value for an existing key, running it a second
     * time would not grow the tables.
     */
    private static void initEmoticons() {
        //初始化表情
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/0.gif\" border=\"0\" alt=\"\" />", R.mipmap.f0);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/1.gif\" border=\"0\" alt=\"\" />", R.mipmap.f1);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/2.gif\" border=\"0\" alt=\"\" />", R.mipmap.f2);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/3.gif\" border=\"0\" alt=\"\" />", R.mipmap.f3);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/4.gif\" border=\"0\" alt=\"\" />", R.mipmap.f4);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/5.gif\" border=\"0\" alt=\"\" />", R.mipmap.f5);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/6.gif\" border=\"0\" alt=\"\" />", R.mipmap.f6);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/7.gif\" border=\"0\" alt=\"\" />", R.mipmap.f7);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/8.gif\" border=\"0\" alt=\"\" />", R.mipmap.f8);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/9.gif\" border=\"0\" alt=\"\" />", R.mipmap.f9);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/10.gif\" border=\"0\" alt=\"\" />", R.mipmap.f10);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/11.gif\" border=\"0\" alt=\"\" />", R.mipmap.f11);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/12.gif\" border=\"0\" alt=\"\" />", R.mipmap.f12);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/13.gif\" border=\"0\" alt=\"\" />", R.mipmap.f13);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/14.gif\" border=\"0\" alt=\"\" />", R.mipmap.f14);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/15.gif\" border=\"0\" alt=\"\" />", R.mipmap.f15);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/16.gif\" border=\"0\" alt=\"\" />", R.mipmap.f16);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/17.gif\" border=\"0\" alt=\"\" />", R.mipmap.f17);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/18.gif\" border=\"0\" alt=\"\" />", R.mipmap.f18);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/19.gif\" border=\"0\" alt=\"\" />", R.mipmap.f19);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/20.gif\" border=\"0\" alt=\"\" />", R.mipmap.f20);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/21.gif\" border=\"0\" alt=\"\" />", R.mipmap.f21);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/22.gif\" border=\"0\" alt=\"\" />", R.mipmap.f22);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/23.gif\" border=\"0\" alt=\"\" />", R.mipmap.f23);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/24.gif\" border=\"0\" alt=\"\" />", R.mipmap.f24);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/25.gif\" border=\"0\" alt=\"\" />", R.mipmap.f25);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/26.gif\" border=\"0\" alt=\"\" />", R.mipmap.f26);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/27.gif\" border=\"0\" alt=\"\" />", R.mipmap.f27);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/28.gif\" border=\"0\" alt=\"\" />", R.mipmap.f28);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/29.gif\" border=\"0\" alt=\"\" />", R.mipmap.f29);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/30.gif\" border=\"0\" alt=\"\" />", R.mipmap.f30);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/31.gif\" border=\"0\" alt=\"\" />", R.mipmap.f31);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/32.gif\" border=\"0\" alt=\"\" />", R.mipmap.f32);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/33.gif\" border=\"0\" alt=\"\" />", R.mipmap.f33);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/34.gif\" border=\"0\" alt=\"\" />", R.mipmap.f34);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/35.gif\" border=\"0\" alt=\"\" />", R.mipmap.f35);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/36.gif\" border=\"0\" alt=\"\" />", R.mipmap.f36);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/37.gif\" border=\"0\" alt=\"\" />", R.mipmap.f37);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/38.gif\" border=\"0\" alt=\"\" />", R.mipmap.f38);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/39.gif\" border=\"0\" alt=\"\" />", R.mipmap.f39);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/40.gif\" border=\"0\" alt=\"\" />", R.mipmap.f40);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/41.gif\" border=\"0\" alt=\"\" />", R.mipmap.f41);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/42.gif\" border=\"0\" alt=\"\" />", R.mipmap.f42);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/43.gif\" border=\"0\" alt=\"\" />", R.mipmap.f43);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/44.gif\" border=\"0\" alt=\"\" />", R.mipmap.f44);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/45.gif\" border=\"0\" alt=\"\" />", R.mipmap.f45);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/46.gif\" border=\"0\" alt=\"\" />", R.mipmap.f46);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/47.gif\" border=\"0\" alt=\"\" />", R.mipmap.f47);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/48.gif\" border=\"0\" alt=\"\" />", R.mipmap.f48);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/49.gif\" border=\"0\" alt=\"\" />", R.mipmap.f49);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/50.gif\" border=\"0\" alt=\"\" />", R.mipmap.f50);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/51.gif\" border=\"0\" alt=\"\" />", R.mipmap.f51);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/52.gif\" border=\"0\" alt=\"\" />", R.mipmap.f52);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/53.gif\" border=\"0\" alt=\"\" />", R.mipmap.f53);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/54.gif\" border=\"0\" alt=\"\" />", R.mipmap.f54);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/55.gif\" border=\"0\" alt=\"\" />", R.mipmap.f55);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/56.gif\" border=\"0\" alt=\"\" />", R.mipmap.f56);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/57.gif\" border=\"0\" alt=\"\" />", R.mipmap.f57);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/58.gif\" border=\"0\" alt=\"\" />", R.mipmap.f58);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/59.gif\" border=\"0\" alt=\"\" />", R.mipmap.f59);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/60.gif\" border=\"0\" alt=\"\" />", R.mipmap.f60);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/61.gif\" border=\"0\" alt=\"\" />", R.mipmap.f61);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/62.gif\" border=\"0\" alt=\"\" />", R.mipmap.f62);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/63.gif\" border=\"0\" alt=\"\" />", R.mipmap.f63);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/64.gif\" border=\"0\" alt=\"\" />", R.mipmap.f64);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/65.gif\" border=\"0\" alt=\"\" />", R.mipmap.f65);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/66.gif\" border=\"0\" alt=\"\" />", R.mipmap.f66);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/67.gif\" border=\"0\" alt=\"\" />", R.mipmap.f67);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/68.gif\" border=\"0\" alt=\"\" />", R.mipmap.f68);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/69.gif\" border=\"0\" alt=\"\" />", R.mipmap.f69);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/70.gif\" border=\"0\" alt=\"\" />", R.mipmap.f70);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/71.gif\" border=\"0\" alt=\"\" />", R.mipmap.f71);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/72.gif\" border=\"0\" alt=\"\" />", R.mipmap.f72);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/73.gif\" border=\"0\" alt=\"\" />", R.mipmap.f73);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/74.gif\" border=\"0\" alt=\"\" />", R.mipmap.f74);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/75.gif\" border=\"0\" alt=\"\" />", R.mipmap.f75);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/76.gif\" border=\"0\" alt=\"\" />", R.mipmap.f76);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/77.gif\" border=\"0\" alt=\"\" />", R.mipmap.f77);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/78.gif\" border=\"0\" alt=\"\" />", R.mipmap.f78);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/79.gif\" border=\"0\" alt=\"\" />", R.mipmap.f79);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/80.gif\" border=\"0\" alt=\"\" />", R.mipmap.f80);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/81.gif\" border=\"0\" alt=\"\" />", R.mipmap.f81);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/82.gif\" border=\"0\" alt=\"\" />", R.mipmap.f82);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/83.gif\" border=\"0\" alt=\"\" />", R.mipmap.f83);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/84.gif\" border=\"0\" alt=\"\" />", R.mipmap.f84);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/85.gif\" border=\"0\" alt=\"\" />", R.mipmap.f85);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/86.gif\" border=\"0\" alt=\"\" />", R.mipmap.f86);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/87.gif\" border=\"0\" alt=\"\" />", R.mipmap.f87);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/88.gif\" border=\"0\" alt=\"\" />", R.mipmap.f88);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/89.gif\" border=\"0\" alt=\"\" />", R.mipmap.f89);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/90.gif\" border=\"0\" alt=\"\" />", R.mipmap.f90);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/91.gif\" border=\"0\" alt=\"\" />", R.mipmap.f91);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/92.gif\" border=\"0\" alt=\"\" />", R.mipmap.f92);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/93.gif\" border=\"0\" alt=\"\" />", R.mipmap.f93);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/94.gif\" border=\"0\" alt=\"\" />", R.mipmap.f94);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/95.gif\" border=\"0\" alt=\"\" />", R.mipmap.f95);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/96.gif\" border=\"0\" alt=\"\" />", R.mipmap.f96);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/97.gif\" border=\"0\" alt=\"\" />", R.mipmap.f97);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/98.gif\" border=\"0\" alt=\"\" />", R.mipmap.f98);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/99.gif\" border=\"0\" alt=\"\" />", R.mipmap.f99);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/100.gif\" border=\"0\" alt=\"\" />", R.mipmap.f100);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/101.gif\" border=\"0\" alt=\"\" />", R.mipmap.f101);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/102.gif\" border=\"0\" alt=\"\" />", R.mipmap.f102);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/103.gif\" border=\"0\" alt=\"\" />", R.mipmap.f103);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/104.gif\" border=\"0\" alt=\"\" />", R.mipmap.f104);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/105.gif\" border=\"0\" alt=\"\" />", R.mipmap.f105);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/106.gif\" border=\"0\" alt=\"\" />", R.mipmap.f106);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/107.gif\" border=\"0\" alt=\"\" />", R.mipmap.f107);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/108.gif\" border=\"0\" alt=\"\" />", R.mipmap.f108);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/109.gif\" border=\"0\" alt=\"\" />", R.mipmap.f109);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/110.gif\" border=\"0\" alt=\"\" />", R.mipmap.f110);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/111.gif\" border=\"0\" alt=\"\" />", R.mipmap.f111);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/112.gif\" border=\"0\" alt=\"\" />", R.mipmap.f112);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/113.gif\" border=\"0\" alt=\"\" />", R.mipmap.f113);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/114.gif\" border=\"0\" alt=\"\" />", R.mipmap.f114);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/115.gif\" border=\"0\" alt=\"\" />", R.mipmap.f115);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/116.gif\" border=\"0\" alt=\"\" />", R.mipmap.f116);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/117.gif\" border=\"0\" alt=\"\" />", R.mipmap.f117);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/118.gif\" border=\"0\" alt=\"\" />", R.mipmap.f118);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/119.gif\" border=\"0\" alt=\"\" />", R.mipmap.f119);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/120.gif\" border=\"0\" alt=\"\" />", R.mipmap.f120);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/121.gif\" border=\"0\" alt=\"\" />", R.mipmap.f121);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/122.gif\" border=\"0\" alt=\"\" />", R.mipmap.f122);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/123.gif\" border=\"0\" alt=\"\" />", R.mipmap.f123);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/124.gif\" border=\"0\" alt=\"\" />", R.mipmap.f124);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/125.gif\" border=\"0\" alt=\"\" />", R.mipmap.f125);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/126.gif\" border=\"0\" alt=\"\" />", R.mipmap.f126);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/127.gif\" border=\"0\" alt=\"\" />", R.mipmap.f127);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/128.gif\" border=\"0\" alt=\"\" />", R.mipmap.f128);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/129.gif\" border=\"0\" alt=\"\" />", R.mipmap.f129);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/130.gif\" border=\"0\" alt=\"\" />", R.mipmap.f130);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/131.gif\" border=\"0\" alt=\"\" />", R.mipmap.f131);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/132.gif\" border=\"0\" alt=\"\" />", R.mipmap.f132);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/133.gif\" border=\"0\" alt=\"\" />", R.mipmap.f133);
        emoticonMap.put( "<img src=\"https://www.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/134.gif\" border=\"0\" alt=\"\" />", R.mipmap.f134);

        //第二个站点的表情
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/0.gif\" border=\"0\" alt=\"\" />", R.mipmap.f0);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/1.gif\" border=\"0\" alt=\"\" />", R.mipmap.f1);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/2.gif\" border=\"0\" alt=\"\" />", R.mipmap.f2);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/3.gif\" border=\"0\" alt=\"\" />", R.mipmap.f3);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/4.gif\" border=\"0\" alt=\"\" />", R.mipmap.f4);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/5.gif\" border=\"0\" alt=\"\" />", R.mipmap.f5);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/6.gif\" border=\"0\" alt=\"\" />", R.mipmap.f6);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/7.gif\" border=\"0\" alt=\"\" />", R.mipmap.f7);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/8.gif\" border=\"0\" alt=\"\" />", R.mipmap.f8);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/9.gif\" border=\"0\" alt=\"\" />", R.mipmap.f9);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/10.gif\" border=\"0\" alt=\"\" />", R.mipmap.f10);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/11.gif\" border=\"0\" alt=\"\" />", R.mipmap.f11);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/12.gif\" border=\"0\" alt=\"\" />", R.mipmap.f12);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/13.gif\" border=\"0\" alt=\"\" />", R.mipmap.f13);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/14.gif\" border=\"0\" alt=\"\" />", R.mipmap.f14);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/15.gif\" border=\"0\" alt=\"\" />", R.mipmap.f15);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/16.gif\" border=\"0\" alt=\"\" />", R.mipmap.f16);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/17.gif\" border=\"0\" alt=\"\" />", R.mipmap.f17);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/18.gif\" border=\"0\" alt=\"\" />", R.mipmap.f18);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/19.gif\" border=\"0\" alt=\"\" />", R.mipmap.f19);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/20.gif\" border=\"0\" alt=\"\" />", R.mipmap.f20);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/21.gif\" border=\"0\" alt=\"\" />", R.mipmap.f21);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/22.gif\" border=\"0\" alt=\"\" />", R.mipmap.f22);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/23.gif\" border=\"0\" alt=\"\" />", R.mipmap.f23);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/24.gif\" border=\"0\" alt=\"\" />", R.mipmap.f24);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/25.gif\" border=\"0\" alt=\"\" />", R.mipmap.f25);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/26.gif\" border=\"0\" alt=\"\" />", R.mipmap.f26);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/27.gif\" border=\"0\" alt=\"\" />", R.mipmap.f27);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/28.gif\" border=\"0\" alt=\"\" />", R.mipmap.f28);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/29.gif\" border=\"0\" alt=\"\" />", R.mipmap.f29);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/30.gif\" border=\"0\" alt=\"\" />", R.mipmap.f30);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/31.gif\" border=\"0\" alt=\"\" />", R.mipmap.f31);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/32.gif\" border=\"0\" alt=\"\" />", R.mipmap.f32);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/33.gif\" border=\"0\" alt=\"\" />", R.mipmap.f33);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/34.gif\" border=\"0\" alt=\"\" />", R.mipmap.f34);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/35.gif\" border=\"0\" alt=\"\" />", R.mipmap.f35);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/36.gif\" border=\"0\" alt=\"\" />", R.mipmap.f36);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/37.gif\" border=\"0\" alt=\"\" />", R.mipmap.f37);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/38.gif\" border=\"0\" alt=\"\" />", R.mipmap.f38);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/39.gif\" border=\"0\" alt=\"\" />", R.mipmap.f39);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/40.gif\" border=\"0\" alt=\"\" />", R.mipmap.f40);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/41.gif\" border=\"0\" alt=\"\" />", R.mipmap.f41);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/42.gif\" border=\"0\" alt=\"\" />", R.mipmap.f42);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/43.gif\" border=\"0\" alt=\"\" />", R.mipmap.f43);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/44.gif\" border=\"0\" alt=\"\" />", R.mipmap.f44);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/45.gif\" border=\"0\" alt=\"\" />", R.mipmap.f45);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/46.gif\" border=\"0\" alt=\"\" />", R.mipmap.f46);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/47.gif\" border=\"0\" alt=\"\" />", R.mipmap.f47);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/48.gif\" border=\"0\" alt=\"\" />", R.mipmap.f48);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/49.gif\" border=\"0\" alt=\"\" />", R.mipmap.f49);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/50.gif\" border=\"0\" alt=\"\" />", R.mipmap.f50);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/51.gif\" border=\"0\" alt=\"\" />", R.mipmap.f51);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/52.gif\" border=\"0\" alt=\"\" />", R.mipmap.f52);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/53.gif\" border=\"0\" alt=\"\" />", R.mipmap.f53);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/54.gif\" border=\"0\" alt=\"\" />", R.mipmap.f54);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/55.gif\" border=\"0\" alt=\"\" />", R.mipmap.f55);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/56.gif\" border=\"0\" alt=\"\" />", R.mipmap.f56);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/57.gif\" border=\"0\" alt=\"\" />", R.mipmap.f57);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/58.gif\" border=\"0\" alt=\"\" />", R.mipmap.f58);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/59.gif\" border=\"0\" alt=\"\" />", R.mipmap.f59);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/60.gif\" border=\"0\" alt=\"\" />", R.mipmap.f60);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/61.gif\" border=\"0\" alt=\"\" />", R.mipmap.f61);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/62.gif\" border=\"0\" alt=\"\" />", R.mipmap.f62);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/63.gif\" border=\"0\" alt=\"\" />", R.mipmap.f63);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/64.gif\" border=\"0\" alt=\"\" />", R.mipmap.f64);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/65.gif\" border=\"0\" alt=\"\" />", R.mipmap.f65);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/66.gif\" border=\"0\" alt=\"\" />", R.mipmap.f66);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/67.gif\" border=\"0\" alt=\"\" />", R.mipmap.f67);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/68.gif\" border=\"0\" alt=\"\" />", R.mipmap.f68);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/69.gif\" border=\"0\" alt=\"\" />", R.mipmap.f69);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/70.gif\" border=\"0\" alt=\"\" />", R.mipmap.f70);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/71.gif\" border=\"0\" alt=\"\" />", R.mipmap.f71);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/72.gif\" border=\"0\" alt=\"\" />", R.mipmap.f72);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/73.gif\" border=\"0\" alt=\"\" />", R.mipmap.f73);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/74.gif\" border=\"0\" alt=\"\" />", R.mipmap.f74);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/75.gif\" border=\"0\" alt=\"\" />", R.mipmap.f75);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/76.gif\" border=\"0\" alt=\"\" />", R.mipmap.f76);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/77.gif\" border=\"0\" alt=\"\" />", R.mipmap.f77);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/78.gif\" border=\"0\" alt=\"\" />", R.mipmap.f78);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/79.gif\" border=\"0\" alt=\"\" />", R.mipmap.f79);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/80.gif\" border=\"0\" alt=\"\" />", R.mipmap.f80);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/81.gif\" border=\"0\" alt=\"\" />", R.mipmap.f81);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/82.gif\" border=\"0\" alt=\"\" />", R.mipmap.f82);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/83.gif\" border=\"0\" alt=\"\" />", R.mipmap.f83);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/84.gif\" border=\"0\" alt=\"\" />", R.mipmap.f84);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/85.gif\" border=\"0\" alt=\"\" />", R.mipmap.f85);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/86.gif\" border=\"0\" alt=\"\" />", R.mipmap.f86);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/87.gif\" border=\"0\" alt=\"\" />", R.mipmap.f87);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/88.gif\" border=\"0\" alt=\"\" />", R.mipmap.f88);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/89.gif\" border=\"0\" alt=\"\" />", R.mipmap.f89);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/90.gif\" border=\"0\" alt=\"\" />", R.mipmap.f90);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/91.gif\" border=\"0\" alt=\"\" />", R.mipmap.f91);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/92.gif\" border=\"0\" alt=\"\" />", R.mipmap.f92);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/93.gif\" border=\"0\" alt=\"\" />", R.mipmap.f93);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/94.gif\" border=\"0\" alt=\"\" />", R.mipmap.f94);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/95.gif\" border=\"0\" alt=\"\" />", R.mipmap.f95);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/96.gif\" border=\"0\" alt=\"\" />", R.mipmap.f96);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/97.gif\" border=\"0\" alt=\"\" />", R.mipmap.f97);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/98.gif\" border=\"0\" alt=\"\" />", R.mipmap.f98);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/99.gif\" border=\"0\" alt=\"\" />", R.mipmap.f99);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/100.gif\" border=\"0\" alt=\"\" />", R.mipmap.f100);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/101.gif\" border=\"0\" alt=\"\" />", R.mipmap.f101);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/102.gif\" border=\"0\" alt=\"\" />", R.mipmap.f102);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/103.gif\" border=\"0\" alt=\"\" />", R.mipmap.f103);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/104.gif\" border=\"0\" alt=\"\" />", R.mipmap.f104);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/105.gif\" border=\"0\" alt=\"\" />", R.mipmap.f105);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/106.gif\" border=\"0\" alt=\"\" />", R.mipmap.f106);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/107.gif\" border=\"0\" alt=\"\" />", R.mipmap.f107);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/108.gif\" border=\"0\" alt=\"\" />", R.mipmap.f108);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/109.gif\" border=\"0\" alt=\"\" />", R.mipmap.f109);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/110.gif\" border=\"0\" alt=\"\" />", R.mipmap.f110);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/111.gif\" border=\"0\" alt=\"\" />", R.mipmap.f111);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/112.gif\" border=\"0\" alt=\"\" />", R.mipmap.f112);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/113.gif\" border=\"0\" alt=\"\" />", R.mipmap.f113);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/114.gif\" border=\"0\" alt=\"\" />", R.mipmap.f114);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/115.gif\" border=\"0\" alt=\"\" />", R.mipmap.f115);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/116.gif\" border=\"0\" alt=\"\" />", R.mipmap.f116);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/117.gif\" border=\"0\" alt=\"\" />", R.mipmap.f117);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/118.gif\" border=\"0\" alt=\"\" />", R.mipmap.f118);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/119.gif\" border=\"0\" alt=\"\" />", R.mipmap.f119);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/120.gif\" border=\"0\" alt=\"\" />", R.mipmap.f120);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/121.gif\" border=\"0\" alt=\"\" />", R.mipmap.f121);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/122.gif\" border=\"0\" alt=\"\" />", R.mipmap.f122);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/123.gif\" border=\"0\" alt=\"\" />", R.mipmap.f123);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/124.gif\" border=\"0\" alt=\"\" />", R.mipmap.f124);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/125.gif\" border=\"0\" alt=\"\" />", R.mipmap.f125);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/126.gif\" border=\"0\" alt=\"\" />", R.mipmap.f126);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/127.gif\" border=\"0\" alt=\"\" />", R.mipmap.f127);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/128.gif\" border=\"0\" alt=\"\" />", R.mipmap.f128);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/129.gif\" border=\"0\" alt=\"\" />", R.mipmap.f129);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/130.gif\" border=\"0\" alt=\"\" />", R.mipmap.f130);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/131.gif\" border=\"0\" alt=\"\" />", R.mipmap.f131);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/132.gif\" border=\"0\" alt=\"\" />", R.mipmap.f132);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/133.gif\" border=\"0\" alt=\"\" />", R.mipmap.f133);
        emoticonCampMap.put("<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/134.gif\" border=\"0\" alt=\"\" />", R.mipmap.f134);


    }

    private void initVersion() {
        // Reads the version from the string resource and saves it to preferences; prefsHelper must
        // already be set, which onCreate ensures by building it first.
        prefsHelper.setVersion(getString(R.string.version));
        // The same resource is read again, so AppConfig and preferences hold equal values from
        // startup on.
        AppConfig.version = getString(R.string.version);
    }

    /**
     * Runs once at startup to remove whatever temporary file path CacheUtils reports.
     */
    private void clearTempFile() {
        //初始化时删除临时文件
        String tempPath = CacheUtils.getTempFilePath();
        // A null or empty path means there is nothing to delete, so the step is skipped.
        if (tempPath != null && !tempPath.equals("")) {
            File tmpFile = new File(tempPath);
            // File.delete returns false without throwing when the file is missing or is a
            // directory that still holds files; the result is not checked, so either case passes
            // without notice.
            tmpFile.delete();
        }
    }
}
