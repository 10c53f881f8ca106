/*
 * Runs the student's view of a live class: a web view shows the class page and board, and a frame
 * layout shows one video render at a time from sipUtil. Events reach the main thread through the
 * event bus as integer codes or bean types. Each handler updates shared AppConfig flags, the local
 * users list and the sipUtil session, and tells the page what happened by loading javascript:
 * URLs. The permission handlers share the users list through findUser, which records each match's
 * index so the handler can write it back with users.set. Registrations made in onCreate are undone
 * in onDestroy, and the wake lock is held between onResume and onPause.
 */
package com.torteren.prilator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.prilator.sip.SipHandler;
import com.prilator.sip.SipUtil;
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
import com.torteren.prilator.defineview.CustomProgressDialog;
import com.torteren.prilator.eventbus.EventBusHelper;
import com.torteren.prilator.util.AppConfig;
import com.torteren.prilator.util.DialogHelper;
import com.torteren.prilator.util.JSResult;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torteren.prilator.util.CacheUtils;
import com.umeng.socialize.controller.UMSocialService;

import java.util.ArrayList;
import java.util.List;

import org.webrtc.PeerConnectionFactory;

/**
 * Receives class events only between the event bus registration in onCreate and the unregistration
 * in onDestroy.
 */
public class StudentClassShow extends Activity {

	private WebView webView;
	private FrameLayout frameLayout;
	private View rootView;
	private SipUtil sipUtil;
	ControlPanel controlPanel;
	private List<UserBean> users = new ArrayList<UserBean>();
	private UserListAdapter userListView;
	String logTag = StudentClassShow.class.getCanonicalName();
	private DialogHelper tipper;
	/**
	 * True while the teacher's last board state is shown; while false, a teacher video republish
	 * also hides the web view.
	 */
	private boolean boardShowing = false;
	boolean ready = true;
	/**
	 * The teacher's last show or hide request for the board, kept so the board can be restored
	 * when screen sharing ends.
	 */
	private boolean boardShown = false;
	private SwitchModeBean switchMode;
	private boolean locked = false;
	/**
	 * Cleared by code 34 and set again by code 27; while it is false, a hide request from
	 * ShareBoardBean is applied to the web view.
	 */
	private boolean boardEnabled = true;
	private PhoneStateReceiver phoneStateReceiver;
	private PowerBroadCastRecv powerReceiver;
	private NetworkStateReceiver networkReceiver;
	/**
	 * Starts empty, so the first nonempty video id in SwitchVideoBean counts as a change.
	 */
	private String currentVideoId = "";
	/**
	 * Created in onCreate, acquired in onResume and released in onPause.
	 */
	private PowerManager.WakeLock wakeLock;
	private CustomProgressDialog progressDialog;
	private UMSocialService socialService;
	private MyApplication app = MyApplication.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on for as long as this window is showing.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		rootView = LayoutInflater.from(this).inflate(R.layout.activity_student_class_show, null);
		setContentView(rootView);
		controlPanel = new ControlPanel(this, rootView, handler, socialService);
		// The loading dialog stays up until event code 11 dismisses it.
		showProgress();

		// Every room name handed to sipUtil is this prefix followed by a room id.
		if (AppConfig.useClientPrefix) {
			AppConfig.roomPrefix = "C";
		} else {
			AppConfig.roomPrefix = "T";
		}
		// Global media setup runs once per process; if initialization returns false, ensure throws
		// and the flag stays unset.
		if (!AppConfig.androidInitialized) {
			ensure(
					PeerConnectionFactory.initializeAndroidGlobals(this, true, true, true, null),
					"Failed to initializeAndroidGlobals");
			AppConfig.androidInitialized = true;
			SipHandler.initCapture(this);
		}
		// Marks the class as running again, since the flag is process-wide in AppConfig.
		AppConfig.classEnded = false;
		// The screen-dim wake lock is only created here; onResume acquires it.
		wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
		phoneStateReceiver = new PhoneStateReceiver();
		powerReceiver = new PowerBroadCastRecv();
		networkReceiver = new NetworkStateReceiver();

		// sipUtil is a shared instance, and it gets a render manager bound to this activity before
		// any stream is requested.
		sipUtil = SipUtil.getInstance();
		sipUtil.setView(new SimpleRenderManager(this));
		// From here on, the onEventMainThread overloads receive events chosen by parameter type.
		EventBusHelper.getInstance().register(this);
		initViews();

		// register phone state, network and screen receivers
		IntentFilter phoneStateFilter = new IntentFilter();
		// Phone state changes go to phoneStateReceiver until onDestroy unregisters it.
		phoneStateFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		registerReceiver(phoneStateReceiver, phoneStateFilter);

		IntentFilter networkFilter = new IntentFilter();
		// Connectivity changes go to networkReceiver.
		networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(networkReceiver, networkFilter);

		IntentFilter screenFilter = new IntentFilter();
		// Screen off, screen on and unlock broadcasts all go to one receiver.
		screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
		screenFilter.addAction(Intent.ACTION_SCREEN_ON);
		screenFilter.addAction(Intent.ACTION_USER_PRESENT);
		registerReceiver(powerReceiver, screenFilter);

		controlPanel = new ControlPanel(this, rootView, handler, socialService);
	}

	/**
	 * Turns a false result into a RuntimeException with the given message, which ends onCreate.
	 */
	private static void ensure(boolean condition, String message) {
		if (!condition) {
			throw new RuntimeException(message);
		}
	}

	// escapes text for use inside a single-quoted JavaScript string
	private static String escapeJs(String text) {
		// Returns null for null input instead of an escaped string.
		if (text == null) {
			return null;
		}
		// The backslash is escaped first so that the backslashes added for quotes and newlines are
		// not doubled by a later pass. Example: a'b becomes a\'b, and a\b becomes a\\b. The web view
		// decodes a javascript: URL before it runs it, so % goes in as %25.
		return text.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r").replace("%", "%25");
	}

	/**
	 * Makes a new dialog on each call and keeps only the newest in progressDialog.
	 */
	private void showProgress() {
		progressDialog = CustomProgressDialog.createDialog(this);
		progressDialog.setMessage("加载中...");
		progressDialog.show();
	}

	/**
	 * Clears the field only after a visible dialog is dismissed, so a second call does nothing.
	 */
	private void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	private void initViews() {
		frameLayout = (FrameLayout) findViewById(R.id.id_frame_layout);
		webView = (WebView) findViewById(R.id.id_main_mainclass_webview);
		// Any touch on the page brings up the control panel; returning false lets the web view
		// still handle the touch.
		webView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				controlPanel.showPanel();
				return false;
			}
		});
		// A touch on the video area also brings up the control panel without consuming the event.
		frameLayout.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				controlPanel.showPanel();
				return false;
			}
		});
		setupWebView();
	}

	@JavascriptInterface
	private void setupWebView() {

		// Zoom is off for the page while wide viewport and overview mode fit it to the screen
		// width.
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		// The page can call this object's exposed methods under the name JSResult.
		webView.addJavascriptInterface(new JSResult(WXAPIFactory.createWXAPI(this, AppConfig.wxAppId)), "JSResult");
		// The page and its resources are fetched from the network on each load, not from the
		// cache.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
			}
		});

		// Returning true marks each console message from the page as handled.
		webView.setWebChromeClient(new WebChromeClient() {
			public boolean onConsoleMessage(android.webkit.ConsoleMessage consoleMessage) {
				return true;
			}
		});

		// The page must finish loading before the javascript: calls from the handlers below can
		// find its functions.
		webView.loadUrl(AppConfig.whiteboardUrl);
		Log.v(logTag, "---------------------------------------------------- URL = " + AppConfig.whiteboardUrl);
	}

	/**
	 * Handles numeric event codes; codes without a case are ignored.
	 */
	public void onEventMainThread(Integer code) {
		switch (code) {
		case 2:
			// Code 2 tells the page that the student raised a hand.
			webView.loadUrl("javascript:vm_studentHandspeak()");
			break;
		case 11:
			// Code 11 ends the loading state and asks the page for the member list; the live
			// parameters are asked for only when AppConfig.isLive is set.
			dismissProgress();
			webView.loadUrl("javascript:vm_an_getMembers()");
			if (AppConfig.isLive)
				webView.loadUrl("javascript:vm_an_getLiveParam()");
			break;
		case 15:
			// 初始化sip
			sipUtil.init(app.getHandler(), 3, "203.0.113.10",
					"classroom.example", 7891);
			// 举手权限
			if (MyApplication.getJoinClass().getControlpanel().getSwitch_global_raise_hand_permission() == 0) {
				// A global raise-hand value of 0 allows hands up, and a discuss-zone value of 1
				// turns off public chat; other values leave both unchanged.
				controlPanel.setHandsUpAllowed(true);
			}
			// 公聊权限
			if (MyApplication.getJoinClass().getControlpanel().getSwitch_discuss_zone_permission() == 1) {
				AppConfig.publicChatAllowed = false;
			}
			break;
		case 16:
			webView.loadUrl("javascript:vm_an_getMyselfUserid()");
			break;
		case 17:
			tipper = DialogHelper.getInstance();
			tipper.show(this, "服务器断开连接，请重试");
			break;
		case 18:
			finish();
			break;
		case 20:
			// Passes AppConfig.localVideoInfo to the page as a single-quoted argument.
			webView.loadUrl("javascript:vm_studentVideoPublishSuccess('" + AppConfig.localVideoInfo + "')");
			break;
		case 21:
			webView.loadUrl("javascript:vm_studentAudioPublishSuccess('" + AppConfig.localAudioInfo + "')");
			CacheUtils.showMessage("开始发言！");
			break;
		case 22:
			// The page gets 1 when video was closed by a ban (videoState 1) and 0 in every other
			// case.
			if (AppConfig.videoState == 1) {
				webView.loadUrl("javascript:vm_studentVideoHangupSuccess(1)");
			} else {
				webView.loadUrl("javascript:vm_studentVideoHangupSuccess(0)");
			}
			break;
		case 23:
			// The page gets 0 when the student closed the microphone themselves and 1 otherwise,
			// as for video, where 1 means a ban.
			if (AppConfig.audioClosedBySelf) {
				webView.loadUrl("javascript:vm_studentAudioHangupSuccess(0)");
			} else {
				webView.loadUrl("javascript:vm_studentAudioHangupSuccess(1)");
			}
			break;
		case 27:
			// Code 27 re-enables the board but shows it only when neither a shared screen nor a
			// student's video is on display.
			boardEnabled = true;
			if (!AppConfig.shareScreenOn && !AppConfig.studentVideoShown) {
				showBoard();
			}
			break;
		case 28:
			// Copies the join-class show flag into both board flags without changing visibility;
			// code 35 does the same but also hides the web view when the flag is false.
			if (MyApplication.getJoinClass().isShow()) {
				boardShown = true;
				boardShowing = true;
			} else {
				boardShown = false;
				boardShowing = false;
			}
			break;
		case 29:
			sipUtil.hangupRemoteAudio();
			break;
		case 30:
			// Each code 30 builds and shows a new adapter over the current list; list events only
			// update the adapter once it exists.
			userListView = new UserListAdapter(this, users);
			userListView.show();
			break;
		case 31:
			// Clears the pending flag, then subscribes to the room's audio, using the room name
			// for both arguments.
			AppConfig.audioPending = false;
			sipUtil.getAudio(AppConfig.roomPrefix + AppConfig.roomId, AppConfig.roomPrefix + AppConfig.roomId);
			break;
		case 33:
			tipper = DialogHelper.getInstance();
			tipper.show(this, "您已在其他地方登录，请退出！");
			break;
		case 34:
			Log.v(logTag, "--------------------------------------------------- start change the video ");
			// The video view is switched before the board is disabled, so a later hide request
			// from ShareBoardBean takes effect.
			switchVideoView();
			boardEnabled = false;
			break;
		case 35:
			if (MyApplication.getJoinClass().isShow()) {
				boardShown = true;
				boardShowing = true;
			} else {
				hideBoard();
				boardShown = false;
				boardShowing = false;
			}
			break;
		}
	}

	/**
	 * Passed to ControlPanel; handleMessage ignores every message.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {

		}
	};

	// 用户列表
	public void onEventMainThread(List<UserBean> users) {
		// Replaces the list with the received one; the title shows online count over quota, for
		// example 12 users with quota 50 gives 12/50.
		this.users = users;
		if (userListView != null) {
			String titleHtml = "在线学生<font color=\"green\" >" + users.size() + "/" + AppConfig.roomQuota + "</font>人";
			userListView.setUsers(users);
			userListView.setTitle(titleHtml);
		}
	}

	// 公聊
	public void onEventMainThread(PublicTalkForbidenBean publicTalkForbidenBean) {

		// Status 1 closes public chat and status 0 opens it, for everyone in the list; any other
		// status changes nothing.
		if (publicTalkForbidenBean.getStatus() == 1) {
			Log.v("------------", "----------------------------------- close talk");
			AppConfig.publicChatAllowed = false;
			CacheUtils.showMessage("老师关闭公聊");
			applyPermission(3, false);
		} else if (publicTalkForbidenBean.getStatus() == 0) {

			AppConfig.publicChatAllowed = true;
			CacheUtils.showMessage("老师开启公聊");
			applyPermission(3, true);

		}
	}

	// 收到私聊的信息
	public void onEventMainThread(PrivateChatMessage message) {
		// The sender id and the text are escaped before they go into the javascript: call.
		webView.loadUrl("javascript:vm_sendMessageprtalk('" + escapeJs(String.valueOf(message.getUserid())) + "','" + escapeJs(message.getMessage()) + "')");
	}

	// 老师导播
	public void onEventMainThread(ControlAllVideoBean controlAllVideoBean) {

		// Status 1 is a ban and any other status lifts it; an audio ban only marks every listed
		// user, while a video ban also hangs up the student's own video if it is publishing
		// (videoState 2).
		if (controlAllVideoBean.getStatus() == 1) {
			if (controlAllVideoBean.getCmd().equals("controlpanel:forbidenaudio")) {
				applyPermission(2, false);
			}
			if (controlAllVideoBean.getCmd().equals("controlpanel:forbidenvideo")) {
				if (AppConfig.videoState == 2) {
					// Clearing this flag means a later lift of the ban republishes the video.
					AppConfig.videoClosedBySelf = false;
					sipUtil.hangupVideo();
				}
				applyPermission(1, false);
				AppConfig.videoState = 1;
				webView.loadUrl("javascript:vm_studentVideoHangupSuccess(1)");
				Log.v(logTag, "---------------------------------------- teacher close the video");
			}
		} else {
			if (controlAllVideoBean.getCmd().equals("controlpanel:forbidenaudio")) {

				applyPermission(2, true);
			}
			if (controlAllVideoBean.getCmd().equals("controlpanel:forbidenvideo")) {
				// Lifting the ban republishes video unless the student closed it themselves;
				// otherwise the page is only told that video is available.
				if (!AppConfig.videoClosedBySelf) {
					AppConfig.videoState = 2;
					sipUtil.publishVideo(AppConfig.roomPrefix + AppConfig.roomId);
				} else {
					AppConfig.videoState = 0;
					webView.loadUrl("javascript:vm_studentVideoHangupSuccess(0)");
				}
				applyPermission(1, true);
			}
		}
	}

	// 切换模式
	public void onEventMainThread(SwitchModeBean switchModeBean) {
		// The mode is kept for the hands-up handler; status 1 publishes the student's audio,
		// status 0 hangs it up if it is publishing, and any other status is only stored.
		switchMode = switchModeBean;
		if (switchMode.getStatus() == 1) {
			AppConfig.audioState = 2;
			sipUtil.publishAudio(AppConfig.roomPrefix + AppConfig.roomId);
		} else if (switchMode.getStatus() == 0) {
			if (AppConfig.audioState == 2) {
				AppConfig.audioClosedBySelf = false;
				sipUtil.hangupLocalAudio();
			}

			AppConfig.audioState = 1;
		}

	}

	// 控制权限
	private void applyPermission(int type, boolean allowed) {
		// Users are modified in place and also collected into updatedUsers, so the adapter receives
		// the same objects that remain in users.
		List<UserBean> updatedUsers = new ArrayList<UserBean>();
		// Type 1 sets the video flag, 2 the speak flag and 3 the chat flag; any other type hands
		// the adapter an empty list.
		UserBean user;

		switch (type) {
		case 1:
			// 视频 allowed 表示能够做这件事 false不能
			int i = 0;
			// users is empty until the first member list arrives.
			int size = users.size();

			for (; i < size; i++) {

				user = users.get(i);
				if (allowed) {
					// A user who is publishing (stopvideo 2) keeps that state when video is
					// allowed; for example flags 2 and 1 become 2 and 0, while a ban sets both to
					// 1.
					if (user.getStopvideo() != 2) {
						user.setStopvideo(0);
					}
				} else {
					user.setStopvideo(1);
				}
				updatedUsers.add(user);
			}
			break;
		case 2:
			// 音频 allowed 表示能够做这件事 false不能
			int j = 0;
			int size2 = users.size();

			for (; j < size2; j++) {
				user = users.get(j);

				if (allowed) {
					user.setStopspeak(0);
				} else {
					user.setStopspeak(1);
				}
				updatedUsers.add(user);
			}
			break;
		case 3:
			// 公聊 allowed 表示能够做这件事 false不能
			int k = 0;
			int size3 = users.size();

			for (; k < size3; k++) {
				user = users.get(k);
				if (allowed) {
					user.setStopchat(0);
				} else {
					user.setStopchat(1);
				}
				updatedUsers.add(user);
			}
			break;
		}
		if (userListView != null) {
			userListView.setUsers(updatedUsers);
		}
	}

	/**
	 * A plain string event is a public chat message, escaped and passed to the page.
	 */
	public void onEventMainThread(String message) {

		webView.loadUrl("javascript:vm_sendPublicMsg('" + escapeJs(message) + "')");

	}

	public void onEventMainThread(PersonalTalkBean personalTalkBean) {
		UserBean user = null;
		// AppConfig.userId must be a decimal number or parseInt throws; status 0 for the student's
		// own id allows public chat and any other status forbids it.
		if (personalTalkBean.getUserid() == Integer.parseInt(AppConfig.userId)) {
			// 对自己禁言或取消禁言
			if (personalTalkBean.getStatus() == 0) {
				AppConfig.publicChatAllowed = true;
			} else {
				AppConfig.publicChatAllowed = false;
			}
		} else {
			// 对别人禁言或取消禁言
			user = findUser(personalTalkBean.getUserid() + "");

			if (personalTalkBean.getStatus() == 0) {
				if (user == null)
					return;
				user.setStopchat(0);
			} else if (personalTalkBean.getStatus() == 1) {
				if (user == null)
					return;
				user.setStopchat(1);
			}
			// Writes the user back at the index findUser recorded.
			users.set(user.getPositionInList(), user);
			if (userListView != null) {
				userListView.setUsers(users);
			}
		}
	}

	public void onEventMainThread(SwitchVideoBean videoBean) {

		// A repeated video id is ignored; a new one first hangs up any student video and clears
		// its flag.
		String videoId = videoBean.getVideoid().toString();
		if (!currentVideoId.equals(videoId)) {
			AppConfig.studentVideoShown = false;
			sipUtil.hangupStudentVideo();
			Log.v(logTag, "-------------------------------------- CURRENT CAMMAR = " + videoBean.getVideoid());
			// Teacher camera 1 or 2 is switched in only when its source id is known; otherwise the
			// method returns before currentVideoId is updated, so the same id is tried again next
			// time.
			if (videoId.equals("t_1")) {

				// 老师视频
				AppConfig.currentCamera = 1;
				if (AppConfig.videoSourceId == null || AppConfig.videoSourceId.equals("")) {
					return;
				}
				switchVideoView();
			} else if (videoId.equals("t_2")) {

				// 老师视频
				AppConfig.currentCamera = 2;
				if (AppConfig.video2SourceId == null || AppConfig.video2SourceId.equals("")) {
					return;
				}
				switchVideoView();
			} else {
				// 学生视频
				String sourceId = MyApplication.videoSourceIds.get(videoId);
				if (sourceId != null) {
					sipUtil.getStudentVideo(AppConfig.roomPrefix + AppConfig.roomId, sourceId);
					AppConfig.studentVideoShown = true;
				}
			}
			currentVideoId = videoId;
		}
	}

	public void onEventMainThread(ShareScreenBean shareScreenBean) {
		// The shared screen's room comes from the event, with the same prefix as the student's own
		// room.
		sipUtil.getShareScreen(AppConfig.roomPrefix + shareScreenBean.getRoomid(), shareScreenBean.getSource_id());
	}

	public void onEventMainThread(UnShareScreenBean screenBean) {
		// switchVideoView picks the view from the current flags, then the board comes back if the
		// teacher last asked to show it.
		switchVideoView();
		if (boardShown) {
			showBoard();
		}
	}

	public void onEventMainThread(ShareBoardBean shareBoardBean) {

		// 教客显示隐藏
		if (shareBoardBean.isShow() && !AppConfig.shareScreenOn) {
			showBoard();
			boardShowing = true;
		} else if (!boardEnabled) {
			hideBoard();
			boardShowing = false;
		}

		if (shareBoardBean.isShow()) {
			boardShown = true;
		} else {
			boardShown = false;
		}

	}

	public void onEventMainThread(PublicVideoBean videoBean) {
		// Teacher streams are picked by source name, with any other name ignored; for other users,
		// a publish success sets the matching flag to 2.
		if (videoBean.isTeacher()) {
			if (videoBean.getSource_name().equals("video")) {
				Log.v(logTag, "---------------------------------------------- Teacher rePublic Video");
				// Saving the source id here lets SwitchVideoBean switch to camera 1 later.
				AppConfig.videoSourceId = videoBean.getSource_id();
				sipUtil.getVideo(AppConfig.roomPrefix + AppConfig.roomId, videoBean.getSource_id());
				if (!boardShowing) {
					hideBoard();
				}
			} else if (videoBean.getSource_name().equals("video2")) {
				Log.v(logTag, "---------------------------------------------- Teacher rePublic Video2");
				AppConfig.video2SourceId = videoBean.getSource_id();
				sipUtil.getVideo1(AppConfig.roomPrefix + AppConfig.roomId, videoBean.getSource_id());
			} else if (videoBean.getSource_name().equals("audio")) {
				Log.v(logTag, "---------------------------------------------- Teacher rePublic Audio");
				// When skipTeacherAudio is set, the teacher's audio is not subscribed.
				if (AppConfig.skipTeacherAudio)
					return;
				sipUtil.getAudio(AppConfig.roomPrefix + AppConfig.roomId, AppConfig.roomPrefix + AppConfig.roomId);

			}

		} else {
			// A user who is not in the list is skipped, whatever the command.
			UserBean _user = findUser(videoBean.getUserid());
			if (videoBean.getCmd().equals("video:video_publish_success")) {
				if (_user == null)
					return;

				_user.setStopvideo(2);
			} else if (videoBean.getCmd().equals("video:audio_publish_success")) {
				if (_user == null)
					return;

				_user.setStopspeak(2);
			}
			// A user who is not in the list changes nothing, whatever the command.
			if (_user == null)
				return;
			users.set(_user.getPositionInList(), _user);
			if (userListView != null) {
				userListView.setUsers(users);
			}
		}
	}

	public void onEventMainThread(VideoAudioCloseBean videoAudioCloseBean) {

		// Status 0 clears and status 1 sets the flag for the named command; other statuses or
		// commands still write the user back unchanged.
		UserBean _user = findUser(videoAudioCloseBean.getUserid() + "");
		if (videoAudioCloseBean.getCmd().equals("userctrl:stopvideo")) {
			if (_user == null)
				return;
			if (videoAudioCloseBean.getStatus() == 0) {
				_user.setStopvideo(0);
			} else if (videoAudioCloseBean.getStatus() == 1) {
				_user.setStopvideo(1);
			}
		} else if (videoAudioCloseBean.getCmd().equals("userctrl:stopspeak")) {

			if (_user == null)
				return;
			if (videoAudioCloseBean.getStatus() == 0) {
				_user.setStopspeak(0);
			} else if (videoAudioCloseBean.getStatus() == 1) {
				_user.setStopspeak(1);

			}
		}
		// As with the publish handler, a user who is not in the list changes nothing.
		if (_user == null)
			return;
		users.set(_user.getPositionInList(), _user);
		if (userListView != null) {
			userListView.setUsers(users);
		}
	}

	/**
	 * Returns the first user with a matching id and stores its index on the user, or null when
	 * none matches or the list is empty; the index is good only until the list changes, so callers
	 * use it right away.
	 */
	private UserBean findUser(String id) {
		int size = users.size();
		UserBean user = null;

		for (int index = 0; index < size; index++) {
			if (users.get(index).getUserid().equals(id)) {
				user = users.get(index);
				user.setPositionInList(index);
				break;
			}
		}

		return user;
	}

	public void onEventMainThread(VideoAudioPermissionBean permissionBean) {
		// Commands for the student's own id act on the local streams; a ban clears the
		// closed-by-self flag so that lifting it republishes.
		if (permissionBean.getUserid() == Integer.parseInt(AppConfig.userId)) {
			// 自己的视频或者发言控制
			switch (permissionBean.getCmd()) {
			case "video:audio_ban":// 禁言
				AppConfig.audioClosedBySelf = false;
				Log.v(logTag, "------------------------------------------ teacher close the audio");
				sipUtil.hangupLocalAudio();
				CacheUtils.showMessage("结束发言！");
				AppConfig.audioState = 1;
				break;
			case "video:audio_noban": // 允许发言
				Log.v(logTag, "------------------------------------------ teacher open the audio");
				// Lifting an audio ban republishes only if the student had not closed the
				// microphone; otherwise the page is told audio is off by the student's choice.
				if (!AppConfig.audioClosedBySelf) {
					AppConfig.audioState = 2;
					sipUtil.publishAudio(AppConfig.roomPrefix + AppConfig.roomId);
				} else {
					AppConfig.audioState = 0;
					webView.loadUrl("javascript:vm_studentAudioHangupSuccess(0)");
				}
				break;
			case "video:video_noban":
				if (!AppConfig.videoClosedBySelf) {
					Log.v(logTag, "------------------------------------------ teacher open the video");
					AppConfig.videoState = 2;
					sipUtil.publishVideo(AppConfig.roomPrefix + AppConfig.roomId);
				} else {
					AppConfig.videoState = 0;
					webView.loadUrl("javascript:vm_studentVideoHangupSuccess(0)");
				}
				break;
			case "video:video_ban":
				// A video ban hangs up the student's video and sets videoState to 1, the banned
				// state.
				sipUtil.hangupVideo();
				AppConfig.videoState = 1;
				AppConfig.videoClosedBySelf = false;
				Log.v(logTag, "------------------------------------------ teacher close the video");
				break;
			}

		} else {
			// For other users only the list flags change; an unknown command still writes the user
			// back.
			UserBean user = findUser(permissionBean.getUserid() + "");
			if (user != null) {
				switch (permissionBean.getCmd()) {
				case "video:audio_ban":
					user.setStopspeak(1);

					break;
				case "video:audio_noban":
					user.setStopspeak(0);

					break;
				case "video:video_noban":
					user.setStopvideo(0);

					break;

				case "video:video_ban":
					user.setStopvideo(1);

					break;
				}
				users.set(user.getPositionInList(), user);
				if (userListView != null) {
					userListView.setUsers(users);
				}
			}
		}
	}

	public void onEventMainThread(HandsUpBean handsUpBean) {
		// 是否允许举手
		if (handsUpBean.getStatus() == 0) {
			controlPanel.setHandsUpAllowed(true);
		} else if (handsUpBean.getStatus() == 1) {
			controlPanel.setHandsUpAllowed(false);
			if (switchMode == null || switchMode.getStatus() == 2) {
				AppConfig.audioClosedBySelf = false;
				sipUtil.hangupLocalAudio();
			}
		}
	}

	public void onEventMainThread(QuitClassBean quitClassBean) {
		// 用户退出教室或者被踢出教室
		if (MyApplication.currentUser != null) {
			if (quitClassBean.getUserId().equals(MyApplication.currentUser.getUserid() + "")) {
				AppConfig.classJoined = false;
				AppConfig.roomJoined = false;

				Log.v(logTag, "--------------------------------------------- QUIT studentVideo = " + AppConfig.studentVideoShown);
				if (!AppConfig.studentVideoShown) {
					showBoard();
				}

				return;
			}
		}

		int size = users.size();
		for (int i = 0; i < size; i++) {
			if (quitClassBean.getUserId().equals(users.get(i).getUserid() + "")) {
				// The loop stops right after the removal, so the shifted indexes are never read.
				users.remove(i);
				break;
			}
		}
		if (userListView != null) {
			userListView.setUsers(users);
		}
	}

	/**
	 * Visibility is the only thing either board method changes.
	 */
	private void showBoard() {

		Log.v(logTag, "------------------------------------------------ change board visiable");
		webView.setVisibility(View.VISIBLE);

	}

	private void hideBoard() {
		Log.v(logTag, "------------------------------------------------ change board gone");
		webView.setVisibility(View.GONE);

	}

	/**
	 * currentView codes are 1 for shared screen, 2 for student video, 3 for teacher camera 1 and 4
	 * for camera 2; a view already on display is not rebuilt, except the student video, which is
	 * re-added each time.
	 */
	private void switchVideoView() {

		Log.v(logTag, "----------------------------------------------- currentView = " + AppConfig.currentView);

		if (AppConfig.shareScreenOn) {
			if (AppConfig.currentView == 1) {
				return;
			}

			frameLayout.removeAllViews();
			// A shared screen takes priority over other video and also hides the board.
			frameLayout.addView(sipUtil.getView(AppConfig.shareRender));
			hideBoard();
			AppConfig.currentView = 1;
			Log.v(logTag, "----------------------------------------------- frameLayout add view shareScreen");

		} else {
			Log.v(logTag, "----------------------------------------------- studentVideo = " + AppConfig.studentVideoShown);
			if (AppConfig.studentVideoShown) {
				frameLayout.removeAllViews();
				frameLayout.addView(sipUtil.getView(AppConfig.studentRender));
				AppConfig.currentView = 2;
				Log.v(logTag, "----------------------------------------------- frameLayout add view student");
			} else {
				Log.v(logTag, "----------------------------------------------- currentCammar = " + AppConfig.currentCamera);
				// A camera value other than 1 or 2 leaves the frame layout unchanged.
				if (AppConfig.currentCamera == 1) {
					if (AppConfig.currentView == 3) {
						return;
					}
					frameLayout.removeAllViews();
					frameLayout.addView(sipUtil.getView(AppConfig.teacherRender));
					AppConfig.currentView = 3;
					Log.v(logTag, "----------------------------------------------- frameLayout add view teacher 1");
				} else if (AppConfig.currentCamera == 2) {
					if (AppConfig.currentView == 4) {
						return;
					}
					frameLayout.removeAllViews();
					frameLayout.addView(sipUtil.getView(AppConfig.teacherRender1));
					AppConfig.currentView = 4;
					Log.v(logTag, "----------------------------------------------- frameLayout add view teacher 2");
				}
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Back finishes the activity and reports the key as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Acquired here and released in onPause, so the lock is held only while the activity is in
		// the foreground.
		wakeLock.acquire();
	}

	@Override
	protected void onPause() {
		super.onPause();
		wakeLock.release();
	}

	@Override
	protected void onDestroy() {
		// Unregistering first stops events from arriving while the screen is torn down.
		super.onDestroy();
		// The receivers and the event bus registration go with this screen.
		EventBusHelper.getInstance().unregister(this);
		unregisterReceiver(phoneStateReceiver);
		unregisterReceiver(powerReceiver);
		unregisterReceiver(networkReceiver);
		// In trial mode only the remote audio is hung up.
		if (AppConfig.trialMode) {
			// 试看
			sipUtil.hangupRemoteAudio();
		} else {
			// Outside trial mode the page is told the student left before its cache is cleared and
			// a blank URL is loaded.
			webView.loadUrl("javascript:vm_useLeave()");
			// 释放资源
			webView.clearCache(true);
			webView.loadUrl("");
			// Removes the video render from the layout before the app-level exit.
			frameLayout.removeAllViews();
			// Message 30 goes to the application handler before exitClassRoom runs.
			app.getHandler().sendEmptyMessage(30);
			app.exitClassRoom();
			System.gc();
		}
	}

}
