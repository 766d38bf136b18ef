/*
 * A browser activity that builds a WebView in code, makes it the whole screen, enables JavaScript
 * and loads the URL passed in the targetUrl extra.
 */
package com.tormevia.xbrowser;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** The browser screen: a WebView that fills it and loads the "targetUrl" extra. */
public class coreWebview extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view is made in code, not inflated, so it is the only child of the content frame.
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// Links open in this view, not in another browser.
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("targetUrl"));
	}
}
