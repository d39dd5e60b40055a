/*
 * Web address form whose outcome is detected from the next URL the page goes to. Leaving for the
 * settlement page returns to order confirmation with CLEAR_TOP, and leaving for any other address
 * page opens the address chooser. Both cases set RESULT_OK and close this screen.
 */
package com.welritor.haituncun.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.webkit.WebView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.listing.TitleBarController;

public class AddressEditActivity extends BaseWebActivity {

    private static final String TAG = AddressEditActivity.class.getSimpleName();
    @Override
    public void onUrlLoading(WebView view, String url) {
        Intent data = null;
        // Settlement is checked first; the second prefix covers every address URL, including the
        // edit form itself.
        if (url.startsWith("https://m.shop.example/settlement")) {
            data = new Intent(this, OrderConfirmActivity.class);
            // CLEAR_TOP removes the screens above an existing order confirmation screen in the
            // task, so the form and the chooser do not stay behind it.
            data.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else if (url.startsWith("https://m.shop.example/address")) {
            data = new Intent(this, AddressOrderActivity.class);
        }
        if (data != null) {
            // The page moved on from the form: the address was saved, so the opener refreshes.
            setResult(RESULT_OK);
            data.putExtra("url", url);
            startActivity(data);
            finish();
        }
    }

    @Override
    protected void setupTitleBar(TitleBarController titleBarController, Resources res) {
        super.setupTitleBar(titleBarController, res);
        titleBarController.setTitleText(getString(R.string.address), res.getColor(R.color.black));
        titleBarController.setLeftText(R.drawable.back_black, null, 0);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public String getUrl() {
        return "https://m.shop.example/address/edit";
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }
}
