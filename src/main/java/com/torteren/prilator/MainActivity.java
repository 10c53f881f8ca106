/*
 * Hosts the app's single Crosswalk web page and the native parts around it. onCreate reads an
 * optional launch address. Without launch extras it shows the guide instead, and the guide's login
 * callback starts UpdateChecker. setupWebView then loads that address or the portal login page,
 * and exposes JSResult to scripts as "prilator". UpdateChecker reports through updateHandler,
 * which drives the confirm, download and install dialogs. The first page's load completing sets
 * AppConfig.initialized, which the class-entry event checks, while a meeting event only flags a
 * reload for onResume.
 */
package com.torteren.prilator;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torteren.prilator.bean.EnterClassBean;
import com.torteren.prilator.bean.EnterMettingBean;
import com.torteren.prilator.eventbus.EventBusHelper;
import com.torteren.prilator.newclass.NewClassRoom;
import com.torteren.prilator.util.AppConfig;
import com.torteren.prilator.util.CacheUtils;
import com.torteren.prilator.util.DialogHelper;
import com.torteren.prilator.util.JSResult;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

import org.xwalk.core.XWalkPreferences;
import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkView;

/**
 * 主界面
 *
 */
public class MainActivity extends Activity {

    /**
     * 主界面实例
     */
    public static MainActivity instance;

    /**
     * 当前的页面(本类)
     */
    private static MainActivity currentActivity;

    /**
     * 类别
     */
    private String className = MainActivity.class.getName();

    /**
     * 核心加载包
     */
    private MyXwalkview webView;

    /**
     * 提示工具类
     */
    private DialogHelper dialogHelper;

    /**
     * 第三方分享类
     */
    private IWXAPI wxApi;

    /**
     * 错误提示布局
     */
    private RelativeLayout errorLayout;

    /**
     * 显示版本号内容
     */
    private TextView versionText;

    /**
     * 获取当前页面实例
     */
    public static MainActivity getInstance() {
        // Returns the instance stored at the very start of onCreate. It is null until an instance
        // has been created, and it is static, so it refers to the most recently created activity.
        return currentActivity;
    }

    /**
     * 获取当前WebView核心
     */
    public XWalkView getWebView() {
        return webView;
    }

    /**
     * 获取Wx操作对象
     */
    public IWXAPI getWxApi() {
        return wxApi;
    }

    /**
     * 是否等待中的会议
     */
    private boolean meetingPending = false;

    /**
     * 是否页面已装载
     */
    private boolean pageLoaded = false;

    /**
     * 引导页管理类
     */
    private GuideManager guideManager;

    /**
     * 版本更新检查类
     */
    private UpdateChecker updateChecker;

    /**
     * 重复加载
     */
    private int retryCount = 0;

    /**
     * 启动参数中传入的地址
     */
    private String initialUrl = "";

    /**
     * 当前Url
     */
    private String currentUrl = "";

    /**
     * 进度条显示内容
     */
    private TextView progressText;

    /**
     * 更新对话框
     */
    AlertDialog updateDialog;

    /**
     * 获取处理结果信息
     */
    private Handler updateHandler = new Handler() {
        // The Handler is built while the activity object is constructed, so its messages run on
        // that thread's looper, which is the main thread. This lets UpdateChecker's background
        // threads post here and touch views safely.
        @Override
        public void handleMessage(Message msg) {
            // The codes match UpdateChecker: 0 means a new version with "updateUrl", 3 means
            // download progress with "rate", 1 means the download finished and 2 means it failed.
            switch (msg.what) {
                case 3:
                    /**
                     * 下载进度
                     */
                    Bundle progressData = msg.getData();
                    // progressText stays null until showDownloadDialog has run, so progress
                    // messages that arrive earlier are dropped.
                    if (progressText != null) {

                        /**
                         * 更新进度显示
                         */
                        progressText.setText("当前已下载 " + progressData.getInt("rate") + "%");
                    }
                    break;
                case 0:
                    /**
                     * 检查到新版本
                     */
                    Bundle versionData = msg.getData();
                    // The URL is kept in the shared AppConfig so that the confirm dialog's "yes"
                    // button can later pass it to startDownload.
                    AppConfig.updateUrl = versionData.getString("updateUrl");
                    showConfirmDialog(0, "检查到新版本，是否更新？");
                    break;
                case 1:
                    // The progress dialog is closed before the install prompt appears. If the user
                    // chose background download it is already cancelled, so isShowing is false and
                    // nothing happens.
                    if (updateDialog != null && updateDialog.isShowing()) {
                        updateDialog.dismiss();
                    }
                    showConfirmDialog(1, "下载完成，是否安装？");
                    break;
                case 2:
                    // Code 2 comes both from an incomplete download and from any exception during
                    // the download.
                    CacheUtils.showMessage("下载更新文件失败");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 本类的实例化
        currentActivity = this;

        // currentActivity is assigned before super.onCreate, so getInstance already returns this
        // activity while creation is still running.
        super.onCreate(savedInstanceState);

        // 第三方操作实例化（函数库/key）
        wxApi = WXAPIFactory.createWXAPI(this, AppConfig.wxAppId);

        // When the launch intent carries extras, the guide and the update check are skipped
        // entirely; only the no-extras path creates guideManager and updateChecker.
        if (getIntent().getExtras() != null) {
            /**
             * 读取启动参数中的地址
             */
            // Only the meeting's login page that SplishActivity hands on is taken; any other address
            // that a caller names would get the bridge, so the portal loads instead.
            String parms = getIntent().getExtras().getString("parms", "");
            // For example, "parms" that is missing, or that does not start with
            // AppConfig.meetingLoginUrl, leaves initialUrl as "", and setupWebView then loads the
            // portal page.
            initialUrl = parms.startsWith(AppConfig.meetingLoginUrl) ? parms : "";
        } else {

            /**
             * 引导页及更新检查
             */
            guideManager = new GuideManager(this);
            // The login callback runs onUpdateFinished only while the page has not loaded. It then
            // creates the UpdateChecker that showConfirmDialog type 0 later relies on, which is
            // safe because that dialog appears only after checkVersion has reported a new version.
            guideManager
                    .setLoginListener(new GuideManager.LoginListener() {

                        /*
                         * 引导页监听器实现
                         */
                        @Override
                        public void onLoginSuccess() {
                            /**
                             * 更新处理
                             */
                            if (!pageLoaded) {
                                onUpdateFinished();
                            }
                            updateChecker = new UpdateChecker(updateHandler);
                            updateChecker.checkVersion();
                        }
                    });
            // Finishing the guide also finishes this activity, through the listener attached just
            // after show().
            guideManager.show();
            guideManager
                    .setFinishListener(new GuideManager.GuideFinishListener() {
                        @Override
                        public void onGuideFinish() {
                            finish();
                        }
                    });
        }

        /**
         * 设置界面内容
         */
        setContentView(R.layout.activity_main);

        /**
         * 当前界面实例化
         */
        instance = this;

        /**
         * 版本号显示组件获取
         */
        versionText = (TextView) findViewById(R.id.id_main_version_text);

        /**
         * 核心画面获取
         */
        webView = (MyXwalkview) findViewById(R.id.id_main_webview);
        // Crosswalk remote debugging is switched on only when the app is built debuggable, by
        // testing the FLAG_DEBUGGABLE bit in the application flags.
        XWalkPreferences.setValue("remote-debugging", (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        /**
         * 错误提示布局获取
         */
        errorLayout = (RelativeLayout) findViewById(R.id.id_error_layout);
        // Must run after webView is found, after initialUrl is settled and after wxApi exists,
        // because it reads all three.
        setupWebView();

        /**
         * 注册事件监听
         */
        EventBusHelper.getInstance().register(this);
    }

    /**
     * 显示该Activity重写
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Screen size is stored again each time the activity becomes visible, so AppConfig follows
        // the current display metrics after a return to the app.
        updateScreenMetrics();
    }

    /**
     * 记录设备屏幕宽高
     */
    private void updateScreenMetrics() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        AppConfig.screenWidth = dm.widthPixels;
        AppConfig.screenHeight = dm.heightPixels;
    }

    /**
     * 安置核心的WebView
     */
    private void setupWebView() {

        /**
         * Enable JavaScript（JS启动）
         */
        webView.getSettings().setJavaScriptEnabled(true);

        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // Page scripts reach native code through the object named "prilator". It receives wxApi,
        // which onCreate creates before this method runs.
        webView.addJavascriptInterface(new JSResult(wxApi), "prilator");

        // The resource client decides which links leave the web view and watches page loads to
        // mark the app ready.
        webView.setResourceClient(new XWalkResourceClient(webView) {

            @Override
            public void onLoadStarted(XWalkView view, String url) {
                super.onLoadStarted(view, url);
            }

            /**
             * Return true if should do override
             */
            @Override
            public boolean shouldOverrideUrlLoading(XWalkView view, String url) {
                // Any URL that contains neither "http:" nor "https:" anywhere, such as "tel:123",
                // goes to the system as ACTION_VIEW, and returning true keeps the web view from
                // loading it. The test matches anywhere in the string, so a custom scheme that
                // carries "http:" in its query stays in the web view.
                if (url.indexOf("http:") == -1 && url.indexOf("https:") == -1) {
                    try {
                        final Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        view.getContext().startActivity(intent);
                    } catch (Exception e) {
                        // When no app can open the link, the exception is only printed, and the
                        // link is still reported as handled.
                        e.printStackTrace();
                    }
                    return true;
                } else {
                    return false;
                }
            }

            /**
             * Page load is done
             */
            @Override
            public void onLoadFinished(XWalkView view, String url) {
                super.onLoadFinished(view, url);

                // currentUrl is set once in setupWebView and never changes. So only a finished
                // load of that first address marks the page loaded and shows the version;
                // finishing any other URL hides the version label.
                if (!currentUrl.equals(url)) {
                    versionText.setVisibility(View.GONE);
                } else {
                    pageLoaded = true;
                    // onPageLoaded sets AppConfig.initialized, which unlocks entering a class.
                    onPageLoaded();
                    versionText.setText("V" + getString(R.string.version));
                }
            }
        });

        // An empty initialUrl means the launch address was missing or was rejected in onCreate.
        if (!initialUrl.equals("")) {
            webView.loadUrl(initialUrl);
            currentUrl = initialUrl;
        } else {
            webView.loadUrl("http://portal.example/app/phone/cn/login.html?platform=android");
            currentUrl = "http://portal.example/app/phone/cn/login.html?platform=android";
        }
    }

    /**
     * 进入课堂事件
     * @param enterClassBean
     */
    public void onEventMainThread(EnterClassBean enterClassBean) {
        // Class entry is refused with a prompt until the first page has finished loading.
        if (!AppConfig.initialized) {
            dialogHelper = DialogHelper.getInstance();
            dialogHelper.show(this, "请稍后再试！");
            return;
        }
        // Versions below KITKAT (API 19) only get the notice dialog, and no class room opens.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            showLeaveDialog(this, "您系统版本低于4.4.2,暂时无法使用上课功能");
        } else {
            startActivity(new Intent(this, NewClassRoom.class));
        }
    }

    /**
     * 进入会议事件
     * @param enterMettingBean
     */
    public void onEventMainThread(EnterMettingBean enterMettingBean) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            showLeaveDialog(this, "您系统版本低于4.4.2,暂时无法使用上课功能");
        } else {
            // Only raises a flag here; onResume reloads the page once the meeting has set
            // AppConfig.needReload.
            meetingPending = true;
        }
    }

    /**
     * 注销事件监听
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBusHelper.getInstance().unregister(this);
    }

    /**
     * 屏蔽返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so it never closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 会议返回后按需重新加载页面
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Both conditions must hold. needReload is cleared after one reload, while meetingPending
        // stays true, so later resumes reload again only when needReload is set again.
        if (meetingPending && AppConfig.needReload) {
            webView.reload(0);
            AppConfig.needReload = false;
        }
    }

    private AlertDialog leaveDialog;

    /**
     * 提示对话框
     * @param context 当前UI引用
     * @param msg 相关信息
     */
    public void showLeaveDialog(Context context, String msg) {
        // Only one notice dialog exists at a time; a call made while one is showing is ignored,
        // and its message is dropped.
        if (leaveDialog != null && leaveDialog.isShowing()) {
            return;
        } else {
            leaveDialog = new AlertDialog.Builder(context).create();
            leaveDialog.show();
        }
        // The custom layout is placed on the dialog's window after show(), so it replaces the
        // AlertDialog's own content.
        Window window = leaveDialog.getWindow();
        WindowManager.LayoutParams param = window.getAttributes();
        param.width = WindowManager.LayoutParams.MATCH_PARENT;
        param.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setContentView(R.layout.leave_app_diolog);

        TextView textMsg = (TextView) (window.findViewById(R.id.show));
        textMsg.setText(msg);

        TextView confirmTxt = (TextView) window.findViewById(R.id.ok);
        confirmTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling leaves leaveDialog set but no longer showing, so the next call builds
                // a new dialog.
                leaveDialog.cancel();
            }
        });
    }

    /**
     * 下载对话框的实现
     */
    public void showDownloadDialog() {
        // The dialog cannot be dismissed with back; only the "后台下载" button cancels it, and the
        // download thread keeps running.
        updateDialog = new AlertDialog.Builder(this).create();
        updateDialog.setCancelable(false);
        updateDialog.show();

        Window window = updateDialog.getWindow();
        WindowManager.LayoutParams param = window.getAttributes();
        param.width = WindowManager.LayoutParams.MATCH_PARENT;
        param.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setContentView(R.layout.register_diolog);
        // Assigned here so that updateHandler case 3 has a view to write progress into.
        progressText = (TextView) window.findViewById(R.id.show);
        TextView backgroundTxt = (TextView) window.findViewById(R.id.ok);
        backgroundTxt.setText("后台下载");

        View splitLine = window.findViewById(R.id.id_split);
        splitLine.setVisibility(View.VISIBLE);

        backgroundTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDialog.cancel();
            }
        });
    }

    /**
     * 确认对话框实现
     * @param type  0:更新  1:安装
     * @param msg 相关内容
     */
    public void showConfirmDialog(final int type, String msg) {
        // type 0 means start the download and type 1 means install the downloaded APK. Other
        // values just close the dialog on "是".
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setCancelable(false);
        dialog.show();

        Window window = dialog.getWindow();
        WindowManager.LayoutParams param = window.getAttributes();
        param.width = WindowManager.LayoutParams.MATCH_PARENT;
        param.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setContentView(R.layout.register_diolog);

        TextView textMsg = (TextView) (window.findViewById(R.id.show));
        textMsg.setText(msg);

        TextView positiveTxt = (TextView) window.findViewById(R.id.ok);
        positiveTxt.setText("是");
        TextView negativeTxt = (TextView) window.findViewById(R.id.id_cancel);

        View splitLine = window.findViewById(R.id.id_split);
        negativeTxt.setVisibility(View.VISIBLE);
        splitLine.setVisibility(View.VISIBLE);

        positiveTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                if (type == 0) {
                    showDownloadDialog();
                    // The APK is saved to CacheUtils.getApkPath() from the URL that updateHandler
                    // case 0 stored in AppConfig.updateUrl.
                    updateChecker.startDownload(CacheUtils.getApkPath(), AppConfig.updateUrl);
                } else if (type == 1) {
                    installApk(CacheUtils.getApkPath());
                }
            }
        });

        negativeTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    /**
     * Install apk
     */
    private void installApk(String filePath) {

        // A null or empty path shows a message and stops before any intent is started.
        if (filePath == null || filePath.equals("")) {
            CacheUtils.showMessage("获取安装文件失败");
            return;
        }

        /**
         * Install apk
         */
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the installer start as its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        File file = new File(filePath);
        if (!file.exists()) {
            CacheUtils.showMessage("安装失败");
            return;
        } else {
            intent.setDataAndType(
                    Uri.fromFile(file),
                    "application/vnd.android.package-archive");
            // After the installer starts, this process is killed, so the running version stops
            // while the package installer takes over. The missing-file path returns before that.
            startActivity(intent);
        }
        /**
         * Kill current process
         */
        android.os.Process.killProcess(android.os.Process.myPid()); // 结束进程之前可以把你程序的注销或者退出代码放在这段代码之前
    }

    /**
     * 更新完毕
     */
    public void onUpdateFinished() {

    }

    /**
     * 界面装载完毕
     */
    public void onPageLoaded() {
        // Called when currentUrl finishes loading; onEventMainThread for EnterClassBean reads this
        // flag.
        AppConfig.initialized = true;
    }
}
