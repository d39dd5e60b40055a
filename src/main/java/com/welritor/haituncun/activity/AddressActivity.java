/*
 * Address list web screen loaded from the address index page. Tapping an edit link opens the edit
 * screen for a result with request code 1. When that screen reports RESULT_OK, the presenter
 * reloads the list so the saved address appears.
 */
package com.welritor.haituncun.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.webkit.WebView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.listing.TitleBarController;

public class AddressActivity extends BaseWebActivity {

    private static final String TAG = AddressActivity.class.getSimpleName();

    @Override
    public void onUrlLoading(WebView view, String url) {
        // Only edit links are handled here; other URLs start no native screen from this method.
        if (url.startsWith("https://m.shop.example/address/edit")) {
            Intent data = new Intent(this, AddressEditActivity.class);
            data.putExtra("url", url);
            startActivityForResult(data, 1);
        }
    }

    @Override
    protected void setupTitleBar(TitleBarController titleBarController, Resources res) {
        super.setupTitleBar(titleBarController, res);
        titleBarController.setTitleText(getString(R.string.manage_address), res.getColor(R.color.black));
        titleBarController.setLeftText(R.drawable.back_black, null, 0);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public String getUrl() {
        return "https://m.shop.example/address/index";
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit leaves the list as it is.
        if (resultCode != RESULT_OK) return;
        if (requestCode == 1) {
            presenter.loadPage();
        }
    }
}
