/*
 * Web screen whose tag, title and URL come from intent extras read before super.onCreate. When the
 * page follows a link, onUrlLoading maps known site paths to native screens. The user index opens
 * HomeActivity with index 4, and each known static article opens a new WebActivity titled from a
 * string resource. Other links start nothing in that method. buildIntent and start put the tag,
 * the title under the data key, and the url extra.
 */
package com.welritor.haituncun.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.webkit.WebView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.listing.TitleBarController;
import com.welritor.haituncun.util.CommonUtils;

/**
 * Web页面
 */
public class WebActivity extends BaseWebActivity
{

    private static final String TAG = WebActivity.class.getSimpleName();
    /**
     * tag doubles as the page name used in lifecycle logs and analytics.
     */
    private String tag;
    private String title;
    private String url;

    /**
     * When a followed link's URL starts with a known prefix, it opens a native screen. Query
     * strings after the prefix still match.
     */
    @Override
    public void onUrlLoading(WebView view, String url) {
        Intent intent;
        // The value from CommonUtils.getFileName becomes the new page's tag; the home branch
        // ignores it.
        String webTag = CommonUtils.getFileName(url);
        // Prefixes are checked in order and the first match wins; because startsWith is used, a
        // URL with a query string or extra path after a listed page still matches.
        if (url.startsWith("https://m.shop.example/user/index")) {
            // Home gets only the index extra 4 here, with no tag or title.
            intent = new Intent(this, HomeActivity.class);
            intent.putExtra("index", 4);
        } else if (url.startsWith("https://m.shop.example/Article/staticDetial/code/aboutUs.html")) {
            intent = WebActivity.buildIntent(this, webTag, getString(R.string.about_us), url);
        } else if (url.startsWith("https://m.shop.example/Article/staticDetial/code/shoppingProcess.html")) {
            intent = WebActivity.buildIntent(this, webTag, getString(R.string.shopping_process), url);
        } else if (url.startsWith("https://m.shop.example/Article/staticDetial/code/point.html")) {
            intent = WebActivity.buildIntent(this, webTag, getString(R.string.about_point), url);
        } else if (url.startsWith("https://m.shop.example/Article/staticDetial/code/coupon.html")) {
            intent = WebActivity.buildIntent(this, webTag, getString(R.string.about_coupon), url);
        } else if (url.startsWith("https://m.shop.example/Article/staticDetial/code/comment.html")) {
            intent = WebActivity.buildIntent(this, webTag, getString(R.string.about_comment), url);
        } else if (url.startsWith("https://m.shop.example/article/shipfee.html")) {
            intent = WebActivity.buildIntent(this, webTag, getString(R.string.about_shipfee), url);
        } else if (url.startsWith("https://m.shop.example/Article/staticDetial/code/logistics.html")) {
            intent = WebActivity.buildIntent(this, webTag, getString(R.string.about_logistics), url);
        } else if (url.startsWith("https://m.shop.example/Article/staticDetial/code/customsLiquidation.html")) {
            intent = WebActivity.buildIntent(this, webTag, getString(R.string.customs_liquidation), url);
        } else if (url.startsWith("https://m.shop.example/Article/staticDetial/code/tariff.html")) {
            intent = WebActivity.buildIntent(this, webTag, getString(R.string.about_tariff), url);
        } else if (url.startsWith("https://m.shop.example/Article/staticDetial/code/pay.html")) {
            intent = WebActivity.buildIntent(this, webTag, getString(R.string.about_pay), url);
        } else if (url.startsWith("https://m.shop.example/Article/staticDetial/code/bill.html")) {
            intent = WebActivity.buildIntent(this, webTag, getString(R.string.about_bill), url);
        } else if (url.startsWith("https://m.shop.example/Article/staticDetial/code/returnPolicy.html")) {
            intent = WebActivity.buildIntent(this, webTag, getString(R.string.return_policy), url);
        } else if (url.startsWith("https://m.shop.example/Article/staticDetial/code/verify.html")) {
            intent = WebActivity.buildIntent(this, webTag, getString(R.string.about_verify), url);
        } else if (url.startsWith("https://m.shop.example/Article/staticDetial/code/quality.html")) {
            intent = WebActivity.buildIntent(this, webTag, getString(R.string.about_qulity), url);
        } else {
            // Null means this method opens no new screen for the link.
            intent = null;
        }
        if (intent != null) {
            // url is put on every matched intent, including the home intent, which buildIntent did
            // not create.
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }

    @Override
    protected void setupTitleBar(TitleBarController titleBarHelper, Resources resources) {
        super.setupTitleBar(titleBarHelper, resources);
        // title is null when the data extra was missing.
        titleBarHelper.setTitleText(title, resources.getColor(R.color.black));
        titleBarHelper.setLeftText(R.drawable.back_black, null, 0);
    }
    @Override
    protected String getPageName() {
        return tag;
    }

    public static void start(Activity activity, String tag, String title, String url) {
        Intent intent = buildIntent(activity, tag, title, url);
        activity.startActivity(intent);
    }

    /**
     * The title travels in the data extra, which is the key onCreate reads it from.
     */
    public static Intent buildIntent(Activity activity, String tag, String title, String url) {
        Intent intent = new Intent(activity,  WebActivity.class);
        intent.putExtra("tag", tag);
        intent.putExtra("data", title);
        intent.putExtra("url",url);
        return intent;
    }
    @Override
    public String getUrl() {
        return url;
    }
    @Override
    protected boolean hasTitleBar() {
        return true;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate because BaseActivity.onCreate caches getPageName, which
        // returns this tag.
        tag = this.getIntent().getStringExtra("tag");
        title = this.getIntent().getStringExtra("data");
        url = this.getIntent().getStringExtra("url");

        super.onCreate(savedInstanceState);
    }

}
