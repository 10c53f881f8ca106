/*
 * Wraps the native client in a shared instance: init creates the client, login registers the user,
 * then meetings are created or joined, local media is published and remote media is subscribed
 * into render names taken from a RenderManager. Per-stream call ids live in static fields, and
 * localCB and remoteCB match incoming events against them to update AppConfig flags, post numbered
 * bus events or message the Handler given to init. userInfo is set only after init1 succeeds, and
 * many calls check it first. setView must supply the RenderManager before any render work, and
 * hangupAll tears down every render and stream.
 */
package com.prilator.sip;

import android.content.Context;
import android.graphics.Point;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.torteren.prilator.MyApplication;
import com.torteren.prilator.bean.EventMessageBean;
import com.torteren.prilator.bean.SipServerBean;
import com.torteren.prilator.bean.StudentVideoBean;
import com.torteren.prilator.bean.UserInfo;
import com.torteren.prilator.eventbus.EventBusHelper;
import com.torteren.prilator.util.AppConfig;
import com.torteren.prilator.videoaudio.SimpleRenderManager;
import com.torteren.prilator.videoaudio.RenderManager;
import com.torteren.prilator.videoaudio.MultiRenderManager;

/**
 * sip连接工具类 父类：SipHandler
 */
public class SipUtil extends SipHandler {
	private static final String TAG = SipUtil.class.getCanonicalName();
	private Handler mHandler;
	/**
	 * Created by the first getInstance call and returned by every later one.
	 */
	private static SipUtil sipUtil;
	/**
	 * Static, so shared by every SipUtil; it becomes non-null only after init1 returns something
	 * other than -1.
	 */
	private static UserInfo userInfo;
	private static long CallID;// 登录号
	private DevicesList devicesList = new DevicesList();
	private static long MeetingID;
	private static long VideoID;// 教师人像摄像头标识符号
	private static long LocalAudioID;// 教师音频标识符号
	private static long RemoteVideoID;// 远程教师人像的接收标识
	/**
	 * Call id of the second teacher stream from getVideo1; localCB and remoteCB compare incoming
	 * call ids against it.
	 */
	private static long RemoteVideoID1;
	private static long RemoteAudio;// 远程音频标识
	private static long ShareVideoID;// 远程文档视频
	private static long RemoteStudentVideoID;// 学生视频
	private Context mContext;
	private RenderManager renderManager;
	/**
	 * Starts true; localCB clears it when init (type 0) or logout (type 2) reports a nonzero
	 * status, which blocks the hangups, joinMeeting, publishAudio and getAudio until hangupAll
	 * sets it back.
	 */
	private boolean ifSuccess = true;// 是否连接成功
	/**
	 * Turns true when the local audio call connects (type 10) and false when it hangs up (type 4)
	 * or on hangupAll.
	 */
	public boolean localAudioON = false;// 判断语音是否连接成功

	/**
	 * A SipUtil built directly is a separate object, but it still shares the static ids and
	 * userInfo with this one.
	 */
	public static SipUtil getInstance() {
		if (null == sipUtil) {
			sipUtil = new SipUtil();

		}
		return sipUtil;

	}

	public SipUtil() {
		mContext = MyApplication.getAppContext();
	}

	// 初始化
	public void init(Handler mHandler, int port, String sessionId,
			String server, int id2) {
		// The handler is stored before the null check, so a null handler leaves mHandler null,
		// skips native init and keeps any earlier userInfo.
		this.mHandler = mHandler;
		if (mHandler == null) {
			Log.e(TAG, "Handler is null");
		} else {
			// The server settings go to init1 as one JSON string built from SipServerBean, with
			// the handle 1 and the token "[]" passed as fixed values; a return of -1 is treated as
			// failure and leaves userInfo unset.
			long id = init1(1, JSON.toJSONString(new SipServerBean(sessionId, id2, server, port)), "[]");
			if (id != -1L) {
				userInfo = new UserInfo(sessionId, id2, port, id);
			}

		}
	}

	// 登录
	public void login() {
		// The native user name is "campa" followed by the configured name, and the returned value
		// becomes CallID, which logout hands back.
		if (userInfo != null)
			CallID = login(userInfo.getVccm(), "campa" + AppConfig.myUsername,
					AppConfig.password);
	}

	// 退出
	public void logout() {
		if (userInfo != null)
			logout(userInfo.getVccm(), CallID);
	}

	// 挂断视频
	public void hangupVideo() {
		// Runs only when videoState is 2. The hangup request flag is set first, so if the connect
		// result (type 10) for VideoID comes in afterwards, localCB calls this again instead of
		// marking the action done.
		if (userInfo != null && ifSuccess && AppConfig.videoState == 2) {
			AppConfig.videoHangupRequested = true;
			hangup(userInfo.getVccm(), VideoID);
		}
	}

	// 挂断语音
	public void hangupLocalAudio() {
		// Same pattern for local audio: gated on audioState 2, with audioHangupRequested cleared
		// by localCB once the hangup result (type 4) for LocalAudioID succeeds.
		if (userInfo != null && ifSuccess && AppConfig.audioState == 2) {
			AppConfig.audioHangupRequested = true;
			hangup(userInfo.getVccm(), LocalAudioID);
		}
	}
	
	
	public void hangupRemoteAudio(){
		// No remote audio flag changes here; remoteCB clears them when an end event (type 0) names
		// RemoteAudio.
		if (userInfo != null && ifSuccess ) {
			hangup(userInfo.getVccm(), RemoteAudio);
		}
	}

	// 注销
	public void unInit() {
		if (userInfo != null)
			uninit(userInfo.getVccm());
	}

	// 获取设备
	public void getDevices(int type) {
		// Fills devicesList, from which the publish methods pick indexes; with an empty list
		// publishAudio only posts 42 and publishVideo uses index 0.
		if (userInfo != null)
			getAllDevices(userInfo.getVccm(), devicesList, type);
	}

	// 创建课堂会议
	public void createMeeting(String courseName, int id) {
		// The result becomes MeetingID; localCB calls this again with "C" plus the room id when a
		// create (type 5) or join (type 7, status 5) result asks for it.
		if (userInfo != null)
			MeetingID = createMeeting(userInfo.getVccm(), courseName, id);
	}

	// 加入黑堂会议
	public void joinMeeting(String courseName) {
		if (userInfo != null&&ifSuccess)
			joinMeeting(userInfo.getVccm(), courseName);
	}

	// 退出黑堂会议
	public void leaveMeeting(String courseName) {
		if (userInfo != null)
			leaveMeeting(userInfo.getVccm(), courseName);
	}

	// 发布人像
	public void publishVideo(String clientId) {
		// Render names are made once and reused. An empty or null localRender means none exists
		// yet, and hangupAll empties it, so the local render and its mirror are created together.
		if (null == AppConfig.localRender || AppConfig.localRender.equals("")) {
			AppConfig.localRender = addVideoRender(new Point(0, 0), 100, 100);
			AppConfig.localMirrorRender = addVideoRender(new Point(0, 0), 100, 100);
		}
		// Publishes from the first video device named with "front", or index 0 when none is;
		// userInfo is used without a check, so init must have succeeded first.
		VideoID = publishVideo(userInfo.getVccm(), clientId,
				devicesList.getFrontVideoIndex(), AppConfig.localRender);
		// Both renders are marked in use only when the native call did not return -1.
		if (VideoID != -1) {
			inUse(AppConfig.localRender);
			inUse(AppConfig.localMirrorRender);
		}
	}

	// 发布音频
	public void publishAudio(String clientId) {
		// An index of 0 counts as no audio device: nothing is published, and the screens are told
		// as of any publish that fails (42).
		if (devicesList.getOneAudioIndex() == 0) {
			EventBusHelper.getInstance().post(42);
		} else if (userInfo != null&&ifSuccess&& !localAudioON) {
			// Once localAudioON is true after the audio call has connected, later calls publish
			// nothing until a hangup or hangupAll clears it.
			LocalAudioID = publishAudio(userInfo.getVccm(), clientId,
					devicesList.getOneAudioIndex());
		}
	}

	// 申请语音
	public void getAudio(String clientId, String url) {
		// remoteAudioRequesting stops a second subscribe while one is pending. localCB clears it
		// on a connect or failure for RemoteAudio, remoteCB clears it on a remote end, and
		// hangupAll resets it too. The audio controller is opened before subscribing.
		if (userInfo != null&&ifSuccess&& !AppConfig.remoteAudioRequesting) {
			AppConfig.remoteAudioRequesting = true;
			MyApplication.getAudioController().openAudio();
			RemoteAudio = subscribeAudio(userInfo.getVccm(), clientId, url,
					AppConfig.audioRender);
		}
	}

	// 申请教师人像
	public void getVideo(String clientId, String url) {
		// A null or empty url makes this a no-op. The render and its mirror are made only while
		// teacherRender is empty, so the resubscribe that localCB starts after a failed connect
		// reuses them.
		if (url != null && !url.equals("")) {
			if (null == AppConfig.teacherRender || AppConfig.teacherRender.equals("")) {
				AppConfig.teacherRender = addVideoRender(new Point(0, 0), 100, 100);
				AppConfig.teacherMirrorRender = addVideoRender(new Point(0, 0), 100, 100);
			}
			RemoteVideoID = subscribeVideo(userInfo.getVccm(), clientId, url,
					AppConfig.teacherRender);
			if (RemoteVideoID != -1) {
				inUse(AppConfig.teacherRender);
				inUse(AppConfig.teacherMirrorRender);
			}
		}
	}

	// 挂断教师人像
	public void hungupTeacherV1(){
		// Hangs up whatever RemoteVideoID holds and needs userInfo to be set.
		hangup(userInfo.getVccm(), RemoteVideoID);
	}
	
	public void hungupTeacherV2(){
		hangup(userInfo.getVccm(), RemoteVideoID1);
	}
	
	// 申请学生人像
	public void getStudentVideo(String clientId, String url) {
		if (url != null && !url.equals("")) {
			// The old student render is deleted and its name cleared, so the check below always
			// finds it empty and every call makes a fresh render.
			deleteRender(AppConfig.studentRender);		
			AppConfig.studentRender = "";
			if (null == AppConfig.studentRender || AppConfig.studentRender.equals("")) {
				AppConfig.studentRender = addVideoRender(new Point(0, 0), 100, 100);
			}
			
			Log.v(TAG, "------------------------------------------------------ apply remote student video getStudentVideo " + RemoteStudentVideoID + "  " + url);
			RemoteStudentVideoID = subscribeVideo(userInfo.getVccm(), clientId, url,
					AppConfig.studentRender);
			if (RemoteStudentVideoID != -1) {
				inUse(AppConfig.studentRender);
			}
		}
	}

	// 申请学生人像
	public void getStudentVideo1(String userId, String clientId, String url) {
		// Each call makes a new render for this student. After a successful subscribe it records
		// that render in studentVideoMap under userId, either as a new bean or by updating the
		// existing one with the new name and id. The render also becomes currentStudentRender,
		// whose frames videoRenderCB copies into the shared studentMirrorRender.
		if (url != null && !url.equals("")) {
			if (null == AppConfig.studentMirrorRender || AppConfig.studentMirrorRender.equals("")) {
				AppConfig.studentMirrorRender = addVideoRender(new Point(0, 0), 100, 100);
			}
			String videoName = addVideoRender(new Point(0, 0), 100, 100);
			long studentVideoId = subscribeVideo(userInfo.getVccm(), clientId,
					url, videoName);
			if (studentVideoId != -1) {
				inUse(videoName);
				inUse(AppConfig.studentMirrorRender);
				StudentVideoBean bean = AppConfig.studentVideoMap.get(userId);
				if (bean == null) {
					bean = new StudentVideoBean(true, userId, false,
							studentVideoId, videoName,false);
				} else {
					bean.setVideoName(videoName);
					bean.setVideoId(studentVideoId);
					bean.setVideoHangup(false);
					bean.setInuse(true);
				}
				AppConfig.studentVideoMap.put(userId, bean);
				AppConfig.currentStudentRender = videoName;
				Log.v(TAG, "------------------------------------------------------getStudentVideo1 video id = " + studentVideoId + "   sourceid =  " + url);
			}
		}
	}

	// 申请学生视频列表
	public void getStudentListVideo(String userId, String clientId, String url) {
		// Works like getStudentVideo1 for the list preview. It sets listShow on an existing bean
		// instead of inUse and leaves currentStudentRender unchanged, so these frames are not
		// mirrored.
		if (url != null && !url.equals("")) {
			if (null == AppConfig.studentMirrorRender || AppConfig.studentMirrorRender.equals("")) {
				AppConfig.studentMirrorRender = addVideoRender(new Point(0, 0), 100, 100);
			}
			String studentPreviewVideoName = addVideoRender(new Point(0, 0), 100,
					100);
			long studentVideoId = subscribeVideo(userInfo.getVccm(), clientId,
					url, studentPreviewVideoName);
			if (studentVideoId != -1) {
				inUse(studentPreviewVideoName);
				inUse(AppConfig.studentMirrorRender);
				StudentVideoBean bean = AppConfig.studentVideoMap.get(userId);
				if (bean == null) {
					bean = new StudentVideoBean(false, userId, false,
							studentVideoId, studentPreviewVideoName,true);
				} else {
					bean.setVideoName(studentPreviewVideoName);
					bean.setVideoId(studentVideoId);
					bean.setVideoHangup(false);
					bean.setListShow(true);
				}
				AppConfig.studentVideoMap.put(userId, bean);
			}
		}
	}

	// 挂断学生人像
	public long hangupStudentVideo() {
		// Returns RemoteStudentVideoID whether or not the hangup was sent.
		if (userInfo != null&&ifSuccess) {
			hangup(userInfo.getVccm(), RemoteStudentVideoID);
		}
		return RemoteStudentVideoID;
	}
	//挂断学生视频列表视频
	public long hangupStudentListVideo(long videoId){
		// Hangs up the given id when connected and returns that same id to the caller.
		if (userInfo != null&&ifSuccess) {
			hangup(userInfo.getVccm(), videoId);
		}
		return videoId;
	}
	// 申请房间分享内容
	public void getShareScreen(String clientId, String url) {
		// clientId and url must be non-null, and an empty one makes this a no-op; the share render
		// has no mirror.
		if (!clientId.equals("") && !url.equals("")) {
			if (null == AppConfig.shareRender || AppConfig.shareRender.equals("")) {
				AppConfig.shareRender = addVideoRender(new Point(0, 0), 100, 100);
			}
			ShareVideoID = subscribeVideo(userInfo.getVccm(), clientId, url,
					AppConfig.shareRender);
			if (ShareVideoID != -1) {
				inUse(AppConfig.shareRender);
			}
		}
	}

	// 挂断房间分享内容
	public void hangupShareScreen() {
		if (userInfo != null&&ifSuccess) {
			hangup(userInfo.getVccm(), ShareVideoID);
		}
	}

	// 申请人像2
	public void getVideo1(String clientId, String url) {
		// Second teacher stream, with its own render pair; localCB resubscribes it with
		// video2SourceId when its connect fails.
		if (url != null && !url.equals("")) {
			if (null == AppConfig.teacherRender1 || AppConfig.teacherRender1.equals("")) {
				AppConfig.teacherRender1 = addVideoRender(new Point(0, 0), 100, 100);
				AppConfig.teacherMirrorRender1 = addVideoRender(new Point(0, 0), 100, 100);
			}
			RemoteVideoID1 = subscribeVideo(userInfo.getVccm(), clientId, url,
					AppConfig.teacherRender1);
			if (RemoteVideoID1 != -1) {
				inUse(AppConfig.teacherRender1);
				inUse(AppConfig.teacherMirrorRender1);
			}
		}
	}

	// 申请学生列表（待定）
	public void getVideoList() {
		if (userInfo != null) {
			getMediaList(userInfo.getVccm(), AppConfig.sessionId);
		}
	}

	// 挂断全部
	public void hangupAll() {
		if (userInfo != null) {
			// Connection and request flags are reset first, so later publish, subscribe and hangup
			// calls pass their guards again.
			ifSuccess = true;
			AppConfig.remoteVideo1On = false;
			AppConfig.remoteVideoOn = false;
			AppConfig.remoteAudioRequesting = false;
			localAudioON = false;
			// Each render is released before it is deleted, and the names are then emptied so the
			// next subscribe or publish creates new renders.
			unUse(AppConfig.teacherRender);
			unUse(AppConfig.teacherRender1);
			unUse(AppConfig.teacherMirrorRender);
			unUse(AppConfig.teacherMirrorRender1);
			unUse(AppConfig.studentRender);
			unUse(AppConfig.shareRender);
			unUse(AppConfig.localRender);
			unUse(AppConfig.localMirrorRender);
			deleteRender(AppConfig.teacherRender);
			deleteRender(AppConfig.teacherRender1);
			deleteRender(AppConfig.teacherMirrorRender);
			deleteRender(AppConfig.teacherMirrorRender1);
			deleteRender(AppConfig.studentRender);
			deleteRender(AppConfig.shareRender);
			deleteRender(AppConfig.localRender);
			deleteRender(AppConfig.localMirrorRender);
			deleteRender(AppConfig.extraRender);
			AppConfig.teacherRender = "";
			AppConfig.teacherRender1 = "";
			AppConfig.teacherMirrorRender = "";
			AppConfig.teacherMirrorRender1 = "";
			AppConfig.studentRender = "";
			AppConfig.shareRender = "";
			AppConfig.localRender = "";
			// With allHungUp set, localCB ignores local hangup results (type 4) and passes the
			// abnormal-end events (types 3 and 8) to the handler.
			AppConfig.allHungUp = true;
			AppConfig.extraRender = "";
			// The students' streams go with their renders before the map forgets them.
			for (StudentVideoBean bean : AppConfig.studentVideoMap.values()) {
				unUse(bean.getVideoName());
				deleteRender(bean.getVideoName());
				hangupStream(bean.getVideoId());
			}
			AppConfig.studentVideoMap.clear();
			// Render state is cleared before the streams are hung up.
			hangupStream(RemoteVideoID);
			hangupStream(VideoID);
			hangupStream(RemoteVideoID1);
			hangupStream(RemoteAudio);
			hangupStream(RemoteStudentVideoID);
			hangupStream(LocalAudioID);
			hangupStream(ShareVideoID);
		}
	}

	private void hangupStream(long callId) {
		// Skips 0, the default of a static id never assigned, and -1, which a failed native call
		// returned, so only streams that were started are hung up.
		if (callId != 0 && callId != -1) {
			hangup(userInfo.getVccm(), callId);
		}
	}
	

	/**
	 * Does nothing while userInfo is null. For types 0, 1, 2, 3, 6, 7 and 8 a success becomes a
	 * Handler message with the same number; failures clear ifSuccess, retry meeting creation or
	 * post numbered bus events.
	 */
	@Override
	public void localCB(long h, long userData, int callId, int type,
			int status, String text, String from) {
		super.localCB(h, userData, callId, type, status, text, from);
		if (userInfo != null) {
			switch (type) {
			case 0:// 初始化
				if (status == 0) {
					mHandler.sendEmptyMessage(0);
				} else {
					ifSuccess = false;// 初始化失败
				}
				break;

			case 1:// 注册
				if (status == 0) {
					// Any queued message 1 is removed first, so only one registration success
					// stays pending.
					mHandler.removeMessages(1);
					mHandler.sendEmptyMessage(1);// 注册成功回调
				}
				break;

			case 2:// 退出
				if (status == 0) {
					mHandler.sendEmptyMessage(2);
				} else {
					ifSuccess = false;// 注销失败
					EventBusHelper.getInstance().post(17);
				}
				break;

			case 5:// 创建会议室
				// Statuses 0, 1 and 14 schedule message 5 after 500 ms; any other status retries
				// createMeeting with room "C" + roomId at once.
				if (status != 14 && status != 0 && status != 1) {
					if(AppConfig.registerCourse){
						createMeeting("C" + AppConfig.roomId, AppConfig.meetingType);
					}else{
						createMeeting("C" + AppConfig.roomId, AppConfig.meetingType);
					}
				} else {
					mHandler.sendEmptyMessageDelayed(5, 500);
				}
				break;

			case 7:// 登陆会议室
				// Status 5 from a join leads to creating the meeting; any other failure schedules
				// message 5 after 200 ms.
				if (status == 0) {
					mHandler.sendEmptyMessage(7);
				} else if (status == 5) {
					if(AppConfig.registerCourse){
						createMeeting("C" + AppConfig.roomId, AppConfig.meetingType);
					}else{
						createMeeting("C" + AppConfig.roomId, AppConfig.meetingType);
					}
				} else {
					mHandler.sendEmptyMessageDelayed(5, 200);
				}
				break;

			case 6:// 退出会议室
				if (status == 0) {
					mHandler.sendEmptyMessage(6);
				}
				break;

			case 3:// 异常中止顺利登陆Sip
				if (AppConfig.allHungUp) {
					mHandler.sendEmptyMessage(3);
				}
				break;

			case 8:// 异常中止顺利进入会议室
				if (AppConfig.allHungUp) {
					mHandler.sendEmptyMessage(8);
				}
				break;

			case 4:// 本地流挂断
				// Ignored on failure or after hangupAll. Otherwise the call id picks the local
				// stream that ended: 19 is sent for video and 20 for audio, and the matching
				// hangup request is cleared.
				if (!AppConfig.allHungUp && status == 0) {
					if (callId == VideoID) {
						mHandler.sendEmptyMessage(19);
						AppConfig.videoActionDone = true;
						AppConfig.videoHangupRequested = false;
					} else if (callId == LocalAudioID) {
						mHandler.sendEmptyMessage(20);
						localAudioON = false;
						AppConfig.audioActionDone = true;
						AppConfig.audioHangupRequested = false;
					}
				}
				break;

			case 10:// 连接结果
				if (status == 0) {
					if (callId == VideoID) {
						// The connect text is kept as the local video info and also stored in
						// videoInfoMap under the user's own name.
						AppConfig.localVideoInfo = text;
						EventBusHelper.getInstance().post(20);
						MyApplication.videoInfoMap.put(AppConfig.myUsername, text);
						if (AppConfig.videoHangupRequested) {// 判断是否有执行挂断动作
							hangupVideo();
						} else {
							AppConfig.videoActionDone = true;
						}
					} else if (callId == LocalAudioID) {
						AppConfig.localAudioInfo = text;
						EventBusHelper.getInstance().post(21);
						localAudioON = true;
						// Connecting local audio also subscribes the room's audio, with roomPrefix
						// + roomId as both client id and url, unless remote audio is already on.
						if (!AppConfig.remoteAudioOn) {
							getAudio(AppConfig.roomPrefix + AppConfig.roomId,
									AppConfig.roomPrefix + AppConfig.roomId);
						}
						if (AppConfig.audioHangupRequested) {// 判断是否有执行挂断动作
							hangupLocalAudio();
						} else {
							AppConfig.audioActionDone = true;
						}
					} else if (callId == RemoteAudio) {
						mHandler.sendEmptyMessage(12);
						AppConfig.remoteAudioOn = true;// 获取课堂语音
						AppConfig.remoteAudioRequesting = false;
						EventBusHelper.getInstance().post(43);
						Log.v(TAG, "--------------------------------------------------------------CCC");
					} else if (callId == RemoteVideoID) {// 申请第一个视频源
						mHandler.sendEmptyMessage(13);
						AppConfig.remoteVideoOn = true;// 获取课堂视频
					} else if (callId == RemoteVideoID1) {// 申请第二个视频源
						mHandler.sendEmptyMessage(14);
						AppConfig.remoteVideo1On = true;// 获取课堂视频2
					} else if (callId == ShareVideoID) {
						AppConfig.shareScreenOn = true;
						EventBusHelper.getInstance().post(34);
						EventBusHelper.getInstance().post(39);
					} else if (callId == RemoteStudentVideoID) {
						EventBusHelper.getInstance().post(40);
					}

					break;
				} else {// 连接失败
					// Only the two teacher streams are resubscribed. Every failure, these
					// included, posts 42, and a failed remote audio clears remoteAudioRequesting
					// so getAudio can try again.
					if (callId == RemoteVideoID) {
						getVideo(AppConfig.roomPrefix + AppConfig.roomId, AppConfig.videoSourceId);// 连不上视频，从新发起连接
					} else if (callId == RemoteVideoID1) {
						getVideo1(AppConfig.roomPrefix + AppConfig.roomId, AppConfig.video2SourceId);
					}
					
					if (callId == RemoteAudio) {
						AppConfig.remoteAudioRequesting = false;
					}
					EventBusHelper.getInstance().post(42);

				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Handles only type 0, a remote stream ending, and runs even while userInfo is null. A known
	 * id clears its on flag. A teacher stream posts 39 while the other teacher stream or the share
	 * is still on, and 27 otherwise. Any other call id is posted as an EventMessageBean.
	 */
	@Override
	public void remoteCB(long h, long userData, int callId, int type, int status,
			String text, String from) {
		super.remoteCB(h, userData, callId, type, status, text, from);
		switch (type) {
		case 0:// 远端注销
			if (callId == RemoteVideoID) {
				AppConfig.remoteVideoOn = false;
				if(AppConfig.remoteVideo1On ||  AppConfig.shareScreenOn){
					EventBusHelper.getInstance().post(39);
				}else{
					EventBusHelper.getInstance().post(27);
				}
			} else if (callId == RemoteVideoID1) {// 第二个渲染
				AppConfig.remoteVideo1On = false;
				if(AppConfig.remoteVideoOn ||  AppConfig.shareScreenOn){
					EventBusHelper.getInstance().post(39);
				}else{
					EventBusHelper.getInstance().post(27);
				}
			} else if (callId == ShareVideoID) {
				AppConfig.shareScreenOn = false;
				EventBusHelper.getInstance().post(39);
			}  else if (callId == RemoteAudio) {
				AppConfig.remoteAudioOn = false;
				AppConfig.remoteAudioRequesting = false;
				MyApplication.getAudioController().closeAudio();
				EventBusHelper.getInstance().post(44);// 远程语音注销
			} else{
				EventMessageBean bean = new EventMessageBean(callId);
				EventBusHelper.getInstance().post(bean);
			}
			// Every ended stream except remote audio also posts 34.
			if(callId!=RemoteAudio){
				Log.v(TAG,
						"------------------------------------------- HANDUP ANDIO REMOTE");
				EventBusHelper.getInstance().post(34);
			}
			
			break;
		default:
			break;
		}
	}

	/**
	 * Every render method dereferences renderManager, so this must run before them; the manager's
	 * class decides how addVideoRender allocates.
	 */
	public void setView(RenderManager v) {
		renderManager = v;
	}

	/**
	 * A SimpleRenderManager builds the render from the point and size (callers here pass the
	 * origin and 100 by 100). Any other manager is cast to MultiRenderManager, which hands one out
	 * and ignores the arguments, so renderManager must be one of these two types.
	 */
	public String addVideoRender(Point point, int x, int y) {
		if (isSimple()) {
			return ((SimpleRenderManager) renderManager).addRender(point, x, y);
		} else {
			return ((MultiRenderManager) renderManager).obtainRender();
		}
	}

	public boolean isSimple() {
		return renderManager instanceof SimpleRenderManager;
	}

	public String getRender() {
		return renderManager.getRenderName();
	}

	public void inUse(String uid) {
		renderManager.inUse(uid);
	}

	public void unUse(String uid) {
		renderManager.unUse(uid);
	}

	public GLSurfaceView getView(String uid) {
		return renderManager.getView(uid);
	}

	public void renderFrame(int w, int h, int orientation, String uuid) {
		renderManager.requestRender(w, h, orientation, uuid);
	}

	public void deleteRender(String uid) {
		renderManager.deleteRender(uid);
	}

	@Override
	public byte[] getRenderBuffer(long id, int render, String uuid) {
		// Returns null until init succeeded; otherwise it returns the buffer of the render named
		// by uuid, and id and render are not used.
		return userInfo == null ? null : renderManager.getRenderBuffer(uuid);
	}

	private void renderFrame(int w, int h, int orientation, byte[] data, String uuid) {
		renderManager.renderFrame(w, h, orientation, data, uuid);
	}

	@Override
	public void videoRenderCB(long id, long userData, int render, int width, int height,
			int orientation, String uuid) {
		// Frames for a render with no view are dropped. For a primary render the buffer is fetched
		// and drawn into its mirror first; a frame for teacherRender, for example, reaches
		// teacherMirrorRender before teacherRender itself.
		if (getView(uuid) != null) {
			// 主画面的帧同时渲染到对应的副画面
			if (uuid.equals(AppConfig.teacherRender)) {
				renderFrame(width, height, orientation, getRenderBuffer(id,
						render, uuid), AppConfig.teacherMirrorRender);
			} else if (uuid.equals(AppConfig.teacherRender1)) {
				renderFrame(width, height, orientation, getRenderBuffer(id,
						render, uuid), AppConfig.teacherMirrorRender1);
			} else if (uuid.equals(AppConfig.localRender)) {
				renderFrame(width, height, orientation, getRenderBuffer(id,
						render, uuid), AppConfig.localMirrorRender);
			} else if (uuid.equals(AppConfig.currentStudentRender)) {
				renderFrame(width, height, orientation, getRenderBuffer(id,
						render, uuid), AppConfig.studentMirrorRender);
			}
			// Every frame that has a view is drawn in its own render, whether it was mirrored or
			// not.
			renderFrame(width, height, orientation, uuid);
		}
	}

}
