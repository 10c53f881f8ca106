/*
 * Runs the version check and the APK download on new threads, and reports every result to the
 * Handler passed to the constructor. checkVersion sends code 0 with "updateUrl" when the server
 * version string differs from AppConfig.version. downloadFile sends code 3 with "rate" for each
 * chunk, then 1 on completion or 2 on failure. startDownload checks the target path and shows a
 * message before delegating to downloadFile. Threads are not tracked, so each call starts another
 * one.
 */
package com.torteren.prilator;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.torteren.prilator.bean.CheckVersionBean;
import com.torteren.prilator.util.AppConfig;
import com.torteren.prilator.util.CacheUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 更新检查类（UpdateChecker）
 * 1 从服务器中获取版本信息（版本号、下载地址）。
 * 2 版本号与本地不同时，通知界面。
 * 3 下载安装包，并把下载进度和结果通知界面。
 *
 */
public class UpdateChecker {
    /**
     * Handler
     */
    private Handler handler;

    /**
     * Constructor
     * @param handler handler instance
     */
    public UpdateChecker(Handler handler) {
        // All results travel as Messages to this handler from background threads, so the handler's
        // looper decides where they are processed.
        this.handler = handler;
    }

    /**
     * Check version
     */
    public void checkVersion() {
        Thread t = new Thread() {
            public void run() {
                try {
                    // Get server version info
                    HttpURLConnection conn = (HttpURLConnection) new URL(AppConfig.versionCheckUrl)
                            .openConnection();
                    // 60 * 1000 gives 60000 ms, one minute, for both the connect and the read
                    // timeout.
                    conn.setConnectTimeout(60 * 1000);
                    conn.setReadTimeout(60 * 1000);
                    InputStream is = conn.getInputStream();
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(is));
                    StringBuffer sb = new StringBuffer();
                    String line = null;
                    // readLine drops line breaks, so the JSON body is joined into one line before
                    // parsing.
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                    reader.close();
                    conn.disconnect();
                    CheckVersionBean latest = JSON.parseObject(sb.toString(),
                            CheckVersionBean.class);

                    // A null parse result ends the check without sending any message.
                    if (latest == null) {
                        return;
                    }

                    // Compare server and local version
                    if (!latest.getVersion().equals(AppConfig.version)) {
                        // Any difference counts, older or newer, because the check is plain string
                        // equality; for example, a server "1.2" against a local "1.3" still sends
                        // code 0.
                        Message msg = new Message();
                        Bundle data = new Bundle();
                        data.putString("updateUrl", latest.getDownload());
                        msg.what = 0;
                        msg.setData(data);
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    // Network or parse errors are only printed, so the UI gets no message and
                    // shows no update prompt.
                    e.printStackTrace();
                }
            }
        };
        t.start();
    }

    /**
     * Start downloading app
     * @param targetFile file used for updating version
     * @param downloadUrl url used for updating version
     */
    public void startDownload(String targetFile, String downloadUrl) {
        // A null or empty target path shows a message, and no download thread starts.
        if (targetFile == null || targetFile.equals("")) {
            CacheUtils.showMessage("本地文件创建失败");
            return;
        }
        CacheUtils.showMessage("开始下载更新文件");

        downloadFile(targetFile, downloadUrl);
    }

    /**
     * Download file
     * @param filePath file path
     * @param url download url
     */
    public void downloadFile(final String filePath, final String url) {
        Thread th = new Thread() {
            public void run() {
                try {
                    URL httpurl = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection) httpurl
                            .openConnection();
                    conn.connect();
                    // getContentLength returns -1 when the server sends no length, which the rate
                    // and completion checks below handle.
                    int fileLen = conn.getContentLength();
                    // get file data
                    InputStream is = conn.getInputStream();
                    File apkFile = new File(filePath);
                    // Opening the stream this way overwrites any file already at filePath.
                    FileOutputStream fos = new FileOutputStream(apkFile); // 把获取的内容写入到apk文件中去
                    // value keeps the last read's return, which is -1 at end of stream. The
                    // completion test therefore compares total - 1 with fileLen - 1: for example,
                    // 2048 of 2048 bytes gives 2047 >= 2047 and sends 1. With an unknown length
                    // (-1) the test always passes.
                    int value = 0;
                    int loadValue = 0;
                    byte[] buffer = new byte[1024];
                    // read to download stream to apk file
                    while ((value = is.read(buffer)) > 0) {
                        // For example, with fileLen 2048 the first 1024 bytes give rate 1024 * 100
                        // / 2048 = 50. The multiplication is done in long so that totals above
                        // about 21 MB do not overflow int.
                        loadValue += value;
                        // an unknown length (-1) or an empty one shows no progress
                        int rate = fileLen > 0 ? (int) (loadValue * 100L / fileLen) : 0;
                        // Update progress bar
                        Message msg = new Message();
                        Bundle data = new Bundle();
                        data.putInt("rate", rate);
                        msg.what = 3;
                        msg.setData(data);
                        // One progress message is sent for every chunk read, before that chunk is
                        // written to the file.
                        handler.sendMessage(msg);
                        fos.write(buffer, 0, value);
                    }
                    // Download complete（最后一次读取的返回值也计入总数）
                    if (loadValue + value >= fileLen - 1) {
                        // Ask to install new version
                        handler.sendEmptyMessage(1);
                    } else {
                        // show fail message
                        handler.sendEmptyMessage(2);
                    }
                    fos.close(); // 关闭输出流
                    is.close(); // 关闭输入流
                } catch (Exception ioe) {
                    // Any exception, including failure to open the connection or the file, sends
                    // code 2, which MainActivity shows as a download failure.
                    ioe.printStackTrace();
                    // show fail message
                    handler.sendEmptyMessage(2);
                }
            }
        };
        th.start();
    }
}
