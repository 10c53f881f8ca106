/*
 * Runs a live class screen for a student: a web page loaded into a WebView, a main video area, a
 * small frame for the student's own camera, and a left column of teacher and student videos.
 * Objects posted on the event bus reach the onEventMainThread handlers, which update fields here
 * and shared static state in AppConfig, start or stop streams through sipUtil, and call named
 * JavaScript functions in the page through javascript: URLs. refreshMainView decides which render
 * view fills the main area, and refreshLeftSight decides which teacher view goes in the left
 * column. showWebView and hideWebView hand the screen between the page and the video, releasing or
 * restoring the stream that currentView names. onCreate registers the bus and three broadcast
 * receivers, and onDestroy unregisters them before leaving the class.
 */
package com.torteren.prilator.newclass;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.torteren.prilator.BaseActivity;
import com.torteren.prilator.videoaudio.MultiRenderManager;
import com.torteren.prilator.MyApplication;
import com.torteren.prilator.NetworkStateReceiver;
import com.torteren.prilator.PhoneStateReceiver;
import com.torteren.prilator.PowerBroadCastRecv;
import com.torteren.prilator.R;
import com.torteren.prilator.UserListAdapter;
import com.torteren.prilator.bean.ControlAllVideoBean;
import com.torteren.prilator.bean.EventMessageBean;
import com.torteren.prilator.bean.HandsUpBean;
import com.torteren.prilator.bean.PersonalTalkBean;
import com.torteren.prilator.bean.PrivateChatMessage;
import com.torteren.prilator.bean.PublicTalkForbidenBean;
import com.torteren.prilator.bean.PublicVideoBean;
import com.torteren.prilator.bean.QuitClassBean;
import com.torteren.prilator.bean.ShareBoardBean;
import com.torteren.prilator.bean.ShareScreenBean;
import com.torteren.prilator.bean.StudentVideoBean;
import com.torteren.prilator.bean.SwitchModeBean;
import com.torteren.prilator.bean.SwitchVideoBean;
import com.torteren.prilator.bean.UnShareScreenBean;
import com.torteren.prilator.bean.UserBean;
import com.torteren.prilator.bean.VideoAudioCloseBean;
import com.torteren.prilator.bean.VideoAudioPermissionBean;
import com.torteren.prilator.defineview.MyFrameLayout;
import com.torteren.prilator.defineview.MyWebView;
import com.torteren.prilator.eventbus.EventBusHelper;
import com.torteren.prilator.util.AppConfig;
import com.torteren.prilator.util.DialogHelper;
import com.torteren.prilator.util.JSResult;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torteren.prilator.util.CacheUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Much of the room state lives in static AppConfig fields rather than in this instance, so a new
 * instance starts from whatever values the last one left; onCreate resets only classEnded.
 */
public class NewClassRoom extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_class_room);
        // The render manager is handed once: a repeated 15 keeps it and the views it made.
        sipUtil.setView(new MultiRenderManager(this));
        // Kept for onKeyDown, which steps the music stream volume with the hardware keys.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The dialog stays up until the Integer handler dismisses it on code 18 or code 28.
        showProgressDialog();

        // AppConfig is static and outlives a finished activity, so the flag is cleared again for
        // every new room.
        AppConfig.classEnded = false;

        // Registration ties the onEventMainThread handlers below to the helper's events; onDestroy
        // unregisters this same instance.
        EventBusHelper.getInstance().register(this);

        // Views and fragments must exist before any handler runs, because almost every handler
        // touches webView, bottomFragment or leftSightFragment without a null check.
        initViews();

        phoneStateReceiver = new PhoneStateReceiver();
        powerReceiver = new PowerBroadCastRecv();
        networkReceiver = new NetworkStateReceiver();
        // Each receiver gets its own fresh filter, so the network and power receivers do not also
        // receive the phone-state action.
        IntentFilter filter = new IntentFilter();
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        registerReceiver(phoneStateReceiver, filter);

        filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);

        filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(powerReceiver, filter);

    }

    /**
     * Used as the Log tag for the trace lines in the switching and web view code.
     */
    String className = NewClassRoom.class.getName();
    /**
     * Holds the last helper returned by DialogHelper.getInstance for the error dialogs shown by
     * codes 17, 33 and 42.
     */
    private DialogHelper errorDialog;
    AudioManager audioManager;
    /**
     * Id of the video last put on the main view by the switch-video handler; the empty string
     * means none yet. showWebView and hideWebView look this id up in AppConfig.studentVideoMap to
     * find the stream to release or restore.
     */
    private String currentVideoId = "";
    /**
     * 网页是否正在显示
     */
    private boolean webViewShown = true;
    /**
     * 课件是否正在显示
     */
    private boolean boardShowing = false;
    /**
     * 课件是否开启
     */
    private boolean boardVisible = false;
    private boolean discussAllowed = true;
    /**
     * 判断底部Fragment是否显示
     */
    boolean fragmentsShown = false;
    /**
     * 当前切换的视频是否为自己的视频
     */
    private boolean ownVideoSelected = false;
    /**
     * 自己的视频是否在主画面显示
     */
    private boolean selfVideoVisible = false;
    /**
     * 学生列表
     */
    UserListAdapter userListView;
    /**
     * 左侧视频显示的Fragment
     */
    LeftSightFragment leftSightFragment;
    /**
     * 公聊显示的Fragment
     */
    PublicChatFragment publicChatFragment;
    /**
     * 底部工具栏显示的Fragment
     */
    BottomFragment bottomFragment;
    private TitleFragment titleFragment;
    /**
     * The share URL and source id are kept so that hideWebView can subscribe to the share again
     * when currentView is 1.
     */
    private String shareSourceId = "";
    private String shareScreenUrl = "";
    /**
     * 用户列表
     */
    List<UserBean> userList = new ArrayList<>();
    MyWebView webView;
    /**
     * 显示视频的FrameLayout
     */
    MyFrameLayout mainVideoLayout;
    /**
     * 显示自己视频的LinearLayout
     */
    private LinearLayout selfVideoLayout;
    /**
     * 显示自己视频的FrameLayout
     */
    private FrameLayout selfVideoFrame;
    /**
     * 电话状态监听器
     */
    private PhoneStateReceiver phoneStateReceiver;
    private PowerBroadCastRecv powerReceiver;
    /**
     * 网络状态监听器
     */
    private NetworkStateReceiver networkReceiver;

    /**
     * 初始化控件
     */
    private void initViews() {
        mainVideoLayout = (MyFrameLayout) findViewById(R.id.id_new_class_room_framelayout);
        webView = (MyWebView) findViewById(R.id.id_new_class_room_webview);
        // The AND with FLAG_DEBUGGABLE is non-zero only for a debuggable build, so remote
        // inspection of the page is on in debug builds and off in release builds.
        webView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        selfVideoLayout = (LinearLayout) findViewById(R.id.id_new_class_self_video_layout);
        selfVideoFrame = (FrameLayout) findViewById(R.id.id_self_video_frame);
        // Fragments are created before the page starts loading, so handlers triggered by page
        // events find them in place.
        initFragments();
        initWebView();

        webView.setOnTouchListener(new WebViewTouchListener(this));

        mainVideoLayout.setOnTouchListener(new VideoLayoutTouchListener(this));

        webView.setOnTouchListener(new WebViewGestureListener(this));
    }

    /**
     * Places the four fragments into their containers in one transaction, with each listener given
     * this activity before the commit.
     */
    private void initFragments() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        bottomFragment = new BottomFragment();
        bottomFragment.setListener(new BottomBarListener(this));
        publicChatFragment = new PublicChatFragment();
        publicChatFragment.setListener(new PublicChatListener(this));
        // Chat input starts disabled; the enabling path runs through code outside this activity.
        publicChatFragment.setChatEnabled(false);
        leftSightFragment = new LeftSightFragment();
        titleFragment = new TitleFragment();
        titleFragment.setListener(new TitleBarListener(this));
        transaction.replace(R.id.id_new_class_bottom_fragment, bottomFragment);
        transaction.replace(R.id.id_new_class_public_chat_fragment, publicChatFragment);
        transaction.replace(R.id.id_new_class_left_sight_fragment, leftSightFragment);
        transaction.replace(R.id.id_class_room_func_title, titleFragment);
        transaction.commit();
        // After replace the fragments are visible, so the flag is set to match.
        fragmentsShown = true;
        // handler is a field initializer, so it exists by the time onCreate reaches this call; the
        // message is handled by ClassRoomHandler.
        handler.sendEmptyMessage(0);
    }

    /**
     * A single transaction shows all four fragments, but it runs only when hideFragments last hid
     * them.
     */
    final void showFragments() {
        if (!fragmentsShown) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.show(bottomFragment);
            transaction.show(publicChatFragment);
            transaction.show(leftSightFragment);
            transaction.show(titleFragment);
            transaction.commit();
            fragmentsShown = true;
        }
    }

    /**
     * Hides only the bottom bar and the title; the chat and left column stay on screen. The flag
     * is cleared even if the fragments were already hidden.
     */
    final void hideFragments() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.hide(bottomFragment);
        transaction.hide(titleFragment);
        transaction.commit();
        fragmentsShown = false;
    }

    @JavascriptInterface
    private void initWebView() {
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // Exposes a JSResult object to the page under the global name JSResult, so page script can
        // call its annotated methods; it is built with a WeChat API instance for
        // AppConfig.wxAppId.
        webView.addJavascriptInterface(new JSResult(WXAPIFactory.createWXAPI(this, AppConfig.wxAppId)), "JSResult");
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // Page loading events go to ClassRoomWebViewClient, which holds this activity.
        webView.setWebViewClient(new ClassRoomWebViewClient(this));
        // The whiteboard page is the target of every later javascript: call, so those calls do
        // nothing useful until it has loaded.
        webView.loadUrl(AppConfig.whiteboardUrl);

    }

    /**
     * 转义放入JavaScript单引号字符串中的文本
     */
    private static String escapeJs(String text) {
        // A null argument yields null, and Java string concatenation then writes the four letters
        // null into the script call.
        if (text == null) {
            return null;
        }
        // The backslash must be escaped first; otherwise the backslashes added for quotes and
        // newlines would be doubled again. For example, the text a'b\c becomes a\'b\\c inside the
        // single-quoted JavaScript string. The web view decodes a javascript: URL before it runs it,
        // so % goes in as %25.
        return text.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r").replace("%", "%25");
    }

    /**
     * 处理举手Bean
     */
    public void onEventMainThread(HandsUpBean handsUp) {
        if (handsUp.getStatus() == 0) {
            bottomFragment.setHandsUp(true);
        } else if (handsUp.getStatus() == 1) {
            bottomFragment.setHandsUp(false);
            // Audio is stopped when no mode has arrived yet or when the mode status is 2. With
            // mode 1 or 0 the microphone is left as the mode handler set it.
            if (switchMode == null) {
                // Cleared before each hangup, so the hangup result reported under code 23 tells
                // the page this was not the student's own choice.
                AppConfig.audioClosedBySelf = false;
                sipUtil.hangupLocalAudio();
            } else if (switchMode.getStatus() == 2) {
                AppConfig.audioClosedBySelf = false;
                sipUtil.hangupLocalAudio();
            }
        }
    }

    /**
     * 禁言
     */
    public void onEventMainThread(PublicTalkForbidenBean talkForbidenBean) {
        if (talkForbidenBean.getStatus() == 1) {
            AppConfig.publicChatAllowed = false;
            CacheUtils.showMessage("老师关闭公聊");
        } else if (talkForbidenBean.getStatus() == 0) {
            AppConfig.publicChatAllowed = true;
            CacheUtils.showMessage("老师开启公聊");
        }
    }

    /**
     * 处理列表的Bean
     */
    public void onEventMainThread(List<UserBean> users) {
        // The posted list itself becomes userList, not a copy, so later in-place edits through
        // findUser change that same object.
        userList = users;
        if (userListView != null) {
            // The title reads 在线学生, then the count over the quota in green, then 人; for 12 users
            // and a quota of 30 the middle part is 12/30.
            String text = String.format("在线学生", users.size(), AppConfig.roomQuota) + "<font color=\"green\" >"
                    + users.size() + "/" + AppConfig.roomQuota + "</font>"
                    + String.format("人", users.size(), AppConfig.roomQuota);
            userListView.setUsers(users);
            userListView.setTitle(text);
        }
        // The left column receives the list even while the student list dialog has not been
        // opened.
        leftSightFragment.setUsers(users);
    }

    /**
     * 处理公聊的Bean
     */
    public void onEventMainThread(String message) {
        // Any String posted on the bus ends up here and is sent to the page as a public chat
        // message, with the text escaped for the single-quoted argument.
        webView.loadUrl("javascript:vm_sendPublicMsg('" + escapeJs(message) + "')");
    }

    /**
     * 处理私聊的Bean
     */
    public void onEventMainThread(PrivateChatMessage privateChat) {
        // The message text goes through escapeJs; the user id is inserted as it is.
        webView.loadUrl("javascript:vm_sendMessageprtalk('" + privateChat.getUserid() + "','"
                + escapeJs(privateChat.getMessage()) + "')");
    }

    /**
     * 处理全体禁止音视频的Bean
     */
    public void onEventMainThread(ControlAllVideoBean controlVideo) {
        // Status 1 applies a ban and any other status lifts it; the cmd string picks audio, video
        // or neither.
        if (controlVideo.getStatus() == 1) { // 开启全体禁止
            if (controlVideo.getCmd().equals("controlpanel:forbidenaudio")) {
                // Marks every user whose roleid is not 1 as banned from speaking, only in the list
                // data.
                setUsersMute(2, false);
            }
            if (controlVideo.getCmd().equals("controlpanel:forbidenvideo")) {
                // The own camera is hung up only if it is currently published, state 2; the flag
                // is cleared so the hangup does not count as the student's own choice.
                if (AppConfig.videoState == 2) {
                    AppConfig.videoClosedBySelf = false;
                    sipUtil.hangupVideo();
                }
                setUsersMute(1, false);
                // State 1 is set after the ban whether or not a hangup happened, and the page is
                // told through vm_studentVideoHangupSuccess(1).
                AppConfig.videoState = 1;
                webView.loadUrl("javascript:vm_studentVideoHangupSuccess(1)");
            }
        } else { // 取消全体禁止
            if (controlVideo.getCmd().equals("controlpanel:forbidenaudio")) {
                setUsersMute(2, true);
            }
            if (controlVideo.getCmd().equals("controlpanel:forbidenvideo")) {
                // When the video ban is lifted, video is published again unless the student closed
                // it themselves. Otherwise the page is told the state is 0.
                if (!AppConfig.videoClosedBySelf) {
                    AppConfig.videoState = 2;
                    sipUtil.publishVideo(AppConfig.roomPrefix + AppConfig.roomId);
                }else {
                    AppConfig.videoState = 0;
                    webView.loadUrl("javascript:vm_studentVideoHangupSuccess(0)");
                }
                // Passing true leaves users with stopvideo 2 as they are, so classmates who are
                // publishing keep that mark.
                setUsersMute(1, true);
            }
        }

        // Both buttons are refreshed for every command, since either state may have changed.
        bottomFragment.refreshVideoButton();
        bottomFragment.refreshAudioButton();
    }

    /**
     * The last mode received, or null before any; the hand-up handler reads its status.
     */
    SwitchModeBean switchMode;

    /**
     * 切换模式
     */
    public void onEventMainThread(SwitchModeBean mode) {
        switchMode = mode;
        if (mode.getStatus() == 1) {
            AppConfig.audioState = 2;
            sipUtil.publishAudio(AppConfig.roomPrefix + AppConfig.roomId);
        } else if (mode.getStatus() == 0) {
            if (AppConfig.audioState == 2) {
                AppConfig.audioClosedBySelf = false;
                sipUtil.hangupLocalAudio();
            }
            AppConfig.audioState = 1;
        }

        bottomFragment.refreshAudioButton();

    }

    /**
     * 私聊处理
     */
    public void onEventMainThread(PersonalTalkBean personChat) {
        // Integer.parseInt throws a NumberFormatException if myUserId is not a number, so it must
        // hold the numeric id.
        if (personChat.getUserid() == Integer.parseInt(AppConfig.myUserId)) {
            // For the own id the status only switches public chat: 0 allows and any other value
            // blocks.
            if (personChat.getStatus() == 0) {
                AppConfig.publicChatAllowed = true;
            } else {
                AppConfig.publicChatAllowed = false;
            }
        } else {
            // findUser sets the position in the list that the write-back below uses.
            UserBean user = findUser(personChat.getUserid() + "");
            if (personChat.getStatus() == 0) {
                if (user == null) {
                    return;
                }
                user.setStopchat(0);
            } else if (personChat.getStatus() == 1) {
                if (user == null) {
                    return;
                }
                user.setStopchat(1);
            }
            // Writes the changed user back at the index found by findUser; this holds only because
            // nothing alters the list between the lookup and this line, all on the main thread.
            userList.set(user.getPositionInList(), user);
            if (userListView != null) {
                userListView.setUsers(userList);
            }
        }
    }

    /**
     * 切换视频
     */
    public void onEventMainThread(SwitchVideoBean switchVideo) {
        // Calls toString on the id, so a switch event without a video id throws here.
        String videoid = switchVideo.getVideoid().toString();

        // 先取消自己视频在主画面显示的标记
        ownVideoSelected = false;

        /*********** 把原来的视频给隐藏了 ************/
        if (AppConfig.studentVideoShown) {
            AppConfig.studentVideoShown = false;
            StudentVideoBean mStudentVideoBean = AppConfig.studentVideoMap.get(currentVideoId);
            if (mStudentVideoBean != null) {
                mStudentVideoBean.setInuse(false);
                // A stream that the left list also shows stays open; otherwise it is hung up and
                // marked, so a later switch back opens a new one.
                if (!mStudentVideoBean.isListShow()) {// 如果列表不显示，则断开连接
                    sipUtil.hangupStudentListVideo(mStudentVideoBean.getVideoId());
                    mStudentVideoBean.setVideoHangup(true);
                }
                AppConfig.studentVideoMap.put(currentVideoId, mStudentVideoBean);

            }
        }

        if (videoid.equals("t_1")) {
            AppConfig.currentCamera = 1;
            // Without a source id for camera 1 the method returns early: currentCamera has
            // changed, but currentVideoId and the left column keep their old state.
            if (AppConfig.videoSourceId == null || AppConfig.videoSourceId.equals(""))
                return;
            refreshMainView();
        } else if (videoid.equals("t_2")) {
            AppConfig.currentCamera = 2;
            if (AppConfig.video2SourceId == null || AppConfig.video2SourceId.equals(""))
                return;
            refreshMainView();
        } else if (videoid.equals(AppConfig.myUserId)) { // 如果是学生自己的话，则特别显示
            ownVideoSelected = true;
            AppConfig.studentVideoShown = true;
        } else {
            // A classmate whose stream is still open is reused: it is marked in use and its render
            // name becomes the student render that refreshMainView shows.
            StudentVideoBean mStudentVideoBean = AppConfig.studentVideoMap.get(videoid);
            if (mStudentVideoBean != null && !mStudentVideoBean.isVideoHangup()) {
                Log.v(className, "---------------------------------------------- 8");
                mStudentVideoBean.setInuse(true);
                AppConfig.studentVideoMap.put(videoid, mStudentVideoBean);
                AppConfig.currentStudentRender = mStudentVideoBean.getVideoName();
                AppConfig.studentVideoShown = true;
            } else {
                Log.v(className, "---------------------------------------------- 9");
                String sourceId = MyApplication.videoSourceIds.get(videoid);
                // A new stream is requested only while the page is hidden; while the page is
                // visible, hideWebView requests it later from currentVideoId.
                if (sourceId != null && webView.getVisibility() == View.GONE) {
                    Log.v(className, "---------------------------------------------- 10");
                    sipUtil.getStudentVideo1(videoid, AppConfig.roomPrefix + AppConfig.roomId, sourceId);
                }
            }

            // Set even when no stream could be found or opened yet, so refreshMainView will pick
            // the student branch.
            AppConfig.studentVideoShown = true; // 是否显示 学生视频

        }
        // The teacher branches also reach this call after their own refreshMainView, so those
        // cases redraw twice.
        refreshMainView();
        currentVideoId = videoid;
        Log.v(className, "---------------------------------------------- currentVideoID11 = " + currentVideoId);
        refreshLeftSight();
        // a student's video that the main view let go goes back into its tile
        leftSightFragment.setUsers(userList);
    }

    /**
     * 共享屏幕
     */
    public void onEventMainThread(ShareScreenBean screenBean) {
        // Builds the share URL from the room prefix and the room id in the event; for prefix p and
        // room 12 it is p12.
        shareScreenUrl = AppConfig.roomPrefix + screenBean.getRoomid();
        sipUtil.getShareScreen(shareScreenUrl, screenBean.getSource_id());
        shareSourceId = screenBean.getSource_id();
        // hideWebView then acts on currentView; with currentView 1 it requests the share again
        // with the values stored just above.
        hideWebView();
    }

    /**
     * 取消共享屏幕
     */
    public void onEventMainThread(UnShareScreenBean screenBean) {
        // Redraws the main view from the shared flags; the board page returns only if the teacher
        // had it switched on.
        refreshMainView();
        if (boardVisible) {
            showWebView();
        }
    }

    /**
     * 展示课件
     */
    public void onEventMainThread(ShareBoardBean boardBean) {
        // With a screen share running the board is kept hidden even when asked to show, but
        // boardVisible below still records the request.
        if (boardBean.isShow() && !AppConfig.shareScreenOn) {
            showWebView();
            boardShowing = true;
        } else {
            hideWebView();
            boardShowing = false;
        }
        if (boardBean.isShow()) {
            boardVisible = true;
        } else {
            boardVisible = false;
        }
    }

    /**
     * 公共视频音频
     */
    public void onEventMainThread(PublicVideoBean publicVideo) {
        // For the teacher, source_name selects camera 1, camera 2 or audio; an old camera stream
        // is hung up before the new source is requested.
        if (publicVideo.isTeacher()) {
            if (publicVideo.getSource_name().equals("video")) {
                if (AppConfig.remoteVideoOn) {
                    sipUtil.hungupTeacherV1();
                    AppConfig.remoteVideoOn = false;
                }
                AppConfig.videoSourceId = publicVideo.getSource_id();
                sipUtil.getVideo(AppConfig.roomPrefix + AppConfig.roomId, publicVideo.getSource_id());
                // Camera 1 takes the main view only when the board is not on screen; currentView 3
                // is then what hideWebView and refreshMainView act on.
                if (!boardShowing) {
                    hideWebView();
                    AppConfig.currentView = 3;
                }
            } else if (publicVideo.getSource_name().equals("video2")) {
                if (AppConfig.remoteVideo1On) {
                    sipUtil.hungupTeacherV2();
                    AppConfig.remoteVideo1On = false;
                }
                AppConfig.video2SourceId = publicVideo.getSource_id();
                sipUtil.getVideo1(AppConfig.roomPrefix + AppConfig.roomId, publicVideo.getSource_id());
            } else if (publicVideo.getSource_name().equals("audio")) {
                // Audio is requested only when it is not already on, so a repeated audio event
                // does not open a second stream.
                if (!AppConfig.remoteAudioOn) {
                    sipUtil.getAudio(AppConfig.roomPrefix + AppConfig.roomId,
                            AppConfig.roomPrefix + AppConfig.roomId);
                }
            }
        } else {
            // For a classmate, a successful publish marks the user as publishing video (stopvideo
            // 2) or audio (stopspeak 2).
            UserBean user = findUser(publicVideo.getUserid());
            if (publicVideo.getCmd().equals("video:video_publish_success")) {
                if (user == null) {
                    return;
                }
                user.setStopvideo(2);
                // 如果正在看的是这个学生
                StudentVideoBean studentVideo = AppConfig.studentVideoMap.get(publicVideo.getUserid());
                if (studentVideo != null) {
                    // If this classmate's stream is the one in use on the main view, it is closed
                    // and reopened with the new source id, into the list when the list shows it
                    // and into the main view otherwise.
                    if (studentVideo.isInuse()) {
                        sipUtil.hangupStudentListVideo(studentVideo.getVideoId());
                        if (studentVideo.isListShow()) {
                            sipUtil.getStudentListVideo(publicVideo.getUserid(),
                                    AppConfig.roomPrefix + AppConfig.roomId, publicVideo.getSource_id());
                        } else {
                            if (studentVideo.isInuse()) {
                                sipUtil.getStudentVideo1(publicVideo.getUserid(),
                                        AppConfig.roomPrefix + AppConfig.roomId, publicVideo.getSource_id());
                            }
                        }
                    }
                }
            } else if (publicVideo.getCmd().equals("video:audio_publish_success")) {
                if (user == null) {
                    return;
                }
                user.setStopspeak(2);
            }
            // A user who is not in the list changes nothing, whatever the command.
            if (user == null) {
                return;
            }
            userList.set(user.getPositionInList(), user);
            if (userListView != null) {
                userListView.setUsers(userList);
            }
            leftSightFragment.setUsers(userList);
        }
    }

    /**
     * 控制右边学生视频与音频
     */
    public void onEventMainThread(VideoAudioCloseBean audioCloseBean) {
        // The cmd picks video or speech, and status 0 or 1 sets the matching stop flag; the
        // changed user is written back and shown in the list and the left column.
        UserBean user = findUser(audioCloseBean.getUserid() + "");
        if (audioCloseBean.getCmd().equals("userctrl:stopvideo")) {
            if (user == null) {
                return;
            }
            if (audioCloseBean.getStatus() == 0) {
                user.setStopvideo(0);
            } else if (audioCloseBean.getStatus() == 1) {
                user.setStopvideo(1);
            }
        } else if (audioCloseBean.getCmd().equals("userctrl:stopspeak")) {
            if (user == null) {
                return;
            }
            if (audioCloseBean.getStatus() == 0) {
                user.setStopspeak(0);
            } else if (audioCloseBean.getStatus() == 1) {
                user.setStopspeak(1);
            }
        }
        if (user == null) {
            return;
        }
        userList.set(user.getPositionInList(), user);
        if (userListView != null) {
            userListView.setUsers(userList);
        }
        leftSightFragment.setUsers(userList);
    }

    /**
     * Brings the page to the front, puts the own camera back in the small frame if it was on the
     * main view, then releases the stream that was behind the page. currentView is left as it was,
     * so hideWebView can restore the same source later.
     */
    private void showWebView() {
        webViewShown = true;
        webView.setVisibility(View.VISIBLE);
        refreshLeftSight();
        if (selfVideoVisible) {
            showSelfVideo();
        }

        if (AppConfig.currentView == 2) {
            StudentVideoBean mStudentVideoBean = AppConfig.studentVideoMap.get(currentVideoId);
            // A classmate stream shown only in the main view is hung up and marked; one that the
            // list also shows only stops being in use.
            if (mStudentVideoBean != null && !mStudentVideoBean.isListShow()) {
                sipUtil.hangupStudentListVideo(mStudentVideoBean.getVideoId());
                mStudentVideoBean.setVideoHangup(true);
                mStudentVideoBean.setInuse(false);
                AppConfig.studentVideoMap.put(currentVideoId, mStudentVideoBean);
            } else if (mStudentVideoBean != null && mStudentVideoBean.isListShow()) {
                mStudentVideoBean.setInuse(false);
                AppConfig.studentVideoMap.put(currentVideoId, mStudentVideoBean);
            }
        } else if (AppConfig.currentView == 1) {
            sipUtil.hangupShareScreen();
        }
    }

    /**
     * Hides the page and restores what currentView says should be behind it: a classmate stream,
     * the screen share, or a teacher camera through refreshMainView.
     */
    private void hideWebView() {
        Log.v(className, "---------------------------------------------- currentVideoID = " + currentVideoId);
        webViewShown = false;
        webView.setVisibility(View.GONE);
        refreshLeftSight();
        if (selfVideoVisible) {
            hideSelfVideo();
        }
        if (AppConfig.currentView == 2) {
            Log.v(className, "---------------------------------------------- 1 ");
            // Runs when a video was already chosen, or when no video was chosen but the class has
            // a default student video.
            if (!currentVideoId.equals("") || AppConfig.hasDefaultStudentVideo) {
                StudentVideoBean mStudentVideoBean = AppConfig.studentVideoMap.get(currentVideoId);
                if (mStudentVideoBean != null) {
                    Log.v(className, "----------------------------------------------hh = " + mStudentVideoBean.toString());
                }
                // The stream is still open, so its render view can be shown as it is.
                if (mStudentVideoBean != null && !mStudentVideoBean.isVideoHangup()) {
                    Log.v(className, "---------------------------------------------- 2 ");
                } else if (currentVideoId == null || currentVideoId.equals("")) {
                    Log.v(className, "---------------------------------------------- 5 ");
                    String userid = MyApplication.getJoinClass().getVideoid();
                    if (userid != null && !userid.equals("")) {
                        sipUtil.getStudentVideo1(userid, AppConfig.roomPrefix + AppConfig.roomId,
                                MyApplication.videoSourceIds.get(userid));
                        AppConfig.studentVideoShown = true;
                        currentVideoId = userid;
                        refreshMainView();
                    }
                } else if (mStudentVideoBean != null) {
                    // An id with no entry (the own video, which stays on the main view) needs nothing.
                    if (mStudentVideoBean.isInuse()) {
                        Log.v(className, "---------------------------------------------- 3 ");
                    } else {
                        String sourceId = MyApplication.videoSourceIds.get(currentVideoId);
                        // A stream that was released is requested again only if a source id is
                        // known and the left list is not showing it.
                        if (sourceId != null && !mStudentVideoBean.isListShow()) {
                            sipUtil.getStudentVideo1(currentVideoId, AppConfig.roomPrefix + AppConfig.roomId,
                                    sourceId);
                            Log.v(className, "---------------------------------------------- 4 ");
                        }
                    }
                }

            }
        } else if (AppConfig.currentView == 1) {
            Log.v(className, "---------------------------------------------- 6 ");
            sipUtil.getShareScreen(shareScreenUrl, shareSourceId);
        } else if (AppConfig.currentView == 3 || AppConfig.currentView == 4) {
            Log.v(className, "---------------------------------------------- 7 ");
            refreshMainView();
        }
    }

    /**
     * Redraws the main area in priority order and records the chosen source in
     * AppConfig.currentView.
     */
    private void refreshMainView() {
        // When another video is chosen while the own camera held the main view, the own camera
        // goes back to the small frame.
        if (!ownVideoSelected && selfVideoVisible) {
            showSelfVideo();
            selfVideoVisible = false;
        }
        // The priority order is screen share, then student video, then teacher video 1 or 2.
        // currentView records the result: 1 is share, 2 is student, 3 is teacher 1 and 4 is
        // teacher 2.
        if (AppConfig.shareScreenOn) {
            // The share is already on the main view, so returning here avoids adding its render
            // again.
            if (AppConfig.currentView == 1) {
                return;
            }
            mainVideoLayout.removeAllViews();
            mainVideoLayout.addView(sipUtil.getView(AppConfig.shareRender));
            // The mode is set before hideWebView, which acts on it: with a teacher mode still set it
            // would call back into this method without end.
            AppConfig.currentView = 1;
            hideWebView();
        } else if (AppConfig.studentVideoShown) {
            // While the page is visible a student video is not drawn; hideWebView calls back here
            // once the page is gone.
            if (webView.getVisibility() == View.VISIBLE) {
                return;
            }
            mainVideoLayout.removeAllViews();
            // Moving the own camera to the main area empties the small frame first, so the local
            // render is attached in only one place.
            if (ownVideoSelected) {
                selfVideoVisible = true;
                hideSelfVideo();
                mainVideoLayout.addView(sipUtil.getView(AppConfig.localRender));
            } else {
                mainVideoLayout.addView(sipUtil.getView(AppConfig.currentStudentRender));
            }
            AppConfig.currentView = 2;
        } else if (AppConfig.currentCamera == 1) {
            // Both branches clear the layout; only when camera 1 was already the current view and
            // its stream is off does the method stop, leaving the main area empty.
            if (AppConfig.currentView != 3) {
                mainVideoLayout.removeAllViews();
            } else {
                mainVideoLayout.removeAllViews();
                if (!AppConfig.remoteVideoOn) {
                    return;
                }
            }
            // The teacher view is attached only while the page is hidden, but currentView is set
            // to 3 either way, so hideWebView can add it later.
            if (webView.getVisibility() != View.VISIBLE) {
                mainVideoLayout.addView(sipUtil.getView(AppConfig.teacherRender));
            }
            AppConfig.currentView = 3;
        } else if (AppConfig.currentCamera == 2) {
            if (AppConfig.currentView != 4) {
                mainVideoLayout.removeAllViews();
            } else {
                mainVideoLayout.removeAllViews();
                if (!AppConfig.remoteVideo1On) {
                    return;
                }
            }
            if (webView.getVisibility() != View.VISIBLE) {
                mainVideoLayout.addView(sipUtil.getView(AppConfig.teacherRender1));
            }
            AppConfig.currentView = 4;
        }
        Log.v(className, "--------------------------------------------- CHANGE MAIN VIDEO " + AppConfig.currentView);
    }

    /**
     * Picks which teacher mirror view the left column shows, so that it does not duplicate the
     * main view. With both cameras on, it shows the camera that is not selected: camera 1 selected
     * gives mirror 1, camera 2 selected gives the camera 1 mirror. With one camera on, its mirror
     * is shown unless the page is hidden and no student video or share is on the main area,
     * because the teacher then already fills it.
     */
    private void refreshLeftSight() {
        if (AppConfig.remoteVideoOn && AppConfig.remoteVideo1On) {
            if (AppConfig.currentCamera == 1) {
                leftSightFragment.showTeacherVideo(sipUtil.getView(AppConfig.teacherMirrorRender1));
            } else if (AppConfig.currentCamera == 2) {
                leftSightFragment.showTeacherVideo(sipUtil.getView(AppConfig.teacherMirrorRender));
            }
        } else if (AppConfig.remoteVideoOn && !AppConfig.remoteVideo1On) {
            if (!AppConfig.shareScreenOn) {
                if (webViewShown) {
                    leftSightFragment.showTeacherVideo(sipUtil.getView(AppConfig.teacherMirrorRender));
                } else {
                    if (AppConfig.studentVideoShown) {
                        leftSightFragment.showTeacherVideo(sipUtil.getView(AppConfig.teacherMirrorRender));
                    } else {
                        leftSightFragment.clearTeacherVideo();
                    }
                }
            } else {
                leftSightFragment.showTeacherVideo(sipUtil.getView(AppConfig.teacherMirrorRender));
            }
        } else if (!AppConfig.remoteVideoOn && AppConfig.remoteVideo1On) {
            if (!AppConfig.shareScreenOn) {
                if (webViewShown) {
                    leftSightFragment.showTeacherVideo(sipUtil.getView(AppConfig.teacherMirrorRender1));
                } else {
                    if (AppConfig.studentVideoShown) {
                        leftSightFragment.showTeacherVideo(sipUtil.getView(AppConfig.teacherMirrorRender1));
                    } else {
                        leftSightFragment.clearTeacherVideo();
                    }
                }
            } else {
                leftSightFragment.showTeacherVideo(sipUtil.getView(AppConfig.teacherMirrorRender1));
            }
        } else if (!AppConfig.remoteVideoOn && !AppConfig.remoteVideo1On) {
            // With neither teacher camera on, the left column has no teacher view.
            leftSightFragment.clearTeacherVideo();
        }
    }

    /**
     * Linear search by exact string match on userid; it records the index in the returned user,
     * which callers use for userList.set. It returns the list's own object, so edits show in
     * userList at once.
     */
    private UserBean findUser(String userid) {
        int length = userList.size();
        for (int i = 0; i < length; i++) {
            if (userList.get(i).getUserid().equals(userid)) {
                UserBean user = userList.get(i);
                user.setPositionInList(i);
                return user;
            }
        }
        return null;
    }

    /**
     * 处理用户的音频视频权限
     */
    public void onEventMainThread(VideoAudioPermissionBean videoAudio) {
        if (videoAudio.getUserid() == Integer.parseInt(AppConfig.myUserId)) { // 自己
            switch (videoAudio.getCmd()) {
            case "video:audio_ban":
                // Cleared so the hangup counts as forced; code 23 then reports state 1 to the
                // page.
                AppConfig.audioClosedBySelf = false;
                sipUtil.hangupLocalAudio();
                CacheUtils.showMessage("结束发言！");
                AppConfig.audioState = 1;
                break;
            case "video:audio_noban":
                // When the audio ban is lifted and the student closed the microphone themselves,
                // the page is told the state is 0 and nothing is published again.
                if (!AppConfig.audioClosedBySelf) { // 开启发言权限
                    AppConfig.audioState = 2;
                    sipUtil.publishAudio(AppConfig.roomPrefix + AppConfig.roomId);
                } else {
                    AppConfig.audioState = 0;
                    webView.loadUrl("javascript:vm_studentAudioHangupSuccess(0)");
                }
                break;
            case "video:video_ban":
                // Unlike the audio ban, the hangup comes before the flag is cleared; the page is
                // told the result when code 22 arrives.
                sipUtil.hangupVideo();
                AppConfig.videoState = 1;
                AppConfig.videoClosedBySelf = false;
                break;
            case "video:video_noban":
                if (!AppConfig.videoClosedBySelf) {
                    AppConfig.videoState = 2;
                    sipUtil.publishVideo(AppConfig.roomPrefix + AppConfig.roomId);
                } else {
                    AppConfig.videoState = 0;
                    webView.loadUrl("javascript:vm_studentVideoHangupSuccess(0)");
                }
                break;
            }
        } else { // 其他同学
            // A classmate who is not in the list is skipped before any button refresh.
            UserBean user = findUser(videoAudio.getUserid() + "");
            if (user == null) {
                return;
            }
            switch (videoAudio.getCmd()) {
            case "video:audio_ban":
                user.setStopspeak(1);
                break;
            case "video:audio_noban":
                user.setStopspeak(0);
                break;
            case "video:video_ban":
                user.setStopvideo(1);
                break;
            case "video:video_noban":
                user.setStopvideo(0);
                break;
            }

            userList.set(user.getPositionInList(), user);
            if (userListView != null) {
                userListView.setUsers(userList);
            }
        }

        bottomFragment.refreshVideoButton();
        bottomFragment.refreshAudioButton();
    }

    /**
     * When the leaving id is the current user, both teacher camera flags are cleared and the page
     * is shown if no student video is up; any other id is removed from the list by a task posted
     * to the handler.
     */
    public void onEventMainThread(QuitClassBean quitClassBean) {
        if (MyApplication.currentUser != null
                && quitClassBean.getUserId().equals(MyApplication.currentUser.getUserid() + "")) {
            AppConfig.remoteVideoOn = false;
            AppConfig.remoteVideo1On = false;
            if (!AppConfig.studentVideoShown) {
                showWebView();
            }
        } else {
            QuitClassTask task = new QuitClassTask();
            task.setQuitBean(quitClassBean);
            // Posting puts the removal after the work already queued on the main thread.
            handler.post(task);
        }
    }

    /**
     * Carries one quit event into the handler queue; setQuitBean must be called before posting,
     * because run reads quitBean.
     */
    class QuitClassTask implements Runnable {

        private QuitClassBean quitBean;

        public void setQuitBean(QuitClassBean quitBean) {
            this.quitBean = quitBean;
        }

        @Override
        public void run() {
            // This runs on the main thread, as the other handlers that use the list do. It removes at
            // most one entry, the first whose userid matches, and stops there.
            int size = userList.size();
            String userid = quitBean.getUserId();
            for (int i = 0; i < size; i++) {
                if (userid.equals(userList.get(i).getUserid())) {
                    // The left column is told about the student before the entry is removed.
                    leftSightFragment.updateStudent(userid);
                    userList.remove(i);
                    break;
                }
            }
            // Any pending message 3 is removed before a new one is queued 500 ms later, so several
            // quits close together lead to one message.
            handler.removeMessages(3);
            handler.sendEmptyMessageDelayed(3, 500);
        }
    }

    /**
     * Built when the activity is constructed, before onCreate, so initFragments can send to it.
     */
    Handler handler = new ClassRoomHandler(this);

    /**
     * 显示自己的视频
     */
    private void showSelfVideo() {
        selfVideoLayout.setVisibility(View.VISIBLE);
        selfVideoFrame.setVisibility(View.VISIBLE);
        GLSurfaceView view = sipUtil.getView(AppConfig.localMirrorRender);
        view.setZOrderMediaOverlay(true);
        selfVideoFrame.addView(view);
    }

    /**
     * 隐藏自己的视频
     */
    private void hideSelfVideo() {
        selfVideoLayout.setVisibility(View.GONE);
        selfVideoFrame.removeAllViews();
        selfVideoFrame.setVisibility(View.GONE);
    }

    /**
     * 设置学生开闭mute
     * 
     * @param type
     * @param allowed
     */
    private void setUsersMute(int type, boolean allowed) {
        // Holds the same user objects as userList, so the flags also change in userList; with any
        // other type the list stays empty and the adapter is given an empty list. The shown code
        // calls this only with 1 and 2.
        List<UserBean> users = new ArrayList<>();
        int size = userList.size();
        switch (type) {
        case 1: // 视频
            for (int i = 0; i < size; i++) {
                UserBean user = userList.get(i);
                if (user.getRoleid() != 1) {
                    if (allowed) {
                        // Lifting a video ban keeps stopvideo 2, the mark of a user who is already
                        // publishing.
                        if (user.getStopvideo() != 2) {
                            user.setStopvideo(0);
                        }
                    } else {
                        user.setStopvideo(1);
                    }
                }

                users.add(user);
            }
            break;
        case 2: // 音频
            for (int i = 0; i < size; i++) {
                UserBean user = userList.get(i);
                if (user.getRoleid() != 1) {
                    if (allowed) {
                        user.setStopspeak(0);
                    } else {
                        user.setStopspeak(1);
                    }
                }
                users.add(user);
            }
            break;
        case 3: // 聊天
            for (int i = 0; i < size; i++) {
                UserBean user = userList.get(i);
                if (user.getRoleid() != 1) {
                    if (allowed) {
                        user.setStopchat(0);
                    } else {
                        user.setStopchat(1);
                    }
                }
                users.add(user);
            }
            break;
        }
        if (userListView != null) {
            userListView.setUsers(users);
        }
    }

    /**
     * Each code runs one action; the Integer handler has no default, so unlisted codes do nothing.
     */
    public void onEventMainThread(Integer code) {
        switch (code) {
        case 2:
            webView.loadUrl("javascript:vm_studentHandspeak()");
            break;
        case 17:
            // Codes 17, 33 and 42 each show an error dialog with their own message.
            errorDialog = DialogHelper.getInstance();
            errorDialog.show(this, "服务器断开连接，请重试");
            break;
        case 18:
            dismissProgressDialog();
            // Finishing leads to onDestroy, which unregisters everything and leaves the room.
            finish();
            break;
        case 33:
            errorDialog = DialogHelper.getInstance();
            errorDialog.show(this, "您已在其他地方登录，请退出！");
            break;
        case 16:
            webView.loadUrl("javascript:vm_an_getMyselfUserid()");
            break;
        case 29:
            sipUtil.hangupRemoteAudio();
            break;
        case 34:
            // Codes 34 and 40 redraw the main view and then the left column from the updated
            // flags.
            refreshMainView();
            discussAllowed = false;
            refreshLeftSight();
            break;
        case 39:
            refreshLeftSight();
            break;
        case 40:
            refreshMainView();
            discussAllowed = false;
            refreshLeftSight();
            break;
        case 31:
            // The flag is cleared before the class audio is requested again.
            AppConfig.audioPending = false;
            sipUtil.getAudio(AppConfig.roomPrefix + AppConfig.roomId,
                    AppConfig.roomPrefix + AppConfig.roomId);
            break;
        case 36:
            if (bottomFragment != null) {
                bottomFragment.refreshVideoButton();
            }
            break;
        case 37:
            if (bottomFragment != null) {
                bottomFragment.refreshAudioButton();
            }
            break;
        case 38:
            if (MyApplication.getJoinClass() != null) {
                // Sets the title to the classroom name from the joined class, when a class has
                // been joined.
                titleFragment.setTitle(MyApplication.getJoinClass().getClassroom().getName());
            }
            break;
        case 43:
            if (bottomFragment != null) {
                bottomFragment.setButtonsEnabled(true);
            }
            // the students' videos are fetched into the left column once the class audio is up
            leftSightFragment.setUsers(userList);
            break;
        case 44:
            if (bottomFragment != null) {
                bottomFragment.setButtonsEnabled(false);
            }
            break;
        case 35:
            // Unlike code 38, this assumes the joined class is non-null. A board switched off
            // hides the page and clears both board flags; a board switched on only sets them.
            if (!MyApplication.getJoinClass().isShow()) {
                hideWebView();
                refreshLeftSight();
                boardVisible = false;
                boardShowing = false;
            } else {
                boardVisible = true;
                boardShowing = true;
            }
            break;
        case 42:
            errorDialog = DialogHelper.getInstance();
            errorDialog.show(this, "订阅或发布视频音频失败，请退出后再试");
            break;

        case 28:
            if (!MyApplication.getJoinClass().isShow()) {
                boardVisible = false;
                boardShowing = false;
            } else {
                boardVisible = true;
                boardShowing = true;
            }
            dismissProgressDialog();
            // The page is asked for the member list, and for the live parameters when
            // AppConfig.isLive is set.
            webView.loadUrl("javascript:vm_an_getMembers()");
            if (AppConfig.isLive) {
                webView.loadUrl("javascript:vm_an_getLiveParam()");
            }
            break;

        case 11:
            // Removing first and delaying 1 s means a burst of code 11 yields one message 2.
            handler.removeMessages(2);
            handler.sendEmptyMessageDelayed(2, 1000);
            break;
        case 15:
            sipUtil.init(application.getHandler(), 3, "203.0.113.10", "videoroom.example", 7891);
            // The control panel flags decide at start whether the hand-up button is on (raise-hand
            // flag 0) and whether public chat is blocked (discuss flag 1).
            if (MyApplication.getJoinClass().getControlpanel().getSwitch_global_raise_hand_permission() == 0) {
                bottomFragment.setHandsUp(true);
            }
            if (MyApplication.getJoinClass().getControlpanel().getSwitch_discuss_zone_permission() == 1) {
                AppConfig.publicChatAllowed = false;
            }
            break;
        case 20:
            // Reports the publish result to the page, then shows the own camera in the small
            // frame.
            webView.loadUrl("javascript:vm_studentVideoPublishSuccess('" + AppConfig.localVideoInfo + "')");
            showSelfVideo();
            break;
        case 21:
            webView.loadUrl("javascript:vm_studentAudioPublishSuccess('" + AppConfig.localAudioInfo + "')");
            CacheUtils.showMessage("开始发言！");
            break;
        case 22:
            // Video state 1 reports a forced hangup, anything else reports 0; either way the own
            // camera leaves the screen.
            if (AppConfig.videoState == 1) {
                webView.loadUrl("javascript:vm_studentVideoHangupSuccess(1)");
            } else {
                webView.loadUrl("javascript:vm_studentVideoHangupSuccess(0)");
            }
            selfVideoVisible = false;
            hideSelfVideo();
            break;
        case 23:
            // Reports 0 for a microphone the student closed and 1 for a forced close.
            if (AppConfig.audioClosedBySelf)
                webView.loadUrl("javascript:vm_studentAudioHangupSuccess(0)");
            else
                webView.loadUrl("javascript:vm_studentAudioHangupSuccess(1)");
            break;
        case 27:
            discussAllowed = true;
            break;
        case 30:
            // A new adapter is made on each code 30, wrapping the current userList, and it becomes
            // the one the handlers update.
            userListView = new UserListAdapter(this, userList);
            userListView.show();
            break;
        }
    }

    /**
     * Maps the call id from the event back to the key of the first matching stream and refreshes
     * that student's tile in the left column.
     */
    public void onEventMainThread(EventMessageBean eventMessageBean) {
        for (Map.Entry<String, StudentVideoBean> entry : AppConfig.studentVideoMap.entrySet()) {
            // Each event ends at the first stream whose video id matches callId.
            if (eventMessageBean.getCallId() == entry.getValue().getVideoId()) {
                leftSightFragment.updateStudent(entry.getKey());
                break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consume = true; // 是否消耗事件
        switch (keyCode) {
        case KeyEvent.KEYCODE_VOLUME_UP: // 音量上键
            int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC); // 获取系统最大音量
            int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC); // 系统当前音量值
            if (volume < max) { // 如果当前音量值小于最大音量值
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                        AudioManager.FLAG_SHOW_UI); // 增加音量值
            }
            break;

        case KeyEvent.KEYCODE_VOLUME_DOWN: // 音量下键
            if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) > 0) { // 如果当前音量大于0
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
                        AudioManager.FLAG_SHOW_UI); // 减少音量值
            }
            break;
        case KeyEvent.KEYCODE_VOLUME_MUTE: // 静音键
            break;
        case KeyEvent.KEYCODE_BACK: // 返回键
            finish();
            break;
        default: // 其他按键交给父类处理
            consume = super.onKeyDown(keyCode, event);
            break;
        }
        return consume;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receivers and the bus registration belong to this instance; a new one registers its own.
        EventBusHelper.getInstance().unregister(this);
        unregisterReceiver(phoneStateReceiver);
        unregisterReceiver(powerReceiver);
        unregisterReceiver(networkReceiver);
        // During a restart only the remote audio is dropped. The page stays as it is.
        if (AppConfig.trialMode) {
            sipUtil.hangupRemoteAudio();
        } else {
            handler.removeMessages(1);
            // The page is told the user is leaving before it is unloaded, so the call runs while
            // the page is still there.
            webView.loadUrl("javascript:vm_useLeave()");
            webView.loadUrl("");
            mainVideoLayout.removeAllViews();
            // Sends 30 to the application's handler, then exitClassRoom runs.
            application.getHandler().sendEmptyMessage(30);
            MyApplication.getInstance().exitClassRoom();
            System.gc();
        }
    }
}
