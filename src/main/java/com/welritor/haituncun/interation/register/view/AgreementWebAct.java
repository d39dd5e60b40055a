/*
 * Shows a web page whose address comes from the launching Intent's "url" extra. The title bar has
 * a black back icon, and its title text follows the title that the loaded page reports.
 */
package com.welritor.haituncun.interation.register.view;

import android.content.res.Resources;
import android.webkit.WebView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.activity.BaseWebActivity;
import com.welritor.haituncun.listing.TitleBarController;

public class AgreementWebAct extends BaseWebActivity {

    private static final String TAG = AgreementWebAct.class.getSimpleName();
    private String url;

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void setupTitleBar(TitleBarController titleBar, Resources res) {
        super.setupTitleBar(titleBar, res);
        titleBar.setLeftText(R.drawable.back_black, null, 0);
    }

    @Override
    public void onUrlLoading(WebView view, String url) {

    }

    @Override
    public void onTitleReceived(String title) {
        titleBar.setTitleText(title, getResources().getColor(R.color.black));
        titleBar.setLeftText(R.drawable.back_black, null, 0);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected void initContentView() {
        super.initContentView();

        // The Intent is read here, once the Activity exists, rather than in a field initializer.
        // getUrl returns this value, so it stays null if the extra is missing.
        url = getIntent().getStringExtra("url");
    }

    @Override
    public boolean isBackEnabled() {
        return true;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
