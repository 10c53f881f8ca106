/*
 * Handles a link opened from outside the app. It cuts the link's URI at the first "%", appends its
 * query to the meeting login URL, closes any running MainActivity and starts a new one with that
 * URL as the "parms" extra. It then shows a WebView that loads the same URL, and opens
 * StudentClassShow when an EnterMettingBean event arrives on the bus.
 */
package com.torteren.prilator;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.torteren.prilator.bean.EnterMettingBean;
import com.torteren.prilator.eventbus.EventBusHelper;
import com.torteren.prilator.util.AppConfig;
import com.torteren.prilator.util.JSResult;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 解析外部链接传递过来的参数，并传递到MainActivity
 */
public class SplishActivity extends Activity{
	
	private WebView webView;
	/**
	 * Set only when a VIEW intent carries a URI; otherwise it stays null when passed to
	 * setupWebView.
	 */
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		String intentAction = intent.getAction();

		if (Intent.ACTION_VIEW.equals(intentAction)) {

			Uri uri = intent.getData();
			Log.v("---------", "-------------------------------------------------- uri0 = "
					+ uri);
			// For a query of id=5%20x, the cut leaves id=5, so everything after the first percent
			// escape is dropped.
			int index = uri == null ? -1 : uri.toString().indexOf("%");

			// 去掉 "%" 及其后面的内容
			if (index != -1) {
				uri = Uri.parse(uri.toString().substring(0, index));
			}

			Log.v("---------", "-------------------------------------------------- uri1 = "
					+ uri);

			if (null != uri) {
				String params = uri.getQuery();
				Log.v("---------", "-------------------------------------------------- parms = "
						+ params);
				String meetingUrl = AppConfig.meetingLoginUrl + params;
				url = meetingUrl;
				// Finishing the old instance first leaves only the new MainActivity, which holds
				// the new meeting URL.
				if (MainActivity.instance != null) {
					MainActivity.instance.finish();
				}
				startActivity(new Intent(this, MainActivity.class).putExtra("parms", meetingUrl));
			}

		}
		
		// Registered here and unregistered in onDestroy, so events are handled only while this
		// activity exists.
		EventBusHelper.getInstance().register(this);
		setContentView(R.layout.layout_browser_meeting);
		webView = (WebView) findViewById(R.id.id_browser_meeting_webview);
		setupWebView(url);
	}
	
	/**
	 * Runs for each EnterMettingBean posted on the bus while registered.
	 */
	public void onEventMainThread(EnterMettingBean bean) {
		startActivity(new Intent(this, StudentClassShow.class));
	}
	
	private void setupWebView(String url) {
		WebSettings webSettings = webView.getSettings();
		webSettings.setSupportZoom(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLoadWithOverviewMode(true);
		
		// Skips the cache, so every load of the meeting page comes from the network.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		
		// Page scripts reach JSResult under that name; it wraps a WeChat API built with the app
		// id.
		webView.addJavascriptInterface(new JSResult(WXAPIFactory.createWXAPI(this, AppConfig.wxAppId)), "JSResult");
		webView.setWebViewClient(new BrowserWebViewClient(this));
		webView.loadUrl(url);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBusHelper.getInstance().unregister(this);
	}

}
