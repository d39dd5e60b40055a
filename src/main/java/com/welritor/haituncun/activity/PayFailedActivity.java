/*
 * Lists the pay methods the presenter returns for the order in the "payParam" extra, and retries
 * payment with the method the user taps. initContentView reads the extra and starts the load. The
 * presenter answers through showFailedItems or showEmpty, which switch between the list and the
 * empty view. onItemChosen maps the tapped row's name to a pay helper. onActivityResult passes
 * results back to AllPayHelper so its flow can finish.
 */
package com.welritor.haituncun.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welritor.haituncun.R;
import com.welritor.haituncun.entity.PayFailData;
import com.welritor.haituncun.interation.cart.view.ItemSelectListener;
import com.welritor.haituncun.interation.form.checkout.PayFailAdapter;
import com.welritor.haituncun.interation.form.checkout.PayFailPresenter;
import com.welritor.haituncun.interation.form.view.PayFailView;
import com.welritor.haituncun.listing.TitleBarController;
import com.welritor.haituncun.pay.AlipayPayHelper;
import com.welritor.haituncun.pay.AllPayHelper;
import com.welritor.haituncun.pay.WeChatPayHelper;
import com.welritor.haituncun.pay.entity.PayParam;

import java.util.List;

/**
 * Shown when a payment started from the web checkout did not go through. Lists the pay methods
 * (PayFailPresenter) and pays the same order again with the one tapped.
 */
public class PayFailedActivity extends BaseTitleBarActivity implements PayFailView, ItemSelectListener {

    private static final String TAG = PayFailedActivity.class.getSimpleName();

    private RecyclerView payList;
    private View emptyView;
    private List<PayFailData.ItemsBean> items;
    /**
     * Null when the activity was opened without the extra; onItemChosen then does nothing.
     */
    private PayParam payParam;

    /**
     * Only an OrderConfirmActivity can start this screen, and it passes the PayParam of the
     * payment that failed.
     */
    public static void start(OrderConfirmActivity activity, PayParam payParam) {
        Intent intent = new Intent(activity, PayFailedActivity.class);
        intent.putExtra("payParam", payParam);
        activity.startActivity(intent);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pay_failed_layout;
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        payParam = (PayParam) getIntent().getSerializableExtra("payParam");
        payList = findViewById(R.id.pay_failed_list);
        emptyView = findViewById(R.id.pay_failed_empty);
        payList.setLayoutManager(new LinearLayoutManager(this));
        // A missing payParam still starts a load, but with a null order id.
        new PayFailPresenter(payParam == null ? null : payParam.getOrderId(), this).load();
    }

    @Override
    protected void setupTitleBar(TitleBarController controller, Resources r) {
        super.setupTitleBar(controller, r);
        controller.setTitleText(r.getString(R.string.pay_failed), r.getColor(R.color.text_black));
        controller.setLeftText(R.drawable.back_black, null, 0);
    }

    @Override
    public void showFailedItems(List<PayFailData.ItemsBean> items) {
        // Kept so onItemChosen can look up the tapped row by position; the adapter shows this same
        // list, so positions match.
        this.items = items;
        PayFailAdapter adapter = new PayFailAdapter(items);
        // Row taps come back to this activity's onItemChosen.
        adapter.setClickListener(this);
        payList.setAdapter(adapter);
        payList.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void showEmpty() {
        payList.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Pays the order again with the tapped method: "wechat" and "vtpayment_payment" go to their
     * helpers, any other name to Alipay, as PayFailViewHolder shows them.
     */
    @Override
    public void onItemChosen(int position, String data) {
        // Ignores a tap before the list has loaded, when there is no order, or with a stale
        // position. With 3 items, only positions 0 to 2 pay.
        if (payParam == null || items == null || position < 0 || position >= items.size()) {
            return;
        }
        // The helper receives the method name as well as the order id, so the same name goes to
        // the server on the retry.
        String method = items.get(position).getName();
        if ("wechat".equals(method)) {
            WeChatPayHelper.requestAndPay(this, payParam.getOrderId(), method);
        } else if ("vtpayment_payment".equals(method)) {
            AllPayHelper.requestAndPay(this, payParam.getOrderId(), method);
        } else {
            AlipayPayHelper.requestAndPay(this, payParam.getOrderId(), method);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to AllPayHelper, which gets the request code and can ignore
        // results that are not its own.
        AllPayHelper.onActivityResult(this, requestCode, resultCode, data);
    }
}
