/*
 * Screen for an order that is waiting for payment. initContentView reads orderId from the intent,
 * binds every view, then starts WaitPayController, which reports through the WaitPayListView
 * callbacks. onDataLoaded fills the goods groups, starts a CountDownHelper that calls
 * showCountdown, and shows the address, payment methods, total and order info. The payment check
 * boxes act as a single choice, and the order_to_server button passes the chosen method and
 * orderId to PayFormHelper with this activity as its PayCallback. Results come back through
 * notifySuccess, which opens PaySuccessAct and finishes, or notifyFailure; the card result arrives
 * through onActivityResult.
 */
package com.welritor.haituncun.interation.form.view;

import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.activity.BaseTitleBarActivity;
import com.welritor.haituncun.interation.form.checkout.CountDownHelper;
import com.welritor.haituncun.interation.form.checkout.OrderGroupAdapter;
import com.welritor.haituncun.interation.form.checkout.WaitPayController;
import com.welritor.haituncun.interation.form.model.WaitPayEntity;
import com.welritor.haituncun.listing.TitleBarController;
import com.welritor.haituncun.pay.PayCallback;
import com.welritor.haituncun.pay.PayFormHelper;
import com.welritor.haituncun.pay.PayResultListener;
import com.welritor.haituncun.util.CommonUtils;
import com.welritor.haituncun.util.DisplayUtils;
import com.welritor.haituncun.util.TimeUtils;
import com.welritor.haituncun.util.ToastUtils;
import com.welritor.haituncun.view.box.SmoothCheckBox;

import java.util.Collections;
import java.util.List;

public class WaitPayAct extends BaseTitleBarActivity implements View.OnClickListener,CountdownView2,WaitPayListView,PayCallback {

    private TextView countdownView;
    private TextView nameView;
    private TextView phoneView;
    private TextView addressView;
    private RelativeLayout alipayLayout;
    private RelativeLayout wechatLayout;
    private RelativeLayout cardPayLayout;
    private SmoothCheckBox alipayCheckBox;
    private SmoothCheckBox wechatCheckBox;
    private SmoothCheckBox cardCheckBox;
    private View payLayout;
    private TextView totalPayView;
    private TextView expressFee;
    private View expressFeeLayout;
    private TextView taxFee;
    private View taxLayout;
    private TextView couponPointFee;
    private TextView payDiscountFee;
    private TextView maxMoney;
    private TextView orderToServerButton;
    private OrderGroupAdapter adapter;
    /**
     * Read from the intent in initContentView and sent with every pay request; notifyFailure
     * overwrites it with its argument.
     */
    private String orderId;
    private View loadingLayout;
    private TextView activeFee;
    private TextView couponFee;
    private View activeFeeLayout;
    private View couponFeeLayout;
    private View couponPointLayout;
    private View payDiscountLayout;
    private TextView orderTimeView;
    private TextView payMethodView;
    private TextView orderNumberView;
    private TextView totalExpressFee;
    private View totalExpressFeeLayout;
    /**
     * Null until onDataLoaded starts a timer, which is why onDestroy checks it before cancelling.
     */
    private CountDownHelper countDownHelper;

    @Override
    protected void setupTitleBar(TitleBarController controller, Resources resources) {
        super.setupTitleBar(controller, resources);
        controller.setTitleText(resources.getString(R.string.order_form_success),
                resources.getColor(com.welritor.haituncun.R.color.text_black));
        controller.setLeftText(R.drawable.back_black,
                null,0);

    }

    @Override
    protected String getPageName() {
        return "WaitPayAct";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wait_topay_layout;
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");
        loadingLayout = findViewById(R.id.loading_full);
        maxMoney = findViewById(R.id.max_money);
        orderToServerButton = findViewById(R.id.order_to_server);
        // The button shows the fixed label "待付款", and its click starts payment.
        orderToServerButton.setText("待付款");
        orderToServerButton.setOnClickListener(this);
        countdownView = findViewById(R.id.wait_down_time);
        nameView = findViewById(R.id.text_name);
        phoneView = findViewById(R.id.text_phone);
        addressView = findViewById(R.id.text_address);
        payLayout = findViewById(R.id.pay_layout);
        alipayLayout= findViewById(R.id.alipay_layout);
        wechatLayout= findViewById(R.id.wechat_layout);
        cardPayLayout= findViewById(R.id.cardpay_layout);
        alipayCheckBox = findViewById(R.id.alipay);
        wechatCheckBox = findViewById(R.id.wechat);
        cardCheckBox = findViewById(R.id.card);
        RecyclerView waitPayRecycler = findViewById(R.id.wait_pay_recycle);
        waitPayRecycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new OrderGroupAdapter();
        waitPayRecycler.setAdapter(adapter);
        totalPayView = findViewById(R.id.total_pay);
        expressFeeLayout = findViewById(R.id.expressfee_layout);
        expressFee = findViewById(R.id.express_fee);
        totalExpressFeeLayout = findViewById(R.id.total_expressfee_layout);
        totalExpressFee = findViewById(R.id.total_expressfee);
        taxLayout = findViewById(R.id.rax_layout);
        taxFee = findViewById(R.id.rax_fee);
        activeFeeLayout = findViewById(R.id.active_fee_layout);
        activeFee = findViewById(R.id.active_fee);
        couponFeeLayout = findViewById(R.id.coupon_fee_layout);
        couponFee = findViewById(R.id.coupon_fee);
        couponPointLayout = findViewById(R.id.coupon_point_layout);
        couponPointFee = findViewById(R.id.coupon_point_fee);
        payDiscountLayout = findViewById(R.id.pay_disscount_layout);
        payDiscountFee = findViewById(R.id.pay_disscount_fee);
        // pay_paramter_layout is made visible in code, so its visibility in the layout file does
        // not apply here.
        findViewById(R.id.pay_paramter_layout).setVisibility(View.VISIBLE);
        //下单时间，支付方式，订单编号
        orderTimeView = findViewById(R.id.order_time);
        payMethodView = findViewById(R.id.pay_method);
        orderNumberView = findViewById(R.id.order_id);
        // The controller is created last, after every view field is bound, because its callbacks
        // write to those fields; it gets the application context, the page name, the order id and
        // this activity.
        new WaitPayController(getApplicationContext(),"WaitPayAct",orderId,this).load();
    }

    @Override
    public void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDataLoaded(WaitPayEntity data, List groups) {
        // showTotalMoney and showOrderInfo both read data.getOrder() without a null check, so a
        // loaded entity must carry an order; only the address is checked for null.
        adapter.setGroups(groups);
        startCancelTimer(data);
        showAddress(data.getAddress());
        showPayMethods(data.getPayment());
        showTotalMoney(data.getOrder());
        showOrderInfo(data.getOrder());
    }

    private void showAddress(WaitPayEntity.AddressBean address){
        // A null address leaves the name, address and phone views as the layout shows them.
        if(address != null){
            nameView.setText(address.getFirstname());
            // The parts are joined with no separator: region "A", city "B", county "C" and street
            // "D" give "ABCD".
            addressView.setText(address.getRegion()+address.getCity()+address.getCounty()+address.getStreet());
            phoneView.setText(address.getTelephone());
        }
    }

    private void showOrderInfo(WaitPayEntity.OrderBean order) {
        orderTimeView.setText("下单时间:"+order.getCreated_at());
        payMethodView.setText("支付方式:"+order.getPayment_method());
        orderNumberView.setText("订单编号:"+order.getIncrement_id());
    }


    private void startCancelTimer(WaitPayEntity data) {
        // The helper gets this activity as its CountdownView2 and the cancel time from the entity;
        // keeping it in the field lets onDestroy cancel it.
        countDownHelper = new CountDownHelper(WaitPayAct.this,data.getCancel_time());
        countDownHelper.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling before super.onDestroy stops the ticks that would keep calling showCountdown
        // on a finished page.
        if (countDownHelper != null) {
            countDownHelper.cancel();
        }
        super.onDestroy();
    }

    private void showPayMethods(List<String> methods) {
        // An empty or missing list hides the whole payment block and turns the loop below into an
        // iteration over an empty list.
        boolean empty = CommonUtils.isEmpty(methods);
        payLayout.setVisibility(empty ? View.GONE : View.VISIBLE);
        for (String method : empty ? Collections.<String>emptyList() : methods
                ){
            // Matching is exact after trimming; any name other than alipay_payment or wechat shows
            // the card layout. Example: ["alipay_payment", "vtpayment_payment"] shows the Alipay
            // and card rows, and the WeChat row keeps its layout visibility.
            if("alipay_payment".trim().equals(method.trim())){
                alipayLayout.setVisibility(View.VISIBLE);
            }else if("wechat".trim().equals(method.trim())){
                wechatLayout.setVisibility(View.VISIBLE);
            }else{
                cardPayLayout.setVisibility(View.VISIBLE);
            }
        }
        // The listeners are attached even when the list is empty; rows are only ever made visible
        // here, never hidden.
        alipayLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        cardPayLayout.setOnClickListener(this);
        alipayCheckBox.setOnClickListener(this);
        wechatCheckBox.setOnClickListener(this);
        cardCheckBox.setOnClickListener(this);
    }

    private void showTotalMoney(WaitPayEntity.OrderBean orderBean) {
        // The total gets a "¥" prefix, and DisplayUtils.buildPriceSpan turns it into the styled
        // span that is set below.
        final String maxMoneys = "¥"+orderBean.getGrand_total();
        SpannableString spanMoney = DisplayUtils.buildPriceSpan(maxMoneys, getApplicationContext());
        maxMoney.setText(spanMoney, TextView.BufferType.EDITABLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The card payment answers here, as on the order form.
        PayFormHelper.getInstance().onActivityResult(requestCode, resultCode, data, new PayResultListener() {
            @Override
            public void onPaySuccess(String paidOrderId) {
                notifySuccess(paidOrderId);
            }

            @Override
            public void onPayFailed() {
                notifyFailure(orderId);
            }
        });
    }

    @Override
    public void notifySuccess(String orderId) {
        // Opens PaySuccessAct with the paid order id under the "orderId" extra, which that screen
        // reads; finish removes this page from the back stack.
        CommonUtils.startActivityWithExtra(this,"orderId",
                orderId,PaySuccessAct.class);
        finish();
    }

    @Override
    public void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void showError(String error) {
        ToastUtils.showToast(error);
    }

    @Override
    public void showCountdown(long countdown) {
        // TimeUtils.formatDuration turns the remaining time passed by CountDownHelper into the
        // text shown.
        final String countdownStr = TimeUtils.formatDuration(countdown);
        countdownView.setText(countdownStr);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.alipay_layout:
            case R.id.alipay:
                // A click on either the row or its check box toggles that box and clears the other
                // two, so at most one is checked. Example: with Alipay checked, a WeChat click
                // leaves only WeChat checked, and a second WeChat click leaves none checked.
                boolean checked1 = alipayCheckBox.isChecked();
                alipayCheckBox.setChecked(!checked1);
                wechatCheckBox.setChecked(false);
                cardCheckBox.setChecked(false);
                break;
            case R.id.wechat_layout:
            case R.id.wechat:
                boolean checked2 = wechatCheckBox.isChecked();
                wechatCheckBox.setChecked(!checked2);
                alipayCheckBox.setChecked(false);
                cardCheckBox.setChecked(false);
                break;
            case R.id.cardpay_layout:
            case R.id.card:
                boolean checked3 = cardCheckBox.isChecked();
                cardCheckBox.setChecked(!checked3);
                alipayCheckBox.setChecked(false);
                wechatCheckBox.setChecked(false);
                break;
            case R.id.order_to_server:
                // When nothing is checked this is null, and it is passed to pay unchanged.
                String paymentMethod = getSelectedPayMethod();
                // PayFormHelper gets this activity, the method name, the order id and this
                // activity as its PayCallback for the result.
                PayFormHelper.getInstance().pay(this,paymentMethod, orderId,this);
                break;
        }
    }

    private String getSelectedPayMethod() {
        // The boxes are checked in the order Alipay, WeChat, card, and each maps to the method
        // string sent to PayFormHelper; the card box maps to "vtpayment_payment".
        String paymentMethod = null;
        if(alipayCheckBox.isChecked()){
            paymentMethod = "alipay_payment";
        }else if(wechatCheckBox.isChecked()){
            paymentMethod = "wechat";
        }else if(cardCheckBox.isChecked()){
            paymentMethod = "vtpayment_payment";
        }
        return paymentMethod;
    }

    @Override
    public void onCancelPay(String orderId) {

    }

    @Override
    public void notifyFailure(String failMsg) {
        // The argument replaces the orderId field, which later pay clicks send.
        orderId = failMsg;
        ToastUtils.showToast("支付失败");
    }
}
