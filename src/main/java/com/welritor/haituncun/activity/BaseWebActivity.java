/*
 * Hosts a full-screen web page with no title bar. onCreate builds a WebViewController over the
 * content view, exposes a JavaScript bridge named "appclient", applies an optional "url" intent
 * extra and loads the page. Each bridge method forwards to a public hook that does nothing here,
 * so subclasses override the hooks to react to cart, order and share calls from the page.
 * setLoading(true) arms a single reload on the next onResume.
 */
package com.welritor.haituncun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.welritor.haituncun.R;
import com.welritor.haituncun.listing.WebCallback;
import com.welritor.haituncun.listing.WebViewController;

public abstract class BaseWebActivity extends BaseTitleBarActivity implements WebCallback {

	/**
	 * Created in onCreate; onActivityResult, onResume and onDestroy dereference it, so they rely
	 * on onCreate having run first.
	 */
	protected WebViewController presenter;

	private boolean pendingReload;

	@Override
	protected boolean hasTitleBar() {
		return false;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_web;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		presenter.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Arms or disarms the one-shot reload that onResume performs and then clears.
	 */
	public void setLoading(boolean pendingReload) {
		this.pendingReload = pendingReload;
	}

	@Override
	public void onTitleReceived(String title) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		presenter = new WebViewController(this, this, contentView);
		// The interface is added before the first load so scripts on that first page can already
		// call it.
		presenter.getWebView().addJavascriptInterface(new JsBridge(), "appclient");
		// Runs before loadPage so a non-empty "url" extra decides the first page; with no extra,
		// or an empty one, the controller's URL is left untouched.
		loadIntentUrl();
		presenter.loadPage();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (pendingReload) {
			pendingReload = false;
			presenter.loadPage();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		presenter.getWebView().stopLoading();
	}

	protected void loadIntentUrl() {
		String url = getIntent().getStringExtra("url");
		if (!TextUtils.isEmpty(url)) {
			presenter.setUrl(url);
		}
	}

	@Override
	public boolean isBackEnabled() {
		return true;
	}

	/**
	 * Android calls JavascriptInterface methods on a background thread rather than the UI thread,
	 * so overriding hooks that touch views must switch threads themselves.
	 */
	@SuppressWarnings("unused")
	private class JsBridge {

		@JavascriptInterface
		public void addCart(boolean status) {
			addCart2(status);
		}

		@JavascriptInterface
		public void createOrder(String extraJson, String consigneeJson, String returnJson, String couponJson,
				String isInSale) {
			BaseWebActivity.this.createOrderWithExtra(extraJson, consigneeJson, returnJson, couponJson, isInSale);
		}

		@JavascriptInterface
		public void createOrder(String extraJson, String consigneeJson, String returnJson, String couponJson) {
			createOrder2(extraJson, consigneeJson, returnJson, couponJson);
		}

		@JavascriptInterface
		public void notifyCart() {
			notifyCart2();
		}

		@JavascriptInterface
		public void share(String imgUrl, String goodsName, String goodsDesc, String goodsUrl) {
			share2(imgUrl, goodsName, goodsDesc, goodsUrl);
		}
	}

	public void addCart2(boolean status) {
	}

	public void createOrderWithExtra(String extraJson, String consigneeJson, String returnJson, String couponJson, String isInSale) {
	}

	public void createOrder2(String extraJson, String consigneeJson, String returnJson, String couponJson) {
	}

	public void notifyCart2() {
	}

	public void share2(String imgUrl, String goodsName, String goodsDesc, String goodsUrl) {
	}
}
