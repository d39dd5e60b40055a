/*
 * Shows the web chat page under a title bar. A followed link leaves this screen for HomeActivity
 * only when it points to the home page.
 */
package com.welritor.haituncun.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.webkit.WebView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.listing.TitleBarController;

public class ContactusChatActivity extends BaseWebActivity {

    private static final String TAG = ContactusChatActivity.class.getSimpleName();

    @Override
    public void onUrlLoading(WebView view, String url) {
        // Only a followed link under the home prefix opens HomeActivity with index 0. Any other
        // page stays in this web view.
        if (url.startsWith("https://m.shop.example/Merchandise/index")) {
            // This starts HomeActivity on top of this screen and does not finish the chat page.
            Intent intent = new Intent(this, HomeActivity.class);
            intent.putExtra("index", 0);
            startActivity(intent);
        }
    }

    @Override
    protected void setupTitleBar(TitleBarController toolbarController, Resources resources) {
        super.setupTitleBar(toolbarController, resources);

        toolbarController.setTitleText(getString(R.string.contactus), resources.getColor(R.color.black));
        toolbarController.setLeftText(R.drawable.back_black, null, 0);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public String getUrl() {
        // The page first loaded into the web view.
        return "https://m.shop.example/Merchandise/chat";
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

}
