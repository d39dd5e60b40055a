/*
 * Binds a cart promotion row: it shows the first promotion's tip and type and, when the see view
 * is tapped, opens a full-width bottom popup listing that promotion's presents. As the
 * PresentView, showPresent feeds the popup's PresentAdapter and clearPresents closes the popup
 * with a network error toast. The popup, its adapter and the promotion are shared fields, so
 * bindActives must run before a tap, and a tap must create the popup before either callback uses
 * it.
 */
package com.welritor.haituncun.interation.cart.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welritor.haituncun.HtcApplication;
import com.welritor.haituncun.R;
import com.welritor.haituncun.interation.cart.model.ActiveModel;
import com.welritor.haituncun.interation.cart.model.PresentModel;
import com.welritor.haituncun.interation.cart.view.CartActionListener;
import com.welritor.haituncun.interation.cart.view.PresentView;
import com.welritor.haituncun.interation.cart.view.QuantityListener;
import com.welritor.haituncun.util.LogUtils;
import com.welritor.haituncun.util.ToastUtils;

import java.util.List;

public class ActiveHolder extends BaseCartHolder implements PresentView, QuantityListener {

    private PopupWindow popup;
    private TextView activeTextView;
    private TextView activeTipView;
    private TextView activeSeeView;
    private PresentAdapter presentAdapter;
    /**
     * Promotion shown by this row; set in bindActives and read when the popup asks for its
     * presents.
     */
    private ActiveModel activeModel;


    public ActiveHolder(View itemView, CartActionListener host) {
        super(itemView, host);
        activeTextView = (TextView) findView(R.id.image_active);
        activeTipView = (TextView) findView(R.id.active_text);
        activeSeeView = (TextView) findView(R.id.active_see);
    }

    @Override public void showPresent(PresentModel present) {
        presentAdapter.setPresentModel(present);
    }

    @Override
    public void onQuantityChanged(int originQuantity, int quantity) {
    }

    /**
     * Only the first element is used, so the list must hold at least one promotion.
     */
    public void bindActives(List<ActiveModel> activeModels) {
        activeModel = activeModels.get(0);
        activeSeeView.setOnClickListener(this);
        activeTextView.setText(activeModel.getPromotion_tip());
        activeTipView.setText(activeModel.getPromotion_type());
    }


    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.active_see:
                LayoutInflater inflater = LayoutInflater.from(getContext());
                View showValue = inflater.inflate(R.layout.popwind_layout, null);

                int w = ViewGroup.LayoutParams.MATCH_PARENT;
                int h = ViewGroup.LayoutParams.WRAP_CONTENT;
                // The last argument makes the popup focusable; MATCH_PARENT spans the screen width
                // and WRAP_CONTENT fits the inflated layout's height.
                popup = new PopupWindow(showValue, w, h, true);

                // The presenter gets the promotion id as a string plus its type and reports back
                // through this holder's PresentView methods.
                new PresentPresenter(this.getContext(), String.valueOf(activeModel.getPromotion_id()),
                    activeModel.getPromotion_type(), this).load();

                popup.setFocusable(true);
                popup.setOutsideTouchable(true);
                popup.setContentView(showValue);

                View powClose = showValue.findViewById(R.id.pow_close);
                // Both the close and the confirm views only dismiss the popup; nothing in the list
                // is submitted here.
                powClose.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        popup.dismiss();
                    }
                });

                RecyclerView poReycle = showValue.findViewById(R.id.pow_reycle);
                poReycle.setLayoutManager(new LinearLayoutManager(HtcApplication.getInstance()));
                presentAdapter = new PresentAdapter(this);
                poReycle.setAdapter(presentAdapter);


                View sureView = showValue.findViewById(R.id.pow_sure);
                sureView.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        popup.dismiss();
                    }
                });

                // Anchoring to the root view with BOTTOM gravity and zero offsets places the popup
                // along the bottom edge of the window.
                popup.showAtLocation(itemView.getRootView(), Gravity.BOTTOM, 0,
                    0);
                LogUtils.log("TAG",popup.isShowing() + "");

                break;
            // Any other view id falls back to the base class, whose onClick does nothing.
            default:
                super.onClick(v);
                break;
        }

    }

    @Override public void clearPresents() {
        if(popup.isShowing() ){
            popup.dismiss();
        }
        ToastUtils.showToast(getContext().getResources().getString(R.string.network_error));
    }

    @Override
    public void bindData(Object data) {
        bindActives((List<ActiveModel>) data);
    }
}
