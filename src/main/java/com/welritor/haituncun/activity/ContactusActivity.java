/*
 * Contact page with two rows, both handled by a single click listener. The online-customer row
 * opens the in-app chat, but only while the network is available, and shows a network error toast
 * otherwise. The Weibo row opens that profile page in ContactusWeiboActivity.
 */
package com.welritor.haituncun.activity;

import android.content.res.Resources;
import android.view.View;
import android.widget.RelativeLayout;

import com.welritor.haituncun.R;
import com.welritor.haituncun.chat.ui.activity.CustomChatActivity;
import com.welritor.haituncun.listing.TitleBarController;
import com.welritor.haituncun.util.CommonUtils;
import com.welritor.haituncun.util.NetworkUtils;
import com.welritor.haituncun.util.ToastUtils;

public class ContactusActivity extends BaseTitleBarActivity implements View.OnClickListener {

    private static final String TAG = ContactusActivity.class.getSimpleName();

    // online customer
    private RelativeLayout onlineCustomerItem;
    // weibo
    private RelativeLayout weiboItem;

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
    protected int getLayoutId() {
        return R.layout.activity_contactus;
    }

    @Override
    protected void initContentView() {
        super.initContentView();

        onlineCustomerItem = findViewById(R.id.rl_online_customer);
        weiboItem = findViewById(R.id.rl_weibo);

        // set layout click callback listener
        onlineCustomerItem.setOnClickListener(this);
        // Both rows share this activity as their listener, and onClick tells them apart by view
        // id.
        weiboItem.setOnClickListener(this);
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // The network is checked before opening the chat, so without a connection the user sees
        // the network error toast instead.
        if (id == R.id.rl_online_customer) {
            // Online customer
            if (NetworkUtils.isNetworkAvailable(this)) {
                CustomChatActivity.start(this);
            } else {
                ToastUtils.showToast(R.string.network_error);
            }
        } else if (id == R.id.rl_weibo) {
            // Weibo
            CommonUtils.startActivityWithUrl(this, "http://weibo.com/shop_example", ContactusWeiboActivity.class);
        }
    }

}
