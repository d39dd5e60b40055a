/*
 * Hooks for page URL loads, received titles, back handling and current URL.
 */
package com.welritor.haituncun.listing;

import android.webkit.WebView;

public interface WebCallback {

	void onUrlLoading(WebView webView, String url);

	void onTitleReceived(String title);

	boolean isBackEnabled();

	String getUrl();
}
