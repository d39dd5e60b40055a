/*
 * Address chooser shown during checkout. When a choice leads the page to settlement, order
 * confirmation is reopened with CLEAR_TOP. An edit link opens the form for a result, and a
 * RESULT_OK from it reloads this list.
 */
package com.welritor.haituncun.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.webkit.WebView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.listing.TitleBarController;

public class AddressOrderActivity extends BaseWebActivity {

    private static final String TAG = AddressOrderActivity.class.getSimpleName();

    @Override
    public void onUrlLoading(WebView view, String url) {
        Intent data = null;
        // 0 means start without awaiting a result; any other value is the request code expected in
        // onActivityResult, which is 1 for the edit form.
        int requestCode = 0;
        // Checked in order; a URL matching neither prefix starts nothing.
        if (url.startsWith("https://m.shop.example/settlement")) {
            data = new Intent(this, OrderConfirmActivity.class);
            data.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else if (url.startsWith("https://m.shop.example/address/edit")) {
            data = new Intent(this, AddressEditActivity.class);
            requestCode = 1;
        }
        if (data != null) {
            data.putExtra("url", url);
            if (requestCode == 0) {
                startActivity(data);
            } else {
                startActivityForResult(data, requestCode);
            }
        }
    }

    @Override
    protected void setupTitleBar(TitleBarController titleBarController, Resources res) {
        super.setupTitleBar(titleBarController, res);
        titleBarController.setTitleText(getString(R.string.choose_address), res.getColor(R.color.black));
        titleBarController.setLeftText(R.drawable.back_black, null, 0);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public String getUrl() {
        // The capital A and ".html" differ from the prefixes checked in onUrlLoading.
        return "https://m.shop.example/Address/order.html";
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;
        // Request code 1 is the edit form; on success the page is reloaded to show the saved
        // address.
        if (requestCode == 1) {
            presenter.loadPage();
        }
    }
}
