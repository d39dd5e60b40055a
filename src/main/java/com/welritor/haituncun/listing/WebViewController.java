/*
 * Runs a web page for a host screen: it loads the host's URL with app headers and the current
 * token, shows a progress bar while loading and a retry view when loading fails, and hands link
 * taps to a WebCallback. The WebView never follows a link itself; shop links, or any link while
 * back is disabled, go to host.onUrlLoading. Web file uploads open an image picker with request
 * code 1000, and the host activity must pass its onActivityResult here so the pending upload
 * callback gets its answer.
 */
package com.welritor.haituncun.listing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.welritor.haituncun.HtcApplication;
import com.welritor.haituncun.R;
import com.welritor.haituncun.config.AppConfig;
import com.welritor.haituncun.config.DeviceInfo;
import com.welritor.haituncun.util.CommonUtils;
import com.welritor.haituncun.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class WebViewController implements View.OnClickListener {
    private final static String TAG = WebViewController.class.getSimpleName();

    private String url;

    private WebCallback host;

    private Activity activity;

    private WebView webView;

    private ProgressBar progressBar;

    private View loadFailedView;

    /**
     * Extra request headers for loadPage: the fixed ones are set in the constructor, and the token
     * is set again on every load.
     */
    private Map<String, String> headers;

    /**
     * Pending callback from the openFileChooser path, which takes a single Uri; it is non-null
     * while a picker is open and cleared in onActivityResult.
     */
    private ValueCallback<Uri> filePathCallback;

    /**
     * Pending callback from onShowFileChooser, which takes a Uri array; it is kept apart from the
     * single-Uri one because each is answered in its own form.
     */
    private ValueCallback<Uri[]> filePathCallbacks;

    /**
     * Set true by the first onPageFinished; nothing in this class sets it back to false.
     */
    private boolean pageLoaded;

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            hideProgress();
            pageLoaded = true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            showProgress();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true in every case stops the WebView from loading any link itself. While
            // back is enabled, links outside the shop address are dropped; matching links clear
            // the cache before the host takes over.
            if (url.startsWith("https://m.shop.example") || !host.isBackEnabled()) {
                webView.clearCache(true);
                host.onUrlLoading(view, url);
            }
            return true;
        }

        @Override
        @RequiresApi
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Same rule as the String overload, reading the URL from the request.
            String url = request.getUrl().toString();
            if (url.startsWith("https://m.shop.example") || !host.isBackEnabled()) {
                webView.clearCache(true);
                host.onUrlLoading(view, url);
            }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            LogUtils.log(TAG, "onReceivedError " + errorCode);
            showLoadFailed();
        }

        // From API 23 this also fires for failed subresources, so only main-frame errors show the
        // failure view. getDescription needs API 23.
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                LogUtils.log(TAG, "onReceivedError " + error.getDescription());
            } else {
                LogUtils.log(TAG, error.toString());
            }

            if (request.isForMainFrame()) {
                showLoadFailed();
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            LogUtils.log(TAG, error.toString());
            handler.cancel();
        }
    };

    /**
     * Starting state: neither view shows until a page starts or fails.
     */
    private void hideLoadFailedAndProgress() {
        loadFailedView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    private void showLoadFailed() {
        loadFailedView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * A new page start also clears an earlier failure view, so a retry starts with only the
     * progress bar showing.
     */
    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        if (loadFailedView.getVisibility() == View.VISIBLE) {
            loadFailedView.setVisibility(View.GONE);
        }
    }

    private void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    private WebChromeClient chromeClient
        = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // WebView reports progress from 0 to 100.
            progressBar.setProgress(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            host.onTitleReceived(title);
        }

        @Override
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> filePathCallback,
                                         WebChromeClient.FileChooserParams fileChooserParams) {
            boolean flag = true;
            // Only one array callback is held at a time; while one is pending, the default chooser
            // handling answers the new request.
            if (filePathCallbacks != null) {
                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }
            filePathCallbacks = filePathCallback;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.setType("image/*");
            // Returning true tells the WebView the request is handled here, and onActivityResult
            // answers it later.
            activity.startActivityForResult(i, 1000);

            return flag;
        }

        // These openFileChooser methods are not overrides; they are reached by older WebViews that
        // call the method by name, and all of them end in the two-argument form.
        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            openFileChooser(valueCallback, "");
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback,
                                    String acceptType) {
            // A request made while one is already pending is ignored.
            if (null == filePathCallback) {
                filePathCallback = valueCallback;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.setType("image/*");
                activity.startActivityForResult(i, 1000);
            }
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsgs,
                                    String acceptType,
                                    String capture) {
            openFileChooser(uploadMsgs, acceptType);
        }
    };

    /**
     * Takes the starting URL from the host once, and setUrl can change it before later loads.
     * parentView must contain the web, web_progress and layout_load_failed views, or initViews
     * throws.
     */
    public WebViewController(Activity activity,
                             WebCallback host,
                             View parentView) {
        this.url = host.getUrl();
        this.host = host;
        this.activity = activity;
        initViews(parentView);
        headers = new HashMap<>();
        headers.put("Htc-Type", "app");
        headers.put("HTC-X-TYPE", "1");
        headers.put("HTC-X-VERSION", CommonUtils.getVersionName());
        headers.put("HTC-X-UUID", DeviceInfo.getInstance().getUniqueId());
    }

    private void initViews(View parentView) {
        webView = parentView.findViewById(R.id.web);
        progressBar = parentView.findViewById(R.id.web_progress);
        loadFailedView = parentView.findViewById(R.id.layout_load_failed);
        loadFailedView.setOnClickListener(this);
        hideLoadFailedAndProgress();

        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // Cache is off here, and shouldOverrideUrlLoading clears the cache before handing off a
        // link, so each load fetches from the network.
        webSettings.setAppCacheEnabled(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Appends "; appclient/" and the channel name to the default user agent string.
        webSettings.setUserAgentString(webSettings.getUserAgentString() +
                                       "; appclient/" + AppConfig.getInstance().getChannel());

        // Mixed-content modes exist only from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);
    }

    /**
     * Only request code 1000 is handled. Each pending callback gets an answer and is then cleared,
     * so a later picker can start: an OK result with data sends its Uri (wrapped as a one-element
     * array for the array callback), and anything else sends null so the WebView can release the
     * chooser.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1000) {
            if (filePathCallback != null) {

                if (resultCode == Activity.RESULT_OK && data != null) {
                    filePathCallback.onReceiveValue(data.getData());
                } else {
                    filePathCallback.onReceiveValue(null);
                }

                filePathCallback = null;
            }

            if (filePathCallbacks != null) {

                if (resultCode == Activity.RESULT_OK && data != null) {
                    filePathCallbacks.onReceiveValue(new Uri[] {data.getData()});
                } else {
                    filePathCallbacks.onReceiveValue(null);
                }

                filePathCallbacks = null;
            }
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isPageLoaded() {
        return pageLoaded;
    }

    /**
     * The token is read again on every load, so a token change between loads is used; the same map
     * is reused, so the entry is replaced rather than added twice.
     */
    public void loadPage() {
        headers.put("Htc-Token", HtcApplication.getInstance().getToken());
        webView.loadUrl(url, headers);
    }

    public WebView getWebView() {
        return webView;
    }

    @Override
    public void onClick(View v) {
        // Retry: the tap reloads the current url, and the page start then hides the failure view
        // through showProgress.
        if (v.getId() == R.id.layout_load_failed) {
            loadPage();
        }
    }
}
