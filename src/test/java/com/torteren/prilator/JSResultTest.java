/*
 * Exercises the JSResult bridge that MainActivity registers for its web view as "prilator",
 * calling its vm_ methods with JSON strings as the page would. Effects are read back from events
 * recorded by a TestSupport.Events subscriber. They are also read from static state in AppConfig
 * and MyApplication: the joined class, message and private-chat lists, and the avatar and
 * video-source maps. Setup clears the class and sets AppConfig.myUserId to "3", so messages from
 * user 3 count as the device user's own.
 */
package com.torteren.prilator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torteren.prilator.bean.EnterClassBean;
import com.torteren.prilator.bean.EnterMettingBean;
import com.torteren.prilator.bean.MessageBean;
import com.torteren.prilator.bean.PrivateChatBean;
import com.torteren.prilator.bean.PublicVideoBean;
import com.torteren.prilator.bean.QuitClassBean;
import com.torteren.prilator.bean.UserBean;
import com.torteren.prilator.eventbus.EventBusHelper;
import com.torteren.prilator.util.AppConfig;
import com.torteren.prilator.util.JSResult;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The bridge object that MainActivity registers for the page as "prilator". */
@RunWith(RobolectricTestRunner.class)
public class JSResultTest {

    private ActivityController<MainActivity> controller;
    private JSResult bridge;
    private final TestSupport.Events events = new TestSupport.Events();

    @Before
    public void start() throws Exception {
        // Class, initialised flag and user ids are static, so they are reset for every test; with
        // initialized false, entering is refused until the page finishes loading.
        MyApplication.getInstance().exitClassRoom();
        AppConfig.initialized = false;
        AppConfig.teacherUserId = "";
        AppConfig.myUserId = "3";
        controller = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("parms", "http://portal.example/app/phone/cn/login.html?platform=android")).setup();
        bridge = (JSResult) shadowOf(controller.get().getWebView()).getJavascriptInterface("prilator");
        // Registered after setup, so only events from the test's own bridge calls are recorded.
        EventBusHelper.getInstance().register(events);
    }

    @After
    public void stop() {
        EventBusHelper.getInstance().unregister(events);
        controller.destroy();
    }

    @Test
    public void firstJoinSetsTheClassAndPosts28AndASecondJoinPosts11() {
        String join = "{\"cmd\":\"classroom:join\",\"roomid\":7,\"classroom\":{\"quota\":30},"
                + "\"controlpanel\":{\"forbidenvideo\":1,\"forbidenaudio\":0,\"switch_discuss_zone_permission\":0}}";

        // The first join posts 36, 37 and 38 before 28 and copies roomid, quota and the
        // control-panel flags into AppConfig; switch_discuss_zone_permission 0 sets
        // discussZoneSwitchOff.
        bridge.vm_callback(join);
        assertEquals(Arrays.asList(36, 37, 38, 28), events.got);
        assertEquals(7, MyApplication.getJoinClass().getRoomid());
        assertEquals(7, AppConfig.roomId);
        assertEquals(30, AppConfig.roomQuota);
        assertEquals(1, AppConfig.forbiddenVideo);
        assertTrue(AppConfig.discussZoneSwitchOff);

        // The same join again, with a class already set, posts 11 as the fifth event.
        bridge.vm_callback(join);
        assertEquals(11, events.got.get(4));
    }

    @Test
    public void commandsPostTheirEvents() {
        // Seven commands give six events. The quit from user 3, the own id, posts nothing, while
        // the quit from 12 posts a QuitClassBean.
        bridge.vm_callback("{\"cmd\":\"ws:connect\"}");
        bridge.vm_callback("{\"cmd\":\"ws:disconnect\"}");
        bridge.vm_callback("{\"cmd\":\"login:Repeat\"}");
        bridge.vm_callback("{\"cmd\":\"chat:quit\",\"userId\":\"3\"}");
        bridge.vm_callback("{\"cmd\":\"chat:quit\",\"userId\":\"12\"}");
        bridge.vm_callback("{\"cmd\":\"video:video_publish_success\",\"userid\":\"12\",\"source_id\":\"v12\"}");
        bridge.vm_callback("{\"cmd\":\"video:classroom_end\"}");

        // Connect, disconnect and repeat-login post 16, 17 and 33 in order.
        assertEquals(Arrays.asList(16, 17, 33), events.got.subList(0, 3));
        assertEquals("12", ((QuitClassBean) events.got.get(3)).getUserId());
        assertEquals("v12", ((PublicVideoBean) events.got.get(4)).getSource_id());
        // A video publish also records its source id per user, and class end posts 18 and sets
        // classEnded.
        assertEquals("v12", MyApplication.videoSourceIds.get("12"));
        assertEquals(18, events.got.get(5));
        assertEquals(6, events.got.size());
        assertTrue(AppConfig.classEnded);
    }

    @Test
    public void publicChatAddsAMessageWithTheSendersHead() {
        // User 12's avatar is preset so the message head can be looked up; teacher id 5 marks the
        // second message as the teacher's.
        MyApplication.userAvatars.put("12", "http://portal.example/head12.png");
        AppConfig.teacherUserId = "5";

        bridge.vm_callback("{\"cmd\":\"chat:publictalk\",\"userid\":\"12\",\"username\":\"Li\",\"message\":\"hello\"}");
        bridge.vm_callback("{\"cmd\":\"chat:publictalk\",\"userid\":\"5\",\"username\":\"Teacher\",\"message\":\"hi\"}");
        bridge.vm_callback("{\"cmd\":\"chat:publictalk\",\"userid\":\"3\",\"username\":\"Me\",\"message\":\"ok\"}");

        // Messages are appended in arrival order. Those from others are comMsg, the teacher flag
        // follows teacherUserId, and the own message is not comMsg.
        MessageBean student = MyApplication.messageList.get(0);
        assertEquals("http://portal.example/head12.png", student.getMessageHead());
        assertEquals("hello", student.getMessage());
        assertTrue(student.isComMsg());
        assertFalse(student.isTeacher());
        assertTrue(MyApplication.messageList.get(1).isTeacher());
        assertFalse(MyApplication.messageList.get(2).isComMsg());
        // Each public message also goes out as a broadcast with this action.
        assertEquals("com.prilator.vccore.publictalk",
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void privateChatKeepsOneConversationPerUserAtTheFront() {
        // Incoming 12, 14 and 12, then an own reply to 12 that joins 12's conversation; the last
        // message from 14 moves that conversation to the front.
        bridge.vm_callback("{\"cmd\":\"chat:privatetalk\",\"userid\":\"12\",\"touserid\":\"3\",\"username\":\"Li\"}");
        bridge.vm_callback("{\"cmd\":\"chat:privatetalk\",\"userid\":\"14\",\"touserid\":\"3\",\"username\":\"Wu\"}");
        bridge.vm_callback("{\"cmd\":\"chat:privatetalk\",\"userid\":\"12\",\"touserid\":\"3\",\"username\":\"Li\"}");
        bridge.vm_callback("{\"cmd\":\"chat:privatetalk\",\"userid\":\"3\",\"touserid\":\"12\",\"username\":\"Me\"}");
        // an own message to someone with no conversation yet adds none
        bridge.vm_callback("{\"cmd\":\"chat:privatetalk\",\"userid\":\"3\",\"touserid\":\"20\",\"username\":\"Me\"}");
        bridge.vm_callback("{\"cmd\":\"chat:privatetalk\",\"userid\":\"14\",\"touserid\":\"3\",\"username\":\"Wu\"}");

        assertEquals(2, MyApplication.privateChatList.size());
        PrivateChatBean wu = MyApplication.privateChatList.get(0);
        PrivateChatBean li = MyApplication.privateChatList.get(1);
        assertEquals("14", wu.getUserId());
        // messageCount counts incoming messages only. User 12's conversation lists three messages
        // but counts two, because the own reply, last in the list, is not counted.
        assertEquals(2, wu.getMessageCount());
        assertEquals("12", li.getUserId());
        assertEquals(2, li.getMessageCount());
        assertEquals(3, li.getMessageList().size());
        assertFalse(li.getMessageList().get(2).isComMsg());
    }

    @Test
    public void membersArePostedWithoutTheTeacherAndMyself() throws Exception {
        // The own id is set before the members arrive, so user 3 can be picked out of the list.
        bridge.vm_getMyselfUserid("3");
        // User 5 has roleid 1, and its four source names video, audio, video2 and share fill the
        // four AppConfig source ids in that order.
        bridge.vm_getMembers("["
                + "{\"userid\":\"12\",\"avatar\":\"a12\",\"roleid\":2,\"stopvideo\":2,\"videoInfos\":[{\"sourceName\":\"video\",\"sourceId\":\"s12\"}]},"
                + "{\"userid\":\"3\",\"avatar\":\"a3\",\"roleid\":2},"
                + "{\"userid\":\"5\",\"avatar\":\"a5\",\"roleid\":1,\"videoInfos\":[{\"sourceName\":\"video\",\"sourceId\":\"t1\"},"
                + "{\"sourceName\":\"audio\",\"sourceId\":\"ta\"},{\"sourceName\":\"video2\",\"sourceId\":\"t2\"},{\"sourceName\":\"share\",\"sourceId\":\"ts\"}]}]");

        // The member event arrives later, so the test waits for the first recorded event.
        TestSupport.idleUntil(() -> !events.got.isEmpty());
        @SuppressWarnings("unchecked")
        List<UserBean> members = (List<UserBean>) events.got.get(0);
        // Only user 12 is posted, yet the teacher and own entries are still used for the avatars,
        // currentUser, AppConfig.userId and teacherUserId.
        assertEquals(1, members.size());
        assertEquals("12", members.get(0).getUserid());
        assertEquals("a5", MyApplication.userAvatars.get("5"));
        assertEquals("s12", MyApplication.videoSourceIds.get("12"));
        assertEquals("3", MyApplication.currentUser.getUserid());
        assertEquals("3", AppConfig.userId);
        assertEquals("5", AppConfig.teacherUserId);
        assertEquals(Arrays.asList("t1", "ta", "t2", "ts"), Arrays.asList(AppConfig.videoSourceId,
                AppConfig.audioSourceId, AppConfig.video2SourceId, AppConfig.shareSourceId));

        // the current user may be the class's teacher: removed once, the others stay
        events.got.clear();
        bridge.vm_getMembers("[{\"userid\":\"12\",\"roleid\":2},{\"userid\":\"3\",\"roleid\":1},{\"userid\":\"14\",\"roleid\":2}]");
        TestSupport.idleUntil(() -> !events.got.isEmpty());
        // Of the three entries only user 3 is removed, leaving two.
        assertEquals(2, ((List<?>) events.got.get(0)).size());
    }

    @Test
    public void liveParametersPost15() {
        // An empty JSON object is enough to post 15 and nothing else.
        bridge.vm_getLiveParam("{}");
        assertEquals(Arrays.asList(15), events.got);
    }

    @Test
    public void enteringIsRefusedUntilThePageHasLoadedThenPostsTheEvent() {
        // With initialized false, entering only shows a toast; idle() runs the main-thread post
        // that shows it.
        bridge.vm_enterclass("{\"cmd\":\"enterclass\",\"key\":\"k1\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("初始化未完成，请稍后再试！", ShadowToast.getTextOfLatestToast());
        assertTrue(events.got.isEmpty());

        // Finishing the login page sets initialized, as MainActivityTest shows, so the next two
        // calls are accepted.
        shadowOf(controller.get().getWebView()).getWebViewClient()
                .onPageFinished(controller.get().getWebView(), "http://portal.example/app/phone/cn/login.html?platform=android");
        bridge.vm_enterclass("{\"cmd\":\"enterclass\",\"key\":\"k1\"}");
        // The meeting command posts an EnterMettingBean, copies key and userId into AppConfig,
        // adds key, userId and username to the whiteboard URL and sets inMeeting.
        bridge.vm_entermeeting("{\"cmd\":\"entermeeting\",\"key\":\"m1\",\"userId\":\"8\",\"username\":\"Ann\"}");

        assertTrue(events.got.get(0) instanceof EnterClassBean);
        assertTrue(events.got.get(1) instanceof EnterMettingBean);
        assertEquals("m1", AppConfig.roomKey);
        assertEquals("8", AppConfig.myUserId);
        assertTrue(AppConfig.whiteboardUrl.contains("key=m1&userId=8&username=Ann"));
        assertTrue(AppConfig.inMeeting);
    }

    @Test
    public void tokenIsSavedAndReadBack() {
        // A saved token is returned unchanged by the getter.
        bridge.vm_save_token("tok-1");
        assertEquals("tok-1", bridge.vm_get_token());
    }

    @Test
    public void weChatLoginAndShareSendTheirRequests() throws Exception {
        // With no WeChat client installed the activity holds a NotInstalledApi, whose lastReq
        // keeps the last request sent for inspection.
        WXAPIFactory.NotInstalledApi wx = (WXAPIFactory.NotInstalledApi) controller.get().getWxApi();
        bridge.vm_wx_login("{\"cmd\":\"wx_login\"}");
        assertEquals("snsapi_userinfo", ((SendAuth.Req) wx.lastReq).scope);

        // The share fetches its cover over HTTP, so a local server serves a real PNG from the
        // app's resources and is stopped in finally.
        HttpServer server = TestSupport.server();
        byte[] cover = Files.readAllBytes(Paths.get("src/main/res/mipmap/guide1.png"));
        server.createContext("/cover.png", exchange -> {
            exchange.sendResponseHeaders(200, cover.length);
            exchange.getResponseBody().write(cover);
            exchange.close();
        });
        try {
            bridge.vm_wx_share("{\"cmd\":\"wx_share\",\"url\":\"http://portal.example/c/1\",\"cover\":\""
                    + TestSupport.url(server, "/cover.png") + "\",\"title\":\"T\",\"content\":\"C\",\"type\":\"session\"}");
        } finally {
            server.stop(0);
        }
        // lastReq is read right after the call, so the share request must be built before
        // vm_wx_share returns.
        SendMessageToWX.Req share = (SendMessageToWX.Req) wx.lastReq;
        // Type session selects WXSceneSession, and a non-null thumbData shows the cover was turned
        // into a thumbnail.
        assertEquals(SendMessageToWX.Req.WXSceneSession, share.scene);
        assertEquals("T", share.message.title);
        assertEquals("http://portal.example/c/1", share.message.mediaObject.webpageUrl);
        assertNotNull(share.message.thumbData);
    }

    @Test
    public void evalJsRunsScriptInTheMainWebView() {
        // evalJS is static and needs a current activity; the last assert checks that
        // MainActivity.getInstance() is this one.
        JSResult.evalJS("window.onClassEvent(1)");
        assertEquals("window.onClassEvent(1)", shadowOf(controller.get().getWebView()).getLastEvaluatedJavascript());
        assertSame(controller.get(), MainActivity.getInstance());
    }
}
