package com.dorvorio.nauticalcalculator.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the links followed on a forecast page inside the WebView instead of a browser.
 */
public class PZWebViewClient extends WebViewClient {

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
