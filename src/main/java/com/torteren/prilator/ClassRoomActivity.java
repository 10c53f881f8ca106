/*
 * Runs the live classroom screen: a web view with the whiteboard page, a frame that holds native
 * video renders, and a FuncFragment panel. Events posted through EventBusHelper arrive in the
 * onEventMainThread overloads. These update shared flags in AppConfig, call sipUtil to publish,
 * fetch or hang up audio and video, refresh the user list shown by userListAdapter, and report
 * results to the page by loading javascript: URLs. Integer events work as codes that drive setup,
 * dialogs and view switching. updateVideoView picks the render for the main frame and
 * updateFragmentView picks the one for the panel, so handlers set AppConfig state before calling
 * them.
 */
package com.torteren.prilator;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;

import com.torteren.prilator.bean.ControlAllVideoBean;
import com.torteren.prilator.videoaudio.SimpleRenderManager;
import com.torteren.prilator.bean.HandsUpBean;
import com.torteren.prilator.bean.PersonalTalkBean;
import com.torteren.prilator.bean.PrivateChatMessage;
import com.torteren.prilator.bean.PublicTalkForbidenBean;
import com.torteren.prilator.bean.PublicVideoBean;
import com.torteren.prilator.bean.QuitClassBean;
import com.torteren.prilator.bean.ShareBoardBean;
import com.torteren.prilator.bean.ShareScreenBean;
import com.torteren.prilator.bean.SwitchModeBean;
import com.torteren.prilator.bean.SwitchVideoBean;
import com.torteren.prilator.bean.UnShareScreenBean;
import com.torteren.prilator.bean.UserBean;
import com.torteren.prilator.bean.VideoAudioCloseBean;
import com.torteren.prilator.bean.VideoAudioPermissionBean;
import com.torteren.prilator.defineview.MyFrameLayout;
import com.torteren.prilator.defineview.MyWebView;
import com.torteren.prilator.newclass.ClassRoomWebViewClient;
import com.torteren.prilator.eventbus.EventBusHelper;
import com.torteren.prilator.util.AppConfig;
import com.torteren.prilator.util.DialogHelper;
import com.torteren.prilator.util.JSResult;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torteren.prilator.util.CacheUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the screen-level state the handlers share: the user list and its adapter, the last switch
 * mode, the board and video flags, and the id of the video in the main frame. Most other state is
 * read from and written to AppConfig fields through the class name.
 */
public class ClassRoomActivity extends BaseActivity {

    private String TAG = ClassRoomActivity.class.getName();
    private MyWebView webView;
    private MyFrameLayout frameLayout;
    FuncFragment funcFragment;

    private View backgroundView;
    private PhoneStateReceiver phoneStateReceiver;
    private PowerBroadCastRecv powerReceiver;
    private NetworkStateReceiver networkReceiver;

    /**
     * Starts as an empty string, so the first SwitchVideoBean with any non-empty id counts as a
     * change.
     */
    private String currentVideoId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_room);
        // The render manager is handed once: a repeated 15 keeps it and the views it made.
        sipUtil.setView(new SimpleRenderManager(this));

        // The dialog stays up until integer code 11 arrives and dismisses it.
        showProgressDialog();

        // Clears the ended flag left over from an earlier class before any event can be handled.
        AppConfig.classEnded = false;
        // Registration happens before the views exist, and onDestroy undoes it. A second
        // registration without that unregister would deliver each event twice.
        EventBusHelper.getInstance().register(this);

        initViews();

        // The receiver instances are kept in fields because onDestroy must pass the same objects
        // to unregisterReceiver.
        phoneStateReceiver = new PhoneStateReceiver();
        powerReceiver = new PowerBroadCastRecv();
        networkReceiver = new NetworkStateReceiver();

        IntentFilter phoneStateFilter = new IntentFilter();
        phoneStateFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        registerReceiver(phoneStateReceiver, phoneStateFilter);

        IntentFilter netChangeFilter = new IntentFilter();
        netChangeFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, netChangeFilter);

        IntentFilter keyguardFilter = new IntentFilter();
        keyguardFilter.addAction(Intent.ACTION_SCREEN_OFF);
        keyguardFilter.addAction(Intent.ACTION_SCREEN_ON);
        keyguardFilter.addAction(Intent.ACTION_USER_PRESENT);
        // One receiver takes screen off, screen on and user-present broadcasts, so it must tell
        // them apart by the intent action.
        registerReceiver(powerReceiver, keyguardFilter);
    }

    private void initViews() {
        frameLayout = (MyFrameLayout) findViewById(R.id.id_class_room_main_framlayout);
        webView = (MyWebView) findViewById(R.id.id_class_room_main_webview);
        backgroundView = findViewById(R.id.id_main_background_view);

        // The fragment is created before the page starts loading. Most handlers call funcFragment
        // without a null check; only codes 36 and 37 check it.
        initFragment();
        initWebView();

        // The touch listeners are set after both views are found, and each one gets this activity.
        webView.setOnTouchListener(new WebViewTouchListener(this));
        frameLayout.setOnTouchListener(new FrameTouchListener(this));
    }

    /**
     * replace puts a new FuncFragment into the function container in place of any fragment already
     * there. commit only schedules the transaction, so the fragment's own views may not exist when
     * this returns.
     */
    private void initFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        funcFragment = new FuncFragment();
        fragmentTransaction.replace(R.id.id_class_room_func_layout, funcFragment);
        fragmentTransaction.show(funcFragment);
        fragmentTransaction.commit();
    }

    /**
     * Sets up the web view for the whiteboard page. Zoom support is off, while built-in zoom
     * controls are on but not drawn. The wide viewport and overview mode fit the page to the
     * screen width. Cache mode LOAD_NO_CACHE fetches AppConfig.whiteboardUrl from the network on
     * every load.
     */
    @JavascriptInterface
    private void initWebView() {
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        // Page scripts reach this JSResult object under the name "JSResult". It is built with an
        // API instance made for AppConfig.wxAppId.
        webView.addJavascriptInterface(new JSResult(WXAPIFactory.createWXAPI(this, AppConfig.wxAppId)), "JSResult");
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Page-load callbacks go to ClassRoomWebViewClient, which gets this activity so it can act
        // on it.
        webView.setWebViewClient(new ClassRoomWebViewClient(this));
        webView.loadUrl(AppConfig.whiteboardUrl);
    }

    //是否可以举手
    public void onEventMainThread(HandsUpBean handsUpBean) {
        // Status 0 enables hands-up and status 1 disables it; any other status does nothing. For
        // status 1, local audio is hung up only if no SwitchModeBean has arrived yet or the last
        // one had status 2. audioClosedBySelf is cleared first, so a later code 23 passes 1 to the
        // page.
        if (handsUpBean.getStatus() == 0) {
            funcFragment.setHandsUpEnabled(true);
        } else if (handsUpBean.getStatus() == 1) {
            funcFragment.setHandsUpEnabled(false);
            if ((switchMode == null) || (switchMode.getStatus() == 2)) {
                AppConfig.audioClosedBySelf = false;
                sipUtil.hangupLocalAudio();
            }
        }
    }

    //公聊发言
    public void onEventMainThread(PublicTalkForbidenBean publicTalkBean) {
        // Status 1 closes public chat and status 0 opens it; other values are ignored. Each case
        // sets the flag, shows a toast and rewrites stopchat for every user whose roleid is not 1.
        if (publicTalkBean.getStatus() == 1) {
            Log.v("------------", "----------------------------------- close talk");
            AppConfig.publicChatAllowed = false;
            CacheUtils.showMessage("老师关闭公聊");
            setUserPermission(3, false);
        } else if (publicTalkBean.getStatus() == 0) {
            AppConfig.publicChatAllowed = true;
            CacheUtils.showMessage("老师开启公聊");
            setUserPermission(3, true);
        }
    }

    /**
     * The handler for List<UserBean> replaces userList wholesale. findUserById and
     * setUserPermission change the beans inside it in place. switchMode stays null until the first
     * SwitchModeBean arrives. userListAdapter stays null until code 30 builds it.
     */
    private List<UserBean> userList = new ArrayList<>();
    private SwitchModeBean switchMode;
    private UserListAdapter userListAdapter;

    public void onEventMainThread(List<UserBean> users) {
        // The field keeps the posted list object itself, so a later removal in the QuitClassBean
        // handler changes that same list. With 12 users and roomQuota 40, the title shows 12/40.
        // Without an adapter, nothing is shown until code 30 builds one from userList.
        userList = users;
        if (userListAdapter != null) {
            String htmlStr = "在线学生<font color=\"green\" >" + users.size() + "/" + AppConfig.roomQuota + "</font>人";
            userListAdapter.setUsers(users);
            userListAdapter.setTitle(htmlStr);
        }
    }

    //公聊信息
    public void onEventMainThread(final String message) {
        // This overload gets every plain String posted on the bus. The text is escaped before it
        // goes inside the single-quoted argument of vm_sendPublicMsg.
        webView.loadUrl("javascript:vm_sendPublicMsg('" + escapeJs(message) + "')");
    }

    //私聊信息
    public void onEventMainThread(PrivateChatMessage chatMessage) {
        // The numeric user id is converted to a string and escaped like the message, so both fit
        // inside single quotes.
        webView.loadUrl("javascript:vm_sendMessageprtalk('" + escapeJs(String.valueOf(chatMessage.getUserid())) + "','" + escapeJs(chatMessage.getMessage()) + "')");
    }

    //转义后再拼入javascript字符串
    private String escapeJs(String text) {
        if (text == null) {
            return null;
        }
        // Backslashes are doubled first so the escapes added afterwards are not escaped again; for
        // example a'b becomes a\'b and a\b becomes a\\b. A null message returns null, which
        // concatenates as the word null into the script. The web view decodes a javascript: URL
        // before it runs it, so % goes in as %25 and the page gets the text as it was written.
        return text.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r").replace("%", "%25");
    }

    //按控制面板控制视频
    public void onEventMainThread(ControlAllVideoBean controlAllVideoBean) {
        // Status 1 forbids and any other status allows. Forbidding audio only rewrites stopspeak
        // in the user list and leaves local audio alone. Forbidding video hangs up only while
        // videoState is 2, the value set just before publishVideo. The state then becomes 1 and
        // the page is told 1. Allowing video publishes again unless the student had closed it, in
        // which case the state becomes 0 and the page is told 0. Both panel refreshes run for
        // every command.
        if (controlAllVideoBean.getStatus() == 1) {
            if (controlAllVideoBean.getCmd().equals("controlpanel:forbidenaudio")) {
                setUserPermission(2, false);
            }
            if (controlAllVideoBean.getCmd().equals("controlpanel:forbidenvideo")) {
                if (AppConfig.videoState == 2) {
                    // The flag is cleared before the hang-up, so the hang-up counts as not done by
                    // the student.
                    AppConfig.videoClosedBySelf = false;
                    sipUtil.hangupVideo();
                }
                setUserPermission(1, false);
                AppConfig.videoState = 1;
                webView.loadUrl("javascript:vm_studentVideoHangupSuccess(" + AppConfig.videoState + ")");
                Log.v(TAG, "---------------------------------------- teacher close the video");
            }
        } else {
            if (controlAllVideoBean.getCmd().equals("controlpanel:forbidenaudio")) {
                setUserPermission(2, true);
            }
            if (controlAllVideoBean.getCmd().equals("controlpanel:forbidenvideo")) {
                // This flag decides whether allowing video republishes it or only reports state 0.
                if (AppConfig.videoClosedBySelf) {
                    AppConfig.videoState = 0;
                    webView.loadUrl("javascript:vm_studentVideoHangupSuccess(" + AppConfig.videoState + ")");
                } else {
                    AppConfig.videoState = 2;
                    sipUtil.publishVideo(AppConfig.roomPrefix + AppConfig.roomId);
                }
                setUserPermission(1, true);
            }
        }
        funcFragment.refreshVideoControls();
        funcFragment.refreshAudioControls();
    }

    //自由发言
    public void onEventMainThread(SwitchModeBean switchModeBean) {
        // The bean is stored before anything else because the HandsUpBean handler reads its status
        // later. Status 1 sets audioState to 2 and publishes audio. Status 0 hangs up only when
        // audioState is 2, then sets it to 1. Other statuses are only stored.
        switchMode = switchModeBean;
        if (switchModeBean.getStatus() == 1) {
            AppConfig.audioState = 2;
            sipUtil.publishAudio(AppConfig.roomPrefix + AppConfig.roomId);
        } else if (switchModeBean.getStatus() == 0) {
            if (AppConfig.audioState == 2) {
                AppConfig.audioClosedBySelf = false;
                sipUtil.hangupLocalAudio();
            }
            AppConfig.audioState = 1;
        }
        funcFragment.refreshAudioControls();
    }

    //个人聊天权限
    public void onEventMainThread(PersonalTalkBean talkBean) {
        // Integer.parseInt throws NumberFormatException if AppConfig.userId is not a decimal int.
        // For this user, status 0 allows public chat and any other status forbids it. For anyone
        // else, the bean found by id gets stopchat equal to the status, 0 or 1.
        if (talkBean.getUserid() == (Integer.parseInt(AppConfig.userId))) {
            if (talkBean.getStatus() == 0) {
                AppConfig.publicChatAllowed = true;
            } else {
                AppConfig.publicChatAllowed = false;
            }
        } else {
            UserBean userBean = findUserById(talkBean.getUserid()+"");
            //0允许学生聊天，1禁止学生聊天
            if (talkBean.getStatus() == 0) {
                if (userBean == null) {
                    return;
                }

                userBean.setStopchat(0);
            } else if (talkBean.getStatus() == 1) {
                if (userBean == null) {
                    return;
                }

                userBean.setStopchat(1);
            }
            // findUserById returned the list's own bean and stored its index, so set puts the same
            // object back. The refresh that matters is the adapter call.
            userList.set(userBean.getPositionInList(), userBean);
            if (userListAdapter != null) {
                userListAdapter.setUsers(userList);
            }

        }
    }

    //老师切换摄像头
    public void onEventMainThread(SwitchVideoBean switchVideoBean) {
        // Nothing happens when the id equals the one already shown. Otherwise student video is
        // hung up first and studentVideoShown is cleared, so updateVideoView picks a teacher
        // render.
        String videoId = switchVideoBean.getVideoid().toString();
        if (!currentVideoId.equals(videoId)) {
            AppConfig.studentVideoShown = false;
            sipUtil.hangupStudentVideo();
            Log.v(TAG, "-------------------------------------- CURRENT CAMMAR = " + switchVideoBean.getVideoid());
            // For t_1 or t_2, if the matching source id is still null or empty, the method returns
            // before currentVideoId is recorded. A repeat of the same id is then tried again,
            // after the publish event has stored the source id.
            if (videoId.equals("t_1")) {
                AppConfig.currentCamera = 1;
                if (AppConfig.videoSourceId == null || AppConfig.videoSourceId.equals("")) {
                    return;
                } else {
                    updateVideoView();
                }
            } else if (videoId.equals("t_2")) {
                AppConfig.currentCamera = 2;
                if (AppConfig.video2SourceId == null || AppConfig.video2SourceId.equals("")) {
                    return;
                } else {
                    updateVideoView();
                }
            } else {
                // Ids other than t_1 and t_2 are looked up as student video ids; an unknown id
                // leaves studentVideoShown false and still records the id as current.
                String sourceId = MyApplication.videoSourceIds.get(videoId);
                if (sourceId != null) {
                    sipUtil.getStudentVideo(AppConfig.roomPrefix + AppConfig.roomId, sourceId);
                    AppConfig.studentVideoShown = true;
                }
            }
            // The id is recorded only after a successful switch, and the panel is refreshed from
            // the new camera and student flags.
            currentVideoId = videoId;
            updateFragmentView();
        }
    }

    //老师共享屏幕
    public void onEventMainThread(ShareScreenBean shareScreenBean) {
        // The room name uses the room id in the bean, not AppConfig.roomId.
        sipUtil.getShareScreen(AppConfig.roomPrefix + shareScreenBean.getRoomid(), shareScreenBean.getSource_id());
    }

    //老师共享屏幕结束
    public void onEventMainThread(UnShareScreenBean unShareScreenBean) {
        // The main frame is redrawn from the current share, student and camera flags. The web view
        // and background come back only if the board was last reported visible.
        updateVideoView();
        if (boardVisible) {
            showVideoArea();
        }
    }

    //老师展示文档
    private boolean boardShown = false;
    /**
     * boardShown is set when a board event showed the web view. boardVisible mirrors the last
     * isShow value whether or not anything was shown. videoReady is false after codes 34 or 40 and
     * true again after code 27.
     */
    private boolean boardVisible = false;
    private boolean videoReady = true;

    public void onEventMainThread(ShareBoardBean shareBoardBean) {
        // A shown board makes the web view and background visible, but only while no screen share
        // is on. In every other case they are hidden only when videoReady is false. For example,
        // after code 34 and before code 27, a hide event clears boardShown.
        if (shareBoardBean.isShow() && !AppConfig.shareScreenOn) {
            showVideoArea();
            boardShown = true;
        } else {
            if (!videoReady) {
                hideVideoArea();
                boardShown = false;
            }
        }
        if (shareBoardBean.isShow()) {
            boardVisible = true;
        } else {
            boardVisible = false;
        }
    }

    //老师发布视频、音频
    public void onEventMainThread(PublicVideoBean publicVideoBean) {
        // For the teacher, source_name selects the stream. "video" stores the first source id and
        // fetches it, hiding the web view unless a board is shown. "video2" stores and fetches the
        // second. "audio" fetches room audio only while remoteAudioOn is false. Other names are
        // ignored. For other users, only the two publish-success commands change the bean, setting
        // its stopvideo or stopspeak to 2.
        if (publicVideoBean.isTeacher()) {
            if (publicVideoBean.getSource_name().equals("video")) {
                Log.v(TAG, "---------------------------------------------- Teacher rePublic Video");
                AppConfig.videoSourceId = publicVideoBean.getSource_id();
                sipUtil.getVideo(AppConfig.roomPrefix + AppConfig.roomId, publicVideoBean.getSource_id());
                if (!boardShown) {
                    hideVideoArea();
                }
            } else if (publicVideoBean.getSource_name().equals("video2")) {
                Log.v(TAG, "---------------------------------------------- Teacher rePublic Video2");
                AppConfig.video2SourceId = publicVideoBean.getSource_id();
                sipUtil.getVideo1(AppConfig.roomPrefix + AppConfig.roomId, publicVideoBean.getSource_id());
            } else if (publicVideoBean.getSource_name().equals("audio")) {
                Log.v(TAG, "---------------------------------------------- Teacher rePublic Audio");
                if (!AppConfig.remoteAudioOn) {
                    // The room name is passed as both arguments of getAudio. Code 31 makes the
                    // same call.
                    sipUtil.getAudio(AppConfig.roomPrefix + AppConfig.roomId, AppConfig.roomPrefix + AppConfig.roomId);
                }
            }
        } else {
            UserBean userBean = findUserById(publicVideoBean.getUserid());
            if (publicVideoBean.getCmd().equals("video:video_publish_success")) {
                if (userBean == null) {
                    return;
                }
                userBean.setStopvideo(2);
            } else if (publicVideoBean.getCmd().equals("video:audio_publish_success")) {
                if (userBean == null) {
                    return;
                }
                userBean.setStopspeak(2);
            }
            // A user who is not in the list changes nothing, whatever the command.
            if (userBean == null) {
                return;
            }
            userList.set(userBean.getPositionInList(), userBean);
            if (userListAdapter != null) {
                userListAdapter.setUsers(userList);
            }
        }
    }

    //按学生关闭视频、音频
    public void onEventMainThread(VideoAudioCloseBean videoAudioCloseBean) {
        // The numeric id is turned into a string, for example 15 into "15", to match what
        // findUserById compares. For either command, status 0 or 1 is copied into the bean. A
        // known user with any other command still gets the list pushed to the adapter unchanged.
        UserBean userBean = findUserById(videoAudioCloseBean.getUserid() + "");
        if (videoAudioCloseBean.getCmd().equals("userctrl:stopvideo")) {
            if (userBean == null) {
                return;
            }
            if (videoAudioCloseBean.getStatus() == 0) {
                userBean.setStopvideo(0);
            } else if (videoAudioCloseBean.getStatus() == 1) {
                userBean.setStopvideo(1);
            }

        } else if (videoAudioCloseBean.getCmd().equals("userctrl:stopspeak")) {
            if (userBean == null) {
                return;
            }
            if (videoAudioCloseBean.getStatus() == 0) {
                userBean.setStopspeak(0);
            } else if (videoAudioCloseBean.getStatus() == 1) {
                userBean.setStopspeak(1);
            }
        }
        // As above, a user who is not in the list changes nothing.
        if (userBean == null) {
            return;
        }
        userList.set(userBean.getPositionInList(), userBean);
        if (userListAdapter != null) {
            userListAdapter.setUsers(userList);
        }
    }

    /**
     * Scans userList in order and compares each getUserid with equals against the given string;
     * the first match wins. It stores the match's index in the bean so callers can write it back
     * with userList.set. Returns null when nothing matches, including when the list is empty.
     */
    private UserBean findUserById(String userid) {
        UserBean userBean = null;
        // userList is empty until the List<UserBean> event arrives.
        int len = userList.size();
        for (int i = 0; i < len; i++) {
            if (userList.get(i).getUserid().equals(userid)) {
                userBean = userList.get(i);
                userBean.setPositionInList(i);
                return userBean;
            }
        }
        return userBean;
    }

    //授予访问音频、视频权限
    public void onEventMainThread(VideoAudioPermissionBean videoAudioPermissionBean){
        // For this user, each ban or unban command changes AppConfig state and calls sipUtil. For
        // other users, it only sets stopspeak or stopvideo to 0 or 1 in the bean. An unknown
        // command changes nothing, but both panel refreshes still run.
        if(videoAudioPermissionBean.getUserid() == (Integer.parseInt(AppConfig.userId))){
            switch (videoAudioPermissionBean.getCmd()){
                case "video:audio_noban":
                    // audioState is set to 2 before the check. The closed-by-self branch
                    // overwrites it with 0 and tells the page 0 without publishing.
                    AppConfig.audioState = 2;
                    Log.v(TAG, "------------------------------------------ teacher open the audio");
                    if(!AppConfig.audioClosedBySelf) {
                        sipUtil.publishAudio(AppConfig.roomPrefix + AppConfig.roomId);
                    }else{
                        AppConfig.audioState = 0;
                        webView.loadUrl("javascript:vm_studentAudioHangupSuccess(0)");
                    }
                    break;
                case "video:audio_ban":
                    AppConfig.audioClosedBySelf = false;
                    Log.v(TAG,"------------------------------------------ teacher close the audio");
                    sipUtil.hangupLocalAudio();
                    CacheUtils.showMessage("结束发言！");
                    AppConfig.audioState = 1;
                    break;
                case "video:video_noban":
                    // Mirrors the audio unban. The student's own earlier close decides between
                    // publishing with state 2 and reporting state 0.
                    if(!AppConfig.videoClosedBySelf) {
                        Log.v(TAG,"------------------------------------------ teacher open the video");
                        AppConfig.videoState = 2;
                        sipUtil.publishVideo(AppConfig.roomPrefix + AppConfig.roomId);
                    }else{
                        AppConfig.videoState = 0;
                        webView.loadUrl("javascript:vm_studentVideoHangupSuccess(0)");
                    }
                    break;
                case "video:video_ban":
                    sipUtil.hangupVideo();
                    AppConfig.videoState = 1;
                    AppConfig.videoClosedBySelf = false;
                    Log.v(TAG,"------------------------------------------ teacher close the video");
                    break;
            }
        }else{
            UserBean userBean = findUserById(videoAudioPermissionBean.getUserid()+"");
            if(userBean == null){
                return;
            }
            switch (videoAudioPermissionBean.getCmd()){
                case "video:audio_noban":
                    userBean.setStopspeak(0);
                    break;
                case "video:audio_ban":
                    userBean.setStopspeak(1);
                    break;
                case "video:video_noban":
                    userBean.setStopvideo(0);
                    break;
                case "video:video_ban":
                    userBean.setStopvideo(1);
                    break;
            }
            userList.set(userBean.getPositionInList(), userBean);
            if (userListAdapter != null) {
                userListAdapter.setUsers(userList);
            }
        }
        funcFragment.refreshVideoControls();
        funcFragment.refreshAudioControls();
    }

    //学生退出教室
    public void onEventMainThread(QuitClassBean quitClassBean) {
        // This user's own quit clears both remote video flags. The web view and background are
        // shown unless student video fills the main frame. For anyone else, the first user with a
        // matching id is removed.
        if (MyApplication.currentUser != null && quitClassBean.getUserId().equals("" + MyApplication.currentUser.getUserid())) {
            AppConfig.remoteVideoOn = false;
            AppConfig.remoteVideo1On = false;
            Log.v(TAG, "--------------------------------------------- QUIT studentVideo = " + AppConfig.studentVideoShown);
            if (!AppConfig.studentVideoShown) {
                showVideoArea();
            }

        } else {
            int len = userList.size();
            for (int i = 0; i < len; i++) {
                if (quitClassBean.getUserId().equals("" + userList.get(i).getUserid())) {
                    userList.remove(i);
                    // len was read before the loop. Breaking right after the removal keeps the
                    // loop from indexing past the list's new, shorter size.
                    break;
                }
            }
            if (userListAdapter != null) {
                userListAdapter.setUsers(userList);
            }
        }
    }

    /**
     * Set true by showVideoArea and false by hideVideoArea. updateFragmentView reads it to decide
     * what the panel shows.
     */
    private boolean frameVisible = true;

    public void onEventMainThread(Integer code) {
        // Each code runs a fixed step, and codes with no case are ignored.
        switch (code) {
            case 2:
                webView.loadUrl("javascript:vm_studentHandspeak()");
                break;
            case 11:
                // Closes the progress dialog opened in onCreate. It then asks the page for the
                // member list, and for live parameters too when AppConfig.isLive is set.
                dismissProgressDialog();
                webView.loadUrl("javascript:vm_an_getMembers()");
                if (AppConfig.isLive) {
                    webView.loadUrl("javascript:vm_an_getLiveParam()");
                }
                break;
            case 15:
                // Starts sipUtil with the application's handler and a fixed host, domain and port.
                // The join-class control panel then sets the start state: discuss-zone permission
                // 1 closes public chat, and global raise-hand permission 0 enables hands-up.
                sipUtil.init(application.getHandler(), 3, "203.0.113.10", "classroom.example", 7891);
                if (MyApplication.getJoinClass().getControlpanel().getSwitch_discuss_zone_permission() == 1) {
                    AppConfig.publicChatAllowed = false;
                }
                if (MyApplication.getJoinClass().getControlpanel().getSwitch_global_raise_hand_permission() == 0) {
                    funcFragment.setHandsUpEnabled(true);
                }
                break;
            case 17:
                // errorDialog holds whatever DialogHelper.getInstance returns. Codes 17 and 33
                // differ only in the message shown.
                errorDialog = DialogHelper.getInstance();
                errorDialog.show(this, "服务器断开连接，请重试");
                break;
            case 33:
                errorDialog = DialogHelper.getInstance();
                errorDialog.show(this, "您已在其他地方登录，请退出！");
                break;
            case 18:
                // finish leads to onDestroy, where the receivers and the bus registration are
                // released.
                finish();
                break;
            case 16:
                webView.loadUrl("javascript:vm_an_getMyselfUserid()");
                break;
            case 29:
                sipUtil.hangupRemoteAudio();
                break;
            case 20:
                webView.loadUrl("javascript:vm_studentVideoPublishSuccess('" + AppConfig.localVideoInfo + "')");
                break;
            case 21:
                Log.v(TAG, "-------------------------------------------------------- AUDIO ==  " + AppConfig.localAudioInfo);
                webView.loadUrl("javascript:vm_studentAudioPublishSuccess('" + AppConfig.localAudioInfo + "')");
                CacheUtils.showMessage("开始发言！");
                break;
            case 22:
                // Reports 1 only while videoState is 1, the value set when the teacher bans or
                // forbids video; any other state is reported as 0.
                if (AppConfig.videoState == 1) {
                    webView.loadUrl("javascript:vm_studentVideoHangupSuccess(1)");
                } else {
                    webView.loadUrl("javascript:vm_studentVideoHangupSuccess(0)");
                }
                break;
            case 23:
                Log.v(TAG, "-------------------------------------------------------- AUDIO1 ==  " + AppConfig.audioClosedBySelf);
                // The audio hang-up report uses audioClosedBySelf, the reverse sense of code 22:
                // closed by self gives 0 and anything else gives 1.
                if (AppConfig.audioClosedBySelf) {
                    webView.loadUrl("javascript:vm_studentAudioHangupSuccess(0)");
                } else {
                    webView.loadUrl("javascript:vm_studentAudioHangupSuccess(1)");
                }
                break;
            case 28:
                // Code 28 only sets the two board flags from the join-class data. Code 35 also
                // hides the web view and background when no board is shown.
                if (MyApplication.getJoinClass().isShow()) {
                    boardVisible = true;
                    boardShown = true;
                } else {
                    boardVisible = false;
                    boardShown = false;
                }
                break;
            case 35:
                if (MyApplication.getJoinClass().isShow()) {
                    boardVisible = true;
                    boardShown = true;
                } else {
                    hideVideoArea();
                    boardVisible = false;
                    boardShown = false;
                }
                break;
            case 30:
                // Each code 30 builds a new adapter on the current userList and shows it. Later
                // list and permission events update this one.
                userListAdapter = new UserListAdapter(this, userList);
                userListAdapter.show();
                break;
            case 31:
                // The pending flag is cleared before the fetch, and room audio is fetched whatever
                // remoteAudioOn holds.
                AppConfig.audioPending = false;
                sipUtil.getAudio(AppConfig.roomPrefix + AppConfig.roomId, AppConfig.roomPrefix + AppConfig.roomId);
                break;
            case 27:
                // The web view and background are shown again only when neither a screen share nor
                // student video is on.
                videoReady = true;
                if (!AppConfig.shareScreenOn) {
                    if (!AppConfig.studentVideoShown) {
                        showVideoArea();
                    }
                }
                break;
            case 34:
                Log.v(TAG, "--------------------------------------------------- start change the video ");
                // Code 34 redraws the main frame, marks video not ready and refreshes the panel.
                // Code 40 does the first two steps only.
                updateVideoView();
                videoReady = false;
                updateFragmentView();
                break;
            case 40:
                updateVideoView();
                videoReady = false;
                break;
            case 36:
                if (funcFragment != null) {
                    funcFragment.refreshVideoControls();
                }
                break;
            case 37:
                Log.v(TAG, "------------------------------------------ get post 37");
                if (funcFragment != null) {
                    funcFragment.refreshAudioControls();
                }
                break;
            case 38:
                // The title is read from the join-class data only when it exists.
                if (MyApplication.getJoinClass() != null) {
                    funcFragment.setTitle(MyApplication.getJoinClass().getClassroom().getName());
                }
                break;
            case 39:
                updateFragmentView();
                break;
        }
    }

    private void showVideoArea() {
        // Both helpers set frameVisible before calling updateFragmentView, because that method
        // reads it to choose the panel's video.
        frameVisible = true;
        webView.setVisibility(View.VISIBLE);
        backgroundView.setVisibility(View.VISIBLE);
        updateFragmentView();
    }

    private void hideVideoArea() {
        frameVisible = false;
        webView.setVisibility(View.GONE);
        backgroundView.setVisibility(View.GONE);
        updateFragmentView();
    }

    //主视频区显示的view的切换
    private void updateVideoView() {
        // currentView records what the frame holds: 1 for the screen share, 2 for student video, 3
        // for camera 1 and 4 for camera 2. The share and camera branches skip rebuilding when that
        // view is already there, but the student branch rebuilds every time. A camera value other
        // than 1 or 2 leaves the frame as it is.
        Log.v(TAG, "----------------------------------------------- currentView = " + AppConfig.currentView);
        if (AppConfig.shareScreenOn) {
            if (AppConfig.currentView != 1) {
                // Removing all views first frees the render from this frame, so adding it back
                // does not fail with the single-parent IllegalStateException.
                frameLayout.removeAllViews();
                frameLayout.addView(sipUtil.getView(AppConfig.shareRender));
                // During a share the web view and background are hidden, so the share render is
                // left as what shows.
                hideVideoArea();
                AppConfig.currentView = 1;
                Log.v(TAG, "----------------------------------------------- frameLayout add view shareScreen");
            }

        } else {
            Log.v(TAG, "----------------------------------------------- studentVideo = " + AppConfig.studentVideoShown);
            if (AppConfig.studentVideoShown) {
                frameLayout.removeAllViews();
                frameLayout.addView(sipUtil.getView(AppConfig.studentRender));
                AppConfig.currentView = 2;
                Log.v(TAG, "----------------------------------------------- frameLayout add view student");
            } else {
                Log.v(TAG, "----------------------------------------------- currentCammar = " + AppConfig.currentCamera);
                if (AppConfig.currentCamera == 1) {
                    if (AppConfig.currentView != 3) {
                        frameLayout.removeAllViews();
                        frameLayout.addView(sipUtil.getView(AppConfig.teacherRender));
                        AppConfig.currentView = 3;
                        Log.v(TAG, "----------------------------------------------- frameLayout add view teacher 1");
                    }

                } else if (AppConfig.currentCamera == 2) {
                    if (AppConfig.currentView != 4) {
                        frameLayout.removeAllViews();
                        frameLayout.addView(sipUtil.getView(AppConfig.teacherRender1));
                        AppConfig.currentView = 4;
                        Log.v(TAG, "----------------------------------------------- frameLayout add view teacher 2");
                    }

                }
            }
        }
    }

    //FuncFragment的视频切换
    private void updateFragmentView() {
        // Chooses by the two remote video flags. With both on, camera 1 gives teacherMirrorRender1
        // and camera 2 gives teacherMirrorRender. With one on, that stream's mirror is shown
        // during a share, while frameVisible is true or while student video is shown; otherwise
        // the panel is cleared. For example, remoteVideoOn true, remoteVideo1On false, no share,
        // hideVideoArea called and no student video take the branch that logs 4.
        if (AppConfig.remoteVideoOn && AppConfig.remoteVideo1On) {
            if (AppConfig.currentCamera == 1) {
                funcFragment.setVideoView(sipUtil.getView(AppConfig.teacherMirrorRender1));
                Log.v(TAG, "---------------------------------------------------0");
            } else if (AppConfig.currentCamera == 2) {
                funcFragment.setVideoView(sipUtil.getView(AppConfig.teacherMirrorRender));
                Log.v(TAG, "---------------------------------------------------1");
            }
        } else if (AppConfig.remoteVideoOn && !AppConfig.remoteVideo1On) {
            if (!AppConfig.shareScreenOn) {
                if (frameVisible) {
                    funcFragment.setVideoView(sipUtil.getView(AppConfig.teacherMirrorRender));
                    Log.v(TAG, "---------------------------------------------------2");
                } else {
                    if (AppConfig.studentVideoShown) {
                        funcFragment.setVideoView(sipUtil.getView(AppConfig.teacherMirrorRender));
                        Log.v(TAG, "---------------------------------------------------3");
                    } else {
                        funcFragment.clearVideoView();
                        Log.v(TAG, "---------------------------------------------------4");
                    }
                }
            } else {
                funcFragment.setVideoView(sipUtil.getView(AppConfig.teacherMirrorRender));
                Log.v(TAG, "---------------------------------------------------5");
            }

        } else if (!AppConfig.remoteVideoOn && AppConfig.remoteVideo1On) {
            if (!AppConfig.shareScreenOn) {
                if (frameVisible) {
                    funcFragment.setVideoView(sipUtil.getView(AppConfig.teacherMirrorRender1));
                    Log.v(TAG, "---------------------------------------------------6");
                } else {
                    if (AppConfig.studentVideoShown) {
                        funcFragment.setVideoView(sipUtil.getView(AppConfig.teacherMirrorRender1));
                        Log.v(TAG, "---------------------------------------------------7");
                    } else {
                        funcFragment.clearVideoView();
                        Log.v(TAG, "---------------------------------------------------8");
                    }
                }
            } else {
                funcFragment.setVideoView(sipUtil.getView(AppConfig.teacherMirrorRender1));
                Log.v(TAG, "---------------------------------------------------9");
            }

        } else if (!AppConfig.remoteVideoOn && !AppConfig.remoteVideo1On) {
            funcFragment.clearVideoView();
            Log.v(TAG, "---------------------------------------------------10");
        }

    }

    //0允许学生发言,1禁止学生发言
    private void setUserPermission(int action, boolean allowed) {
        // Action 3 rewrites stopchat, 2 stopspeak and 1 stopvideo, skipping users whose roleid is
        // 1. The beans change in place inside userList, and the new list holds the same objects
        // for the adapter. An unknown action pushes an empty list. For example, action 2 with
        // allowed false sets stopspeak to 1 for every user whose roleid is not 1.
        int len = userList.size();
        List<UserBean> userBeanList = new ArrayList<>();
        switch (action) {
            case 3:
                for (int i = 0; i < len; i++) {
                    UserBean userBean = userList.get(i);
                    if (userBean.getRoleid() != 1) {
                        if (allowed) {
                            userBean.setStopchat(0);
                        } else {
                            userBean.setStopchat(1);
                        }
                    }
                    userBeanList.add(userBean);
                }
                break;
            case 2:
                for (int i = 0; i < len; i++) {
                    UserBean userBean = userList.get(i);
                    if (userBean.getRoleid() != 1) {
                        if (allowed) {
                            userBean.setStopspeak(0);
                        } else {
                            userBean.setStopspeak(1);
                        }
                    }
                    userBeanList.add(userBean);
                }
                break;
            case 1:
                for (int i = 0; i < len; i++) {
                    UserBean userBean = userList.get(i);
                    if (userBean.getRoleid() != 1) {
                        if (allowed) {
                            // Allowing video leaves a stopvideo of 2, the publish-success value,
                            // as it is. Only users with other values go back to 0.
                            if (userBean.getStopvideo() != 2) {
                                userBean.setStopvideo(0);
                            }
                        } else {
                            userBean.setStopvideo(1);
                        }
                    }
                    userBeanList.add(userBean);
                }
                break;
        }
        if (userListAdapter != null) {
            userListAdapter.setUsers(userBeanList);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen at once and returns true so the key goes no further. Every other
        // key gets the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private DialogHelper errorDialog;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receivers and the event registration belong to this screen and go with it.
        EventBusHelper.getInstance().unregister(this);
        unregisterReceiver(phoneStateReceiver);
        unregisterReceiver(powerReceiver);
        unregisterReceiver(networkReceiver);
        // When trialMode is set, only remote audio is stopped; the room session stays in place.
        if (AppConfig.trialMode) {
            sipUtil.hangupRemoteAudio();
        } else {
            // vm_useLeave is requested before the cache is cleared and the page is replaced with
            // an empty URL. After that the frame drops its renders, message 30 goes to the
            // application's handler and the application leaves the classroom.
            webView.loadUrl("javascript:vm_useLeave()");
            webView.clearCache(true);
            webView.loadUrl("");
            frameLayout.removeAllViews();
            application.getHandler().sendEmptyMessage(30);

            MyApplication.getInstance().exitClassRoom();

            // System.gc only asks the runtime to collect; it does not force it.
            System.gc();
        }
    }
}
