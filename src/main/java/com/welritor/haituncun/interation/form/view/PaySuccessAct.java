/*
 * Screen shown after a successful payment. initContentView binds three text views, reads the
 * "orderId" extra and starts an OrderMsgPresenter with this activity as its PaySuccessCallback.
 * showOrderMsg fills the order id, the amount with a "¥" prefix and the payment method, and only
 * then attaches the click listeners of the go_shop and go_form views. showToast passes messages to
 * ToastUtils.
 */
package com.welritor.haituncun.interation.form.view;

import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.activity.BaseTitleBarActivity;
import com.welritor.haituncun.interation.form.checkout.OrderMsgPresenter;
import com.welritor.haituncun.interation.form.model.OrderMsg;
import com.welritor.haituncun.listing.TitleBarController;
import com.welritor.haituncun.util.ToastUtils;

public class PaySuccessAct extends BaseTitleBarActivity implements View.OnClickListener ,PaySuccessCallback{

    private TextView orderIdView;
    private TextView orderMoneyView;
    private TextView orderMethodView;

    @Override
    protected void setupTitleBar(TitleBarController controller, Resources resources) {
        super.setupTitleBar(controller, resources);
        controller.setTitleText(resources.getString(R.string.pay_success),
                resources.getColor(R.color.text_black));
        controller.setLeftText(R.drawable.back_black,null,0);
    }

    @Override
    public void showOrderMsg(OrderMsg orderMsg) {
        // The three view fields are bound in initContentView before the presenter starts, so they
        // are set when this callback writes to them.
        orderIdView.setText(orderMsg.getOrder_id());
        orderMoneyView.setText("¥"+orderMsg.getGrand_total());
        orderMethodView.setText(orderMsg.getPayment_method());
        // These listeners are attached only once order info arrives, so until then this class
        // handles no clicks on these views.
        findViewById(R.id.go_shop).setOnClickListener(this);
        findViewById(R.id.go_form).setOnClickListener(this);
    }

    @Override
    public void showToast(String content) {
        ToastUtils.showToast(content);
    }

    @Override
    protected String getPageName() {
        return "PaySuccessAct";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pay_success_layout;
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        Intent intent = getIntent();
        orderIdView = findViewById(R.id.order_id);
        orderMoneyView = findViewById(R.id.order_money);
        orderMethodView = findViewById(R.id.order_method);
        // The extra key "orderId" matches the one WaitPayAct.notifySuccess puts when it opens this
        // screen.
        String orderId = intent.getStringExtra("orderId");
        // The presenter gets the application context, the page name string and this activity as
        // its callback; start() is called right away, so the callback fields must already be
        // bound.
        new OrderMsgPresenter(orderId,"PaySuccessAct", getApplicationContext(), this).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            default:
                return;
        }
    }
}
