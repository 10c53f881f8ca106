/*
 * Bridges the classroom web page and the native app: the page calls the JavascriptInterface
 * methods with JSON strings, which fastjson parses into beans. vm_callback reads the cmd field and
 * maps it to an internal key. It then posts a bean or an integer code through EventBusHelper,
 * updates shared state in MyApplication and AppConfig, or sends an ordered broadcast for chat
 * messages. Member lists are parsed on a background thread that also records the teacher, the
 * current user, avatars and media source ids. Other methods store tokens, room entry data and live
 * parameters, send WeChat login and share requests, and download images or text over HTTP.
 */
package com.torteren.prilator.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;
import android.webkit.ValueCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torteren.prilator.MainActivity;
import com.torteren.prilator.MyApplication;
import com.torteren.prilator.bean.ControlAllVideoBean;
import com.torteren.prilator.bean.EnterClassBean;
import com.torteren.prilator.bean.EnterMettingBean;
import com.torteren.prilator.bean.HandsUpBean;
import com.torteren.prilator.bean.HandsUpSpeakBean;
import com.torteren.prilator.bean.JoinClassBean;
import com.torteren.prilator.bean.MessageBean;
import com.torteren.prilator.bean.PersonalTalkBean;
import com.torteren.prilator.bean.PrivateChat;
import com.torteren.prilator.bean.PrivateChatBean;
import com.torteren.prilator.bean.PublicTalkBean;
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
import com.torteren.prilator.bean.VideoInfos;
import com.torteren.prilator.bean.VideoParamBean;
import com.torteren.prilator.eventbus.EventBusHelper;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.xwalk.core.JavascriptInterface;

/**
 * Holds one WeChat API handle and several scratch fields that vm_callback overwrites while
 * handling chat messages, so those fields are shared by all calls made on the same instance.
 */
public class JSResult {
 
	private String TAG = JSResult.class.getName();

	private MessageBean messageBean;

	private PrivateChat privateChat;

	/**
	 * Holds the list returned by the conversation bean; the new private message is appended to it,
	 * and it is then set back on that bean.
	 */
	private ArrayList<PrivateChat> messageList;

	/**
	 * Conversation found or created for the current private message; it is reset to null after
	 * each message so that a later lookup with no match does not reuse it.
	 */
	private PrivateChatBean privateChatBean;

	private PublicTalkBean publicTalkBean;

	private IWXAPI wxapi;


	/**
	 * Side length in pixels of the square thumbnail attached to a WeChat share.
	 */
	private static final int THUMB_SIZE = 150;

	/**
	 * Application context, used to send the public and private chat broadcasts.
	 */
	private Context mContext = MyApplication.getAppContext();

	/**
	 * The WeChat handle given here is used by vm_wx_login and vm_wx_share to send their requests.
	 */
	public JSResult(IWXAPI wxapi){
		this.wxapi = wxapi;
	}

	/**
	 * 获取回调
	 * @param message
	 */
	@JavascriptInterface
	public void vm_callback(String message) {
		String eventType = null;
		int eventKey = -1;
		// Extracts the cmd value by text search instead of full parsing: it skips the six
		// characters of "cmd":, then the opening quote, then cuts at the closing quote. For
		// {"cmd":"chat:quit","userId":"7"} the steps leave "chat:quit","userId":"7"}, then
		// chat:quit","userId":"7"}, then chat:quit.
		eventType = message.substring(message.indexOf("\"cmd\":")+6, message.length());
		eventType = eventType.substring(eventType.indexOf("\"")+1, eventType.length());
		eventType = eventType.substring(0, eventType.indexOf("\""));
		String cmd = message;
		Log.v(TAG, "------------------------------------------------------ GET MESSAGE = " + message);
		// Maps each known command to an internal key. Two commands can share a key (both forbid
		// commands give 15), and the key numbers do not follow the order of the cases. An unknown
		// command leaves the key at -1, which matches no case below, so the message is only
		// logged.
		switch (eventType) {
            case "ws:connect":
                eventKey = 0;
                break;
            case "ws:disconnect":
                eventKey = 1;
                break;
            case "login:Repeat":
                eventKey = 2;
                break;
            case "classroom:join":
                eventKey = 3;
                break;
            case "video:video_publish_success":
                eventKey = 4;
                break;
            case "video:audio_publish_success":
                eventKey = 5;
                break;
            case "userctrl:stopspeak":
                eventKey = 7;
                break;
            case "userctrl:stopvideo":
                eventKey = 6;
                break;
            case "chat:publictalk":
                eventKey = 8;
                break;
            case "chat:quit":
                eventKey = 9;
                break;
            case "chat:privatetalk":
                eventKey = 10;
                break;
            case "controlpanel:switch_discuss_zone_permission":
                eventKey = 11;
                break;
            //画板
            case "whiteboard:done":
                eventKey = 12;
                break;
            case "controlpanel:switch_global_raise_hand_permission":
                eventKey = 13;
                break;
            case "userctrl:handspeak":
                eventKey = 14;
                break;
            case "controlpanel:forbidenvideo":
            case "controlpanel:forbidenaudio":
                //控制所有用户是否能够打开摄像头音频
                eventKey = 15;
                break;
            case "video:video_noban":
                eventKey = 18;
                break;
            case "video:audio_ban":
                eventKey = 17;
                break;
            case "video:audio_noban":
                eventKey = 16;
                break;
            case "video:video_ban":
                eventKey = 19;
                break;
            case "video:change":
                //切换视频
                eventKey = 20;
                break;
            case "controlpanel:inclass":
                //切换模式
                eventKey = 21;
                break;
            case "video:sharescreen":
                eventKey = 22;
                break;
            case "video:showscreen_hangup":
                eventKey = 23;
                break;
            case "video:classroom_end":
                //下课
                eventKey = 24;
                break;
            case "userctrl:stopchat":
                eventKey = 25;
                break;
		}
		
		
		switch (eventKey) {
		case 0://连接成功
			// Connection, disconnection and repeated login are signalled by plain integer codes
			// rather than beans.
			EventBusHelper.getInstance().post(16);
			break;
		case 1://连接断开
			EventBusHelper.getInstance().post(17);
			break;
		case 2://登录两次
			EventBusHelper.getInstance().post(33);
			break;
		case 3://进入教室
			// Only the first join is stored: roomId and the classroom quota are copied into
			// AppConfig and code 28 is posted. A later join while one is already stored posts code
			// 11 instead, and a join without a control panel is dropped.
			JoinClassBean join = JSON.parseObject(cmd, JoinClassBean.class);
			if(MyApplication.getJoinClass() == null) {

				if(join != null && join.getControlpanel() != null) {
					MyApplication.setJoinClass(join);
					AppConfig.roomId = join.getRoomid();
					AppConfig.roomQuota = join.getClassroom().getQuota();
					EventBusHelper.getInstance().post(28);
				}
			}else {
				EventBusHelper.getInstance().post(11);
			}

			break;
		case 4://视频发布成功
		case 5://音频发布成功
			PublicVideoBean publicVideo = JSON.parseObject(cmd, PublicVideoBean.class);
			EventBusHelper.getInstance().post(publicVideo);
			// Both success commands post the bean, but only a video publish records the user's
			// source id in videoSourceIds, the same map that UserListTask fills from the member
			// list.
			if(publicVideo.getCmd().equals("video:video_publish_success")) {
				MyApplication.videoSourceIds.put(publicVideo.getUserid(), publicVideo.getSource_id());
			}
			break;
		case 6://关闭视频
		case 7://关闭音频
			VideoAudioCloseBean videoAudioClose = JSON.parseObject(cmd, VideoAudioCloseBean.class);
			EventBusHelper.getInstance().post(videoAudioClose);
			break;
		case 8://公聊
			publicTalkBean = JSON.parseObject(cmd, PublicTalkBean.class);
			messageBean = new MessageBean();
			// The sender is marked as teacher only when a teacher id is known (UserListTask sets
			// it) and matches; any sender other than the current user makes the message incoming.
			if(!AppConfig.teacherUserId.equals("") && AppConfig.teacherUserId.equals(publicTalkBean.getUserid())) {
				messageBean.setIsTeacher(true);
			}else {
				messageBean.setIsTeacher(false);
			}
			if(publicTalkBean.getUserid().equals(AppConfig.myUserId)) {
				messageBean.setComMsg(false);
			}else {
				messageBean.setComMsg(true);
			}

			messageBean.setMessage(publicTalkBean.getMessage());
			messageBean.setMessageTime(CacheUtils.getCurrentTime());

			// The avatar comes from the map filled by UserListTask, so it depends on a member list
			// having been received for that sender.
			messageBean.setMessageHead(MyApplication.userAvatars.get(publicTalkBean.getUserid()));
			messageBean.setMessageName(publicTalkBean.getUsername());

			// The message is appended to the shared list before the ordered broadcast, so
			// receivers read it from MyApplication.messageList rather than from the intent.
			MyApplication.messageList.add(messageBean);

			Intent i = new Intent().setAction("com.prilator.vccore.publictalk").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.sendOrderedBroadcast(i, null);
			break;
		case 9://成员退出
			QuitClassBean quitClass = JSON.parseObject(cmd, QuitClassBean.class);
			// A quit is posted only for other members; the current user's own quit is dropped.
			if (!quitClass.getUserId().equals(AppConfig.myUserId)){
				EventBusHelper.getInstance().post(quitClass);
			}
			break;
		case 10://私聊
			privateChat = JSON.parseObject(cmd, PrivateChat.class);
			privateChat.setTime(CacheUtils.getCurrentTime());
			// A message sent by the current user is outgoing (comMsg false); any other sender
			// makes it incoming.
			if(privateChat.getUserid().equals(AppConfig.myUserId + "")) {
				privateChat.setComMsg(false);
			}else {
				privateChat.setComMsg(true);
			}

			// Finds the conversation keyed by the other party: the sender for incoming messages,
			// the recipient for outgoing ones. The match is removed so that it can be put back at
			// the front below.
			if(privateChat.isComMsg()) {
				for(int a = 0; a < MyApplication.privateChatList.size(); a++) {
					if(MyApplication.privateChatList.get(a).getUserId().equals(privateChat.getUserid())) {
						privateChatBean = MyApplication.privateChatList.get(a);
						MyApplication.privateChatList.remove(a);
						break;
					}
				}
			}else {
				for(int a = 0; a < MyApplication.privateChatList.size(); a++) {
					if(MyApplication.privateChatList.get(a).getUserId().equals(privateChat.getTouserid())) {
						privateChatBean = MyApplication.privateChatList.get(a);
						MyApplication.privateChatList.remove(a);
						break;
					}
				}
			}

			// An existing conversation gets the message appended, and its unread count grows only
			// for incoming messages. With no match, only an incoming message starts a new
			// conversation with count 1; an outgoing one joins no conversation but is still
			// broadcast.
			if (privateChatBean != null){

				messageList = privateChatBean.getMessageList();
				messageList.add(privateChat);

				privateChatBean.setMessageList(messageList);

				if(privateChat.isComMsg()) {
					privateChatBean.setMessageCount(privateChatBean.getMessageCount() + 1);
				}

			}else {
				if(privateChat.isComMsg()) {
					privateChatBean = new PrivateChatBean(1, privateChat, privateChat.getUserid(), privateChat.getTouserid(), privateChat.getUsername(), privateChat.getTousername());
				}

			}

			// Reinserting at index 0 keeps the most recent conversation first: with conversations
			// [A, B] and a message from B, the list becomes [B, A] with B's count one higher.
			if (privateChatBean != null) {
				MyApplication.privateChatList.add(0, privateChatBean);
			}
			// Cleared because the lookup loops assign this field only on a match; without this
			// step, the next message with no match would be filed into this conversation.
			privateChatBean = null;
			// The broadcast carries the sender's user id, which is the current user's own id for
			// outgoing messages.
			Intent privateIntent = new Intent().setAction("com.prilator.vccore.privatemessage").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("userid", privateChat.getUserid());
			mContext.sendOrderedBroadcast(privateIntent, null);
			
			break;
		case 11:
			// This case and the cases below parse the full message into their own bean type and
			// post it unchanged.
			PublicTalkForbidenBean publicTalkForbidden = JSON.parseObject(cmd, PublicTalkForbidenBean.class);
			EventBusHelper.getInstance().post(publicTalkForbidden);
			break;
		case 12://白板
			ShareBoardBean shareBoardBean = JSON.parseObject(cmd, ShareBoardBean.class);

			EventBusHelper.getInstance().post(shareBoardBean);
			break;
		case 13://举手权限切换
			HandsUpBean handsUpBean = JSON.parseObject(cmd, HandsUpBean.class);
			EventBusHelper.getInstance().post(handsUpBean);
			break;
		case 14://老师同意举手发言
			HandsUpSpeakBean handsUpSpeakBean = JSON.parseObject(cmd, HandsUpSpeakBean.class);
			EventBusHelper.getInstance().post(handsUpSpeakBean);
			break;
			
		case 15://控制所有用户是否能够打开摄像头音频
			ControlAllVideoBean allVideo = JSON.parseObject(cmd, ControlAllVideoBean.class);
			EventBusHelper.getInstance().post(allVideo);
			break;
		case 16://音视频权限变更
		case 17:
		case 18:
		case 19:
			VideoAudioPermissionBean videoAudioPermission = JSON.parseObject(cmd, VideoAudioPermissionBean.class);
			EventBusHelper.getInstance().post(videoAudioPermission);
			break;
		case 20:// 切换视频
			SwitchVideoBean videoBean = JSON.parseObject(cmd, SwitchVideoBean.class);
			EventBusHelper.getInstance().post(videoBean);
			break;
		case 21:// 切换模式
			SwitchModeBean switchModeBean = JSON.parseObject(cmd, SwitchModeBean.class);
			EventBusHelper.getInstance().post(switchModeBean);
			break;
		case 22:// 共享屏幕
			ShareScreenBean shareScreenBean = JSON.parseObject(cmd, ShareScreenBean.class);
			EventBusHelper.getInstance().post(shareScreenBean);
			break;
		case 23:// 共享屏幕挂断
			UnShareScreenBean unShareScreenBean = JSON.parseObject(cmd, UnShareScreenBean.class);
			EventBusHelper.getInstance().post(unShareScreenBean);
			break;
		case 24: // 下课
			// The flag is set before code 18 is posted, so a subscriber handling that code already
			// sees the class as ended.
			AppConfig.classEnded = true;
			EventBusHelper.getInstance().post(18);
			break;
		case 25:
			PersonalTalkBean personalTalkBean = JSON.parseObject(cmd, PersonalTalkBean.class);
			EventBusHelper.getInstance().post(personalTalkBean);
			break;
		}
	}

	/**
	 * 获取成员回调
	 * @param message
	 */
	@JavascriptInterface
	public void vm_getMembers(final String message){
		Log.v(TAG, "---------------------------------------------GETmember = " + message);
		// Each call parses on a new thread, so the bridge call returns at once; the resulting
		// member list is posted from that thread.
		UserListTask userTask = new UserListTask();
		userTask.setJson(message);
		new Thread(userTask).start();
	}

    /**
     * 获取我的id
     *
     * @param userId
     */
    @JavascriptInterface
    public void vm_getMyselfUserid(final String userId) {
        // The stored id is what vm_callback and UserListTask compare senders and members against;
        // vm_entermeeting also overwrites it.
        AppConfig.myUserId = userId;
    }

	/**
	 * Stores the parsed live parameters in MyApplication before posting code 15, so a subscriber
	 * reacting to the code can read them.
	 */
	@JavascriptInterface
	public void vm_getLiveParam(String message) {
		MyApplication.setVideoParam(JSON.parseObject(message, VideoParamBean.class));
		EventBusHelper.getInstance().post(15);
	}

	/**
	 * Carries one member-list JSON string from vm_getMembers to a background thread; setJson must
	 * be called before the thread starts.
	 */
	private class UserListTask implements Runnable {
		private String json;

		public void setJson(String json) {
			this.json = json;
		}

		@Override
		public void run() {
			// each update works on its own list: two tasks may run at once
			List<UserBean> userBeans = JSON.parseArray(json, UserBean.class);
			// Indexes of the teacher and the current user in the parsed list, -1 when absent; if
			// several members have role 1, the last one wins.
			int teacher = -1;
			int me = -1;
			for (int i = 0; i < userBeans.size(); i++) {
				MyApplication.userAvatars.put(userBeans.get(i).getUserid(), userBeans.get(i).getAvatar());
				// For a member whose stopvideo value is 2, while video is enabled, records the
				// source id of each video info named video; with several such entries the last one
				// is kept.
				if (userBeans.get(i).getStopvideo() == 2 && AppConfig.videoEnabled) {
					for(int a = 0; a < userBeans.get(i).getVideoInfos().size(); a++) {
						if(userBeans.get(i).getVideoInfos().get(a).getSourceName().equals("video")) {
							MyApplication.videoSourceIds.put(userBeans.get(i).getUserid(), userBeans.get(i).getVideoInfos().get(a).getSourceId());
						}
					}
				}

				// 角色 1 为老师
				if (userBeans.get(i).getRoleid() == 1) {
					// The teacher's id and session user are stored globally, and setVideoAudioID
					// fills AppConfig's source ids from the teacher's media list.
					AppConfig.teacherUserId = userBeans.get(i).getUserid();
					MyApplication.setSessionUser(userBeans.get(i));
					setVideoAudioID(userBeans.get(i).getVideoInfos());
					teacher = i;
				}
				
				if (userBeans.get(i).getUserid().equals(AppConfig.myUserId)) {
					me = i;
					MyApplication.setCurrentUser(userBeans.get(i));
				}
			}

			// 先删除下标较大的，避免下标偏移
			if (teacher > me) {
				// With the teacher at index 3 and the current user at 1, index 3 is removed first
				// so that index 1 still points at the current user. When the current user is
				// absent (me is -1), only the teacher is removed.
				if (teacher != -1) {
					userBeans.remove(teacher);
				}
				if (me != -1) {
					userBeans.remove(me);
				}
			} else {
				// With the current user at 3 and the teacher at 1, the same larger-first order
				// holds; when no teacher was found, only the current user is removed.
				if (me != -1) {
					userBeans.remove(me);
				}
				// a teacher who is the current user is removed once, as me
				if (teacher != -1 && teacher != me) {
					userBeans.remove(teacher);
				}
			}
			// Subscribers receive the other members without the teacher and the current user, who
			// were stored separately above; the list is empty if those were the only members.
			EventBusHelper.getInstance().post(userBeans);
		}
	}
	
	/**
	 * Scans the whole list, so when two entries share a source name the later one's id is kept. A
	 * null or empty list leaves the AppConfig ids unchanged, and names other than the four checked
	 * are ignored.
	 */
	public void setVideoAudioID(List<VideoInfos> list) {
		if(list != null && list.size() >= 1) {
			for(int i = 0; i < list.size(); i++) {
				if(list.get(i).getSourceName().equals("video")) {
					AppConfig.videoSourceId = list.get(i).getSourceId();
				} 
				if(list.get(i).getSourceName().equals("audio")) {
					AppConfig.audioSourceId = list.get(i).getSourceId();
				} 
				if(list.get(i).getSourceName().equals("video2")) {
					AppConfig.video2SourceId = list.get(i).getSourceId();
				} 
				if(list.get(i).getSourceName().equals("share")) {
					AppConfig.shareSourceId = list.get(i).getSourceId();
				} 

			}
		}
	}
	
	/*
	 * 进入班级回调数据
	 * enterclass: 回调字符串
	 */
	@JavascriptInterface
	public void vm_enterclass(final String message){
		// Entry is refused with a toast until AppConfig.initialized is set.
		if (!AppConfig.initialized){
			CacheUtils.showMessage("初始化未完成，请稍后再试！");
			return;
		}
		EnterClassBean enterClass = JSON.parseObject(message, EnterClassBean.class);
		
		// Only a payload whose cmd is enterclass is acted on. The room key is saved, the
		// whiteboard address is built with the key as a query parameter, the room is marked
		// entered and the bean is posted; any other cmd is ignored.
		if(enterClass.getCmd().equals("enterclass")) {
			AppConfig.roomKey = enterClass.getKey();
			AppConfig.whiteboardUrl = "http://classroom.example/classroomassets/whiteboarda.html?srv=203.0.113.10:9002&key=" + AppConfig.roomKey;
			AppConfig.roomEntered = true;
			EventBusHelper.getInstance().post(enterClass);
		}

	}
	
	/*
	 * 进入会议室回调数据
	 * entermeeting: 回调字符串
	 */
	@JavascriptInterface
	public void vm_entermeeting(final String message){
		if (!AppConfig.initialized){
			CacheUtils.showMessage("初始化未完成，请稍后再试！");
			return;
		}
		EnterMettingBean entryMeeting = JSON.parseObject(message, EnterMettingBean.class);
		if (entryMeeting == null)return;
		// Besides the room key, meeting entry takes the user id and name from the payload,
		// overwriting values set elsewhere, and appends all three to the whiteboard address;
		// inMeeting distinguishes it from a class entry.
		if (entryMeeting.getCmd().equals("entermeeting")) {
			AppConfig.roomKey = entryMeeting.getKey();
			AppConfig.myUserId = entryMeeting.getUserId();
			AppConfig.myUsername = entryMeeting.getUsername();
			AppConfig.whiteboardUrl = "http://classroom.example/classroomassets/wba.html?srv=203.0.113.11:9000&key=" + AppConfig.roomKey + "&userId=" + AppConfig.myUserId
					+ "&username=" + AppConfig.myUsername;
			AppConfig.inMeeting = true;
			AppConfig.roomEntered = true;
			EventBusHelper.getInstance().post(entryMeeting);
		}
		
	}

	//保存token
	@JavascriptInterface
	public void vm_save_token(String message) {
		MyApplication.getInstance().getPrefsHelper().saveToken(message);
	}

	//获取token
	@JavascriptInterface
	public String vm_get_token() {
		// Returns to the page the token stored by vm_save_token through the same preferences
		// helper.
		return MyApplication.getInstance().getPrefsHelper().getToken();
	}

	@JavascriptInterface
	public void vm_login() {

	}

	/**
	 * 调用JS
	 * @param message
	 */
	public static  void  evalJS(final String message){
		// Runs the script in the main activity's web view and hands whatever value the script
		// produces to handleResult.
		MainActivity.getInstance().getWebView().evaluateJavascript(message, new ValueCallback<String>() {
			@Override
			public void onReceiveValue(String result) {
				handleResult(result); //处理返回值
			}
		});
	}

	//微信授权登陆
	@JavascriptInterface
	public void vm_wx_login(String message) {
		JSONObject jsonObject = JSON.parseObject(message);
		String cmd = jsonObject.getString("cmd");
		// Only a payload whose cmd is wx_login sends the authorization request, with the user-info
		// scope and a fixed state string.
		if (!cmd.equals("wx_login")) return;
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "vccore_";
		wxapi.sendReq(req);
	}

	//微信分享
	@JavascriptInterface
	public void vm_wx_share(String message) {
		//解析json
		JSONObject jsonObject = JSON.parseObject(message);
		String cmd = jsonObject.getString("cmd");
		// Payloads with any other cmd are ignored.
		if (!cmd.equals("wx_share")) return;
		String url = jsonObject.getString("url"); //得到连接
		String cover = jsonObject.getString("cover"); //得到封面
		String author = jsonObject.getString("author"); //得到作者
		String title = jsonObject.getString("title"); //得到标题
		String content = jsonObject.getString("content"); //得到内容
		String type = jsonObject.getString("type"); //分享类型（朋友圈、会话）

		//构造WXWebpageObject
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		//构造WXMediaMessage
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = content;

		//压缩图片
		Bitmap thumb = decodeUriAsBitmapFromNet(cover);
		// The cover is downloaded on the calling thread, and if it cannot be fetched or decoded no
		// thumbnail is attached. Otherwise it is scaled to 150 by 150 and the original is
		// recycled; bmpToByteArray2 then encodes and recycles the scaled copy.
		if (thumb != null) {
			Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true);
			thumb.recycle();
			msg.thumbData = bmpToByteArray2(thumbBmp, true);
		}

		//构造Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		// A type of session sends the share to a chat; any other value shares it to the timeline.
		req.scene = type.equals("session") ?
				SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
		wxapi.sendReq(req);
	}

	//生成唯一标识符
	private static String buildTransaction(final String type) {
		// Joins the type with the current millisecond count, so two calls with the same type in
		// the same millisecond get the same value.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	//加载网络图片
	private static Bitmap decodeUriAsBitmapFromNet(String path){
		URL url = null;
		Bitmap bitmap = null;
		// A malformed path returns null at once. A connection or read failure, each with a
		// three-second timeout, also leaves the result null, as does data that BitmapFactory
		// cannot decode.
		try {
			url = new URL(path);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		}

		HttpURLConnection conn;
		try {
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(3000);
			conn.setReadTimeout(3000);
			conn.setDoInput(true);
			conn.connect();  //建立连接
			InputStream in = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	//获取网络数据并UTF-8解析
	public static String getUrl(String path) {
		URL url = null;
		String text = null;
		// Reads the whole body into memory, decodes it as UTF-8 and returns it only for status
		// 200; other status codes give null. If an IOException is thrown after decoding, for
		// example by getResponseCode, the decoded text is still returned, while earlier failures
		// return null.
		try {
			url = new URL(path);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		}

		HttpURLConnection conn;
		try {
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			conn.setDoInput(true);
			conn.setConnectTimeout(3000);
			conn.setReadTimeout(3000);
			conn.connect();
			InputStream is = conn.getInputStream();
			byte[] buffer = new byte[1024];
			int readLen = 0;
			// the whole body is decoded at once, so a character split between two reads stays whole
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			while ((readLen = is.read(buffer)) != -1) {
				body.write(buffer, 0, readLen);
			}

			text = new String(body.toByteArray(), Charset.forName("utf-8"));
			int code = conn.getResponseCode();
			is.close();
			if (code == HttpURLConnection.HTTP_OK) {
				return text;
			} else {
				return null;
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		return text;
	}

	//将bitmap转换为byte
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so compress ignores the quality value 10; the bitmap is recycled only
		// after encoding, and only when requested.
		bmp.compress(Bitmap.CompressFormat.PNG, 10, output);
		if(needRecycle) {
			bmp.recycle();
		}

		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	//裁剪为正方形后将bitmap转换为byte
	public static byte[] bmpToByteArray2(Bitmap bmp, boolean needRecycle) {
		Bitmap newBitmap = null;
		// The square side is the smaller dimension, so 200 by 120 gives 120 by 120. The source and
		// target rectangles are equal, so the top-left square is copied without scaling, and the
		// 150 by 150 share thumbnail passes through whole. RGB_565 drops any alpha channel.
		if(bmp.getHeight()>bmp.getWidth()){
			newBitmap = Bitmap.createBitmap(bmp.getWidth(),bmp.getWidth(), Bitmap.Config.RGB_565);
		}
		else{
			newBitmap = Bitmap.createBitmap(bmp.getHeight(),bmp.getHeight(), Bitmap.Config.RGB_565);
		}
		Canvas canvas = new Canvas(newBitmap);
		canvas.drawBitmap(bmp, new Rect( 0,  0,  newBitmap.getWidth(),  newBitmap.getHeight()), new Rect( 0,  0,  newBitmap.getWidth(),  newBitmap.getHeight()), null);
		if(needRecycle) {
			bmp.recycle();
		}

		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// Encoded as JPEG at quality 100; the temporary square is always recycled after encoding,
		// and the input only when needRecycle is set.
		newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
		newBitmap.recycle();
		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	private static void handleResult(String result) {

    }


}
