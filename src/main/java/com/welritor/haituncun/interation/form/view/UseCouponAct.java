/*
 * Coupon screen without a title bar (hasTitleBar returns false) that pages between two coupon
 * tabs. initContentView binds the tab texts and indicators, then fills a ViewPager from an
 * OrderPagerAdapter with this activity as its page listener. onPageSelected gives the selected tab
 * the cart_clear colour and a visible indicator, and gives the other tab the normal_hint colour
 * and hides its indicator. Clicks on use_back close the page, and clicks on use_msg open
 * CouponRulesDialog.
 */
package com.welritor.haituncun.interation.form.view;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.activity.BaseTitleBarActivity;
import com.welritor.haituncun.interation.form.checkout.OrderPagerAdapter;

public class UseCouponAct extends BaseTitleBarActivity implements ViewPager.OnPageChangeListener,View.OnClickListener{

    private TextView useCouponTab;
    private View useIndicator;
    private View nouseIndicator;
    private TextView nouseCouponTab;
    private TextView useMsgView;

    @Override
    protected String getPageName() {
        return "UseCouponAct";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.use_coupon_layout;
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        // The back view and use_msg share onClick, which tells them apart by id.
        findViewById(R.id.use_back).setOnClickListener(this);
        useMsgView = findViewById(R.id.use_msg);
        useMsgView.setOnClickListener(this);
        useCouponTab = findViewById(R.id.use_coupon);
        useIndicator = findViewById(R.id.indicator);
        nouseCouponTab = findViewById(R.id.nouse_coupon);
        nouseIndicator = findViewById(R.id.indicator2);
        ViewPager viewPager = findViewById(R.id.use_pager);
        viewPager.addOnPageChangeListener(this);
        // The adapter is built on the support fragment manager, so the pages are support
        // fragments.
        OrderPagerAdapter formTabPagerAdapter = new OrderPagerAdapter(
                getSupportFragmentManager());
        viewPager.setAdapter(formTabPagerAdapter);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Only positions 0 and 1 are handled; any other position leaves both tabs as they are.
        switch (position){
            case 0:
                useCouponTab.setTextColor(getResources().getColor(R.color.cart_clear));
                useIndicator.setVisibility(View.VISIBLE);
                nouseCouponTab.setTextColor(getResources().getColor(R.color.normal_hint));
                nouseIndicator.setVisibility(View.GONE);
                break;
            case 1:
                nouseCouponTab.setTextColor(getResources().getColor(R.color.cart_clear));
                nouseIndicator.setVisibility(View.VISIBLE);
                useCouponTab.setTextColor(getResources().getColor(R.color.normal_hint));
                useIndicator.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.use_back:
                // The transition is set before finish here, with next_exit as the enter animation
                // and next_enter as the exit animation.
                overridePendingTransition(R.anim.next_exit, R.anim.next_enter);
                finish();
                break;
            case R.id.use_msg:
                CouponRulesDialog couponRulesDialog = new CouponRulesDialog();
                // CouponRulesDialog extends the platform DialogFragment, so it is shown with
                // getFragmentManager() rather than the support manager used by the pager; the tag
                // is an empty string.
                couponRulesDialog.show(getFragmentManager(),"");
                break;
        }
    }
}
