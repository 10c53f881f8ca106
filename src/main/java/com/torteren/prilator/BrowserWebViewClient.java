package com.torteren.prilator;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps web links in the view and opens other links (app schemes) through ACTION_VIEW.
 */
public class BrowserWebViewClient extends WebViewClient {

	private final Activity activity;

	public BrowserWebViewClient(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning false lets the view load http and https itself. Any other scheme goes to the
		// app that handles it, and the page stays.
		if (url.startsWith("http:") || url.startsWith("https:")) {
			return false;
		}
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		return true;
	}
}
