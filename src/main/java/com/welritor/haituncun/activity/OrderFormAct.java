/*
 * Native order submission screen. initContentView binds every view and registers with EventBus,
 * and onLoadStart starts an OrderLoadPresenter whose onOrderLoaded fills the address, the payment
 * options and the grand total and only then wires the click listeners. The user checks at most one
 * of three payment boxes, and submit passes addressId and the matching payment code to
 * OrderPayPresenter. Results come back through the view callbacks: showInfo opens the pay success
 * screen and showError2 opens the wait-pay screen, and both finish this one. Results returned to
 * the activity go through PayFormHelper to onPaySuccess or onPayFailed. EventPayOk closes the
 * screen and RefreshOrder reloads the order.
 */
package com.welritor.haituncun.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.support.annotation.MainThread;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.entity.DataResult;
import com.welritor.haituncun.entity.EventLogin;
import com.welritor.haituncun.entity.EventPayOk;
import com.welritor.haituncun.entity.RefreshOrder;
import com.welritor.haituncun.interation.form.address.view.AddressListAct;
import com.welritor.haituncun.interation.form.address.view.AddressPageAct;
import com.welritor.haituncun.interation.form.checkout.IdentityPresenter;
import com.welritor.haituncun.interation.form.checkout.OrderDetailPresenter;
import com.welritor.haituncun.interation.form.checkout.OrderListAdapter;
import com.welritor.haituncun.interation.form.checkout.OrderLoadPresenter;
import com.welritor.haituncun.interation.form.checkout.OrderPayPresenter;
import com.welritor.haituncun.interation.form.model.OrderEntity;
import com.welritor.haituncun.interation.form.model.OrderFormServiceEntify;
import com.welritor.haituncun.interation.form.view.CouponView;
import com.welritor.haituncun.interation.form.view.IFormFailAct;
import com.welritor.haituncun.interation.form.view.OrderDetailView;
import com.welritor.haituncun.interation.form.view.OrderLoadView;
import com.welritor.haituncun.interation.form.view.PaySuccessAct;
import com.welritor.haituncun.interation.form.view.ServiceFormView;
import com.welritor.haituncun.interation.form.view.WaitPayAct;
import com.welritor.haituncun.listing.SingleDataSource;
import com.welritor.haituncun.listing.TitleBarController;
import com.welritor.haituncun.pay.PayFormHelper;
import com.welritor.haituncun.pay.PayResultListener;
import com.welritor.haituncun.util.CommonUtils;
import com.welritor.haituncun.util.DisplayUtils;
import com.welritor.haituncun.util.LoadingDialog;
import com.welritor.haituncun.util.StringUtils;
import com.welritor.haituncun.util.ToastUtils;
import com.welritor.haituncun.view.box.SmoothCheckBox;

import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 提交订单页.
 */
public class OrderFormAct extends BaseTitleBarActivity implements View.OnClickListener, SingleDataSource<OrderEntity>, OrderLoadView, ServiceFormView, OrderDetailView, CouponView, PayResultListener {

    /**
     * Also used as the page name and passed to each presenter.
     */
    private final static String TAG = OrderFormAct.class.getSimpleName();

    /**
     * Holds the list given as the second argument of onOrderLoaded.
     */
    private OrderListAdapter addressAdapter;
    /**
     * loadingView is shown by showEmpty3 and hidden by hideEmpty2 and showList; fullLoadingView is
     * shown by showEmpty4 and hidden by showList and setLoading2.
     */
    private View loadingView;
    private View fullLoadingView;
    /**
     * Shown by setLoading2 and hidden again by showEmpty3 and showEmpty4.
     */
    private View loadFailView;

    private View addAddressLayout;
    private RelativeLayout addAddressButton;
    private TextView confirmAddressText;
    private RelativeLayout confirmAddressLayout;

    private View defaultAddressLayout;
    private View defaultImage;
    private TextView nameText;
    private TextView phoneText;
    private TextView addressText;
    /**
     * Set only by fillAddress when the order has an address; it stays null otherwise and is passed
     * as is to IdentityPresenter and OrderPayPresenter.
     */
    private String addressId;
    /** The order submitted last, for the card payment's result. */
    private String orderId;

    private View identifyLayout;
    private EditText identifyInput;
    private Button goIdentifyButton;

    private View payLayout;
    private RelativeLayout alipayLayout;
    private RelativeLayout wechatLayout;
    private RelativeLayout cardPayLayout;
    /**
     * onClick keeps at most one of these three boxes checked.
     */
    private SmoothCheckBox alipayBox;
    private SmoothCheckBox wechatBox;
    private SmoothCheckBox cardBox;

    private TextView couponContent;
    private TextView couponPointContent;
    private View couponLayout;
    private View pointLayout;
    private TextView couponText;
    private TextView couponPointText;

    private TextView maxMoney;
    private TextView submitButton;

    private TextView totalPay;
    private View expressFeeLayout;
    private TextView expressFee;
    private View totalExpressFeeLayout;
    private TextView totalExpressFee;
    private View raxLayout;
    private TextView raxFee;
    private View activeFeeLayout;
    private TextView activeFee;
    private View couponFeeLayout;
    private TextView couponFee;
    private View couponPointLayout;
    private TextView couponPointFee;
    private View payDiscountLayout;
    private TextView payDiscountFee;

    @Override
    protected void setupTitleBar(TitleBarController titleBarController, Resources resources) {
        super.setupTitleBar(titleBarController, resources);
        titleBarController.setTitleText(resources.getString(R.string.order_form), resources.getColor(R.color.text_black));
        titleBarController.setLeftText(R.drawable.back_black, null, 0);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.order_form_layout;
    }

    @Override
    protected boolean hasTitleBar() {
        return super.hasTitleBar();
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        // Registering here lets the EventPayOk and RefreshOrder handlers run; onDestroy
        // unregisters before the base teardown.
        EventBus.getDefault().register(this);
        RecyclerView addressRecycle = findViewById(R.id.address_recycle);
        addressRecycle.setLayoutManager(new LinearLayoutManager(this));
        addressAdapter = new OrderListAdapter();
        addressRecycle.setAdapter(addressAdapter);

        loadingView = findViewById(R.id.loading);
        fullLoadingView = findViewById(R.id.loading_full);
        loadFailView = findViewById(R.id.load_data_fail);

        addAddressLayout = findViewById(R.id.add_address_layout);
        addAddressButton = findViewById(R.id.order_add_address);

        confirmAddressLayout = findViewById(R.id.confirm_address_layout);
        confirmAddressText = findViewById(R.id.confirm_address);

        defaultAddressLayout = findViewById(R.id.default_address_layout);
        defaultImage = findViewById(R.id.default_img);

        nameText = findViewById(R.id.text_name);
        phoneText = findViewById(R.id.text_phone);
        addressText = findViewById(R.id.text_address);

        identifyLayout = findViewById(R.id.identify_layout);
        identifyInput = findViewById(R.id.text_user_identifyNum);
        goIdentifyButton = findViewById(R.id.go_identify);

        payLayout = findViewById(R.id.pay_layout);
        alipayLayout = findViewById(R.id.alipay_layout);
        wechatLayout = findViewById(R.id.wechat_layout);
        cardPayLayout = findViewById(R.id.cardpay_layout);
        alipayBox = findViewById(R.id.alipay);
        wechatBox = findViewById(R.id.wechat);
        cardBox = findViewById(R.id.card);

        couponContent = findViewById(R.id.content_coupon);
        couponPointContent = findViewById(R.id.content_coupon_point);
        couponLayout = findViewById(R.id.coupon_layout);
        pointLayout = findViewById(R.id.point_layout);
        couponText = findViewById(R.id.coupon);
        couponPointText=(TextView) findViewById(R.id.coupon_point);
        couponText.setOnClickListener(this);
        couponPointText.setOnClickListener(this);

        maxMoney = findViewById(R.id.max_money);
        submitButton = findViewById(R.id.order_to_server);
        // The label is set in code here rather than taken from a string resource.
        submitButton.setText("提交订单");

        totalPay = findViewById(R.id.total_pay);
        expressFeeLayout = findViewById(R.id.expressfee_layout);
        expressFee = findViewById(R.id.express_fee);
        totalExpressFeeLayout = findViewById(R.id.total_expressfee_layout);
        totalExpressFee= findViewById(R.id.total_expressfee);
        raxLayout = findViewById(R.id.rax_layout);
        raxFee = findViewById(R.id.rax_fee);
        activeFeeLayout = findViewById(R.id.active_fee_layout);
        activeFee = findViewById(R.id.active_fee);
        couponFeeLayout = findViewById(R.id.coupon_fee_layout);
        couponFee = findViewById(R.id.coupon_fee);
        couponPointLayout = findViewById(R.id.coupon_point_layout);
        couponPointFee = findViewById(R.id.coupon_point_fee);
        payDiscountLayout = findViewById(R.id.pay_disscount_layout);
        payDiscountFee= findViewById(R.id.pay_disscount_fee);

    }

    @Override
    public DataResult<OrderEntity> fetchData() {
        return null;
    }

    @Override
    public void onLoadStart() {
        // A new presenter is made on each call, with this as the view that receives onOrderLoaded
        // and the loading callbacks.
        OrderLoadPresenter presenter = new OrderLoadPresenter(getApplicationContext(), TAG,this);
        presenter.load();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This activity is passed as the PayResultListener, so the outcome arrives at onPaySuccess
        // or onPayFailed.
        PayFormHelper.getInstance().onActivityResult(requestCode, resultCode, data,this);
    }

    @Override
    public void onOrderLoaded(OrderEntity orderEntity, List orderEntities) {
        // The submit, identity and address listeners are attached only after the order is filled,
        // so taps before the first load do nothing.
        fillOrder(orderEntity);
        addressAdapter.setGroups(orderEntities);
        findViewById(R.id.coupon).setOnClickListener(this);
        findViewById(R.id.coupon_point).setOnClickListener(this);
        submitButton.setOnClickListener(this);
        goIdentifyButton.setOnClickListener(this);

        defaultAddressLayout.setOnClickListener(this);
        addAddressButton.setOnClickListener(this);
    }

    @Override
    public void onFormServiceLoaded(OrderFormServiceEntify orderFormServiceEntify) {
        // Kept so that onPayFailed can open the wait-pay screen for this order; the numeric id is
        // turned into a string.
        orderId = String.valueOf(orderFormServiceEntify.getOrder_id());
        ToastUtils.showToast(orderFormServiceEntify.getIncrement_id());
        EventLogin event = new EventLogin();
        // An EventLogin is posted after every successful submission, after the increment id has
        // been shown in a toast.
        EventBus.getDefault().post(event);
    }

    @Override
    public void showError(String error) {
        ToastUtils.showToast(error);
    }

    @Override
    public boolean onResult(DataResult dataResult) {
        return false;
    }

    @Override
    public void showEmpty3() {
        // Controls stay disabled while loading; hideEmpty2 re-enables the same four.
        submitButton.setEnabled(false);
        goIdentifyButton.setEnabled(false);
        defaultAddressLayout.setEnabled(false);
        addAddressButton.setEnabled(false);

        loadFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideEmpty2() {
        loadingView.setVisibility(View.GONE);
        submitButton.setEnabled(true);
        goIdentifyButton.setEnabled(true);
        defaultAddressLayout.setEnabled(true);
        addAddressButton.setEnabled(true);
    }

    @Override
    public void showWarning(String warning) {
        // Any warning opens IFormFailAct; the message text is not displayed.
        CommonUtils.startActivityWithTransition(this,IFormFailAct.class);
    }

    @Override
    public void setLoading2(boolean loading2) {
        // A false value also shows a network-error toast, and in both cases the fail view replaces
        // the full-screen loader.
        if (!loading2) {
            ToastUtils.showToast(getResources().getString(R.string.network_error));
        }

        loadFailView.setVisibility(View.VISIBLE);
        fullLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void showInfo(String orderId) {
        //支付成功页面
        CommonUtils.startActivityWithExtra(this, "orderId",orderId,PaySuccessAct.class);
        // Finishing after the start means Back from the success screen does not return to this
        // form.
        finish();
    }

    @Override
    public void showError2(String orderId) {
        //待支付页面
        CommonUtils.startActivityWithExtra(this, "orderId", orderId, WaitPayAct.class);
        //页面关闭
        finish();
    }

    @Override
    public void showEmpty4() {
        fullLoadingView.setVisibility(View.VISIBLE);
        loadFailView.setVisibility(View.GONE);
    }

    @Override
    public void showList() {
        fullLoadingView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void showEmpty2() {
        // A modal wait dialog; hideEmpty clears it through LoadingDialog.reset.
        LoadingDialog.show(this,"请稍后....");
    }

    @Override
    public void hideEmpty() {
        LoadingDialog.reset();
    }

    @Override
    public void showEmpty() {
        // After a successful identity check the button reads as verified and is disabled, and the
        // input can no longer take focus.
        ToastUtils.showToast("身份验证成功!");
        goIdentifyButton.setText("已认证");
        goIdentifyButton.setEnabled(false);
        identifyInput.setFocusable(false);
    }

    @Override
    public void onPaySuccess(String orderId) {
        showInfo(orderId);
    }

    @Override
    public void onPayFailed() {
        // Unlike onPaySuccess, the id comes from the field set in onFormServiceLoaded, so it is
        // the last order submitted on this screen.
        showError2(orderId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.coupon:
                // If the coupon label shows R.string.used, it changes to R.string.ssdk_oks_cancel,
                // and a point label that showed the cancel text changes to the used text; any
                // other coupon label just becomes the cancel text. For example, coupon "used" with
                // point "cancel" becomes coupon "cancel" with point "used".
                if (getResources().getString(R.string.used).toString().trim().equals(couponText.getText().toString().trim())) {
                    couponText.setText(getResources().getString(R.string.ssdk_oks_cancel));
                    if (getResources().getString(R.string.ssdk_oks_cancel).equals(couponPointText.getText().toString().trim())) {
                        couponPointText.setText(getResources().getString(R.string.used).toString().trim());
                    }
                } else {
                    couponText.setText(getResources().getString(R.string.ssdk_oks_cancel));
                }
                break;
            case R.id.coupon_point:
                // Mirror of the coupon case with the two labels swapped.
                if (getResources().getString(R.string.used).toString().trim().equals(couponPointText.getText().toString().trim())) {
                    couponPointText.setText(getResources().getString(R.string.ssdk_oks_cancel));
                    if (getResources().getString(R.string.ssdk_oks_cancel).equals(couponText.getText().toString().trim())) {
                        couponText.setText(getResources().getString(R.string.used).toString().trim());
                    }
                } else {
                    couponPointText.setText(getResources().getString(R.string.ssdk_oks_cancel));
                }
                break;
            case R.id.go_identify:
                // The trimmed number and the current addressId are checked together, with this
                // activity as the presenter's view.
                String identifyNum = identifyInput.getText().toString().trim();
                IdentityPresenter presenter = new IdentityPresenter(this.getApplicationContext(),this,TAG,identifyNum,addressId);
                presenter.submit();
                break;
            case R.id.default_address_layout:
                CommonUtils.startActivityWithTransition(this, AddressListAct.class);
                break;
            case R.id.alipay_layout:
            case R.id.alipay:
                // Tapping either the row or the box flips that box and clears the other two;
                // tapping a box that is already checked leaves none checked.
                alipayBox.setChecked(!alipayBox.isChecked());
                wechatBox.setChecked(false);
                cardBox.setChecked(false);
                break;
            case R.id.wechat_layout:
            case R.id.wechat:
                wechatBox.setChecked(!wechatBox.isChecked());
                alipayBox.setChecked(false);
                cardBox.setChecked(false);
                break;
            case R.id.cardpay_layout:
            case R.id.card:
                cardBox.setChecked(!cardBox.isChecked());
                alipayBox.setChecked(false);
                wechatBox.setChecked(false);
                break;
            case R.id.order_add_address:
                CommonUtils.startActivityWithTransition(this, AddressPageAct.class);
                break;
            case R.id.order_to_server:
                // payment is null when no box is checked and is passed on unchanged, together with
                // two null arguments.
                String payment = getSelectedPayment();
                OrderPayPresenter orderPayPresenter = new OrderPayPresenter(this,TAG,addressId,payment,null,null,this);
                orderPayPresenter.submit();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @MainThread
    public void onEventMainThread(final EventPayOk eventPayOk) {
        // Closes the form when a payment-ok event is posted.
        finish();
    }

    @MainThread
    public void onEventMainThread(final RefreshOrder refreshOrder) {
        // Reloads through OrderDetailPresenter, with this activity as the OrderDetailView.
        OrderDetailPresenter presenter = new OrderDetailPresenter(getApplicationContext(),TAG,this);
        presenter.load();
    }

    private void fillOrder(OrderEntity order) {
        // The address goes first, then payment options and total; setAddressVisible repeats the
        // confirm-address visibility that fillAddress has already set.
        OrderEntity.AddressBean addressBean = order.getAddress();
        fillAddress(addressBean);
        setPaymentMethods(order.getPayment_method());

        fillTotal(order);
        setAddressVisible(addressBean);
    }

    private void setAddressVisible(OrderEntity.AddressBean addressBean) {
        confirmAddressLayout.setVisibility((addressBean == null) ? View.GONE : View.VISIBLE);
    }

    private void fillTotal(OrderEntity orderEntity) {
        // The currency sign is put before the raw grand total, so 99.5 becomes "¥99.5", and
        // buildPriceSpan styles the result.
        SpannableString total = DisplayUtils.buildPriceSpan("¥"+orderEntity.getCart().getGrand_total(), getApplicationContext());
        maxMoney.setText(total, TextView.BufferType.EDITABLE);
     }

    private void setPaymentMethods(List<String> paymentMethods) {
        boolean isEmpty = CommonUtils.isEmpty(paymentMethods);
        // Rows are only ever made visible here, never hidden, so a row shown by an earlier load
        // stays visible. Each trimmed code maps as follows: "alipay_payment" shows the alipay row,
        // "wechat" shows the wechat row, and any other code shows the card row. For example, ["
        // wechat ", "vtpayment_payment"] shows the wechat and card rows.
        payLayout.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        String paymentMethodTemp;
        for (String paymentMethod : isEmpty ? Collections.<String>emptyList() : paymentMethods) {
            paymentMethodTemp = paymentMethod.trim();
            if ("alipay_payment".trim().equals(paymentMethodTemp)) {
                alipayLayout.setVisibility(View.VISIBLE);
                continue;
            } else if ("wechat".trim().equals(paymentMethodTemp)) {
                wechatLayout.setVisibility(View.VISIBLE);
                continue;
            } else {
                cardPayLayout.setVisibility(View.VISIBLE);
            }
        }
        // Listeners are attached even when the list is empty and the pay layout is hidden.
        alipayLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        cardPayLayout.setOnClickListener(this);
        alipayBox.setOnClickListener(this);
        wechatBox.setOnClickListener(this);
        cardBox.setOnClickListener(this);
    }

    private String getSelectedPayment() {
        // Checked in the order alipay, wechat, card; the first two codes match those read in
        // setPaymentMethods, and card always maps to "vtpayment_payment". Null when no box is
        // checked.
        if (alipayBox.isChecked()) {
            return "alipay_payment";
        }
        if (wechatBox.isChecked()) {
            return "wechat";
        }
        if (cardBox.isChecked()) {
            return "vtpayment_payment";
        }
        return null;
    }

    private void fillAddress(OrderEntity.AddressBean address) {
        // With no address only the add-address layout shows; the identity layout shows when there
        // is no address or the address has an empty identity.
        addAddressLayout.setVisibility((address == null) ? View.VISIBLE : View.GONE);
        defaultAddressLayout.setVisibility((address == null) ? View.GONE : View.VISIBLE);
        confirmAddressLayout.setVisibility((address == null) ? View.GONE : View.VISIBLE);

        identifyLayout.setVisibility((address != null && !StringUtils.isEmpty(address.getIdentity())) ? View.GONE : View.VISIBLE);
        if (address != null) {
            addressId = address.getEntity_id();
            nameText.setText(address.getFirstname());
            phoneText.setText(address.getTelephone());
            // The default marker shows only when getDefault_shipping is exactly "1".
            defaultImage.setVisibility(!"1".equals(address.getDefault_shipping()) ? View.GONE : View.VISIBLE);
            // Region, city, county and street are joined without separators, and the same text is
            // used in both views.
            addressText.setText(address.getRegion() + address.getCity() + address.getCounty() + address.getStreet());
            confirmAddressText.setText(address.getRegion() + address.getCity() + address.getCounty() + address.getStreet());
        }
    }
}
