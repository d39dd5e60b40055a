/*
 * Shared base for cart and brand view holders: it either wraps a ready item view with a cart
 * action host or inflates a layout into the parent, and in both cases registers itself as the
 * item's click and touch listener. Subclasses bind their model through bindData, look up children
 * with findView and scale views with setSize.
 */
package com.welritor.haituncun.interation.cart.adapter;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.welritor.haituncun.interation.cart.view.CartActionListener;
import com.welritor.haituncun.interation.cart.view.ItemSelectListener;
import com.welritor.haituncun.util.DisplayUtils;
import com.welritor.haituncun.util.SharedPrefsHelper;

public abstract class BaseCartHolder<M> extends RecyclerView.ViewHolder implements View.OnClickListener, View
    .OnTouchListener {
    protected ItemSelectListener listener;
    protected CartActionListener host;

    public BaseCartHolder(View itemView, CartActionListener host) {
        super(itemView);
        this.host = host;
        itemView.setOnClickListener(this);
        itemView.setOnTouchListener(this);
    }

    /**
     * This path leaves host null, so holders built from a layout id have no cart action host.
     */
    public BaseCartHolder(ViewGroup parent, int layoutId) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        itemView.setOnClickListener(this);
        itemView.setOnTouchListener(this);
    }

    public void setSize(View view, int w, int h) {
        DisplayUtils.setScaledSize(view, w, h);
    }

    public void setListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    public abstract void bindData(M data);

    /**
     * The cast is unchecked, so an id whose view does not match the expected type fails only at
     * the call site with a ClassCastException.
     */
    protected <T extends View> T findView(@IdRes int idRes) {
        return (T) itemView.findViewById(idRes);
    }

    @Override public void onClick(View v) {

    }

    // In UI mode 2 move events are consumed by the item
    @Override public boolean onTouch(View v, MotionEvent event) {
        // The mode is read from shared preferences on every touch event; returning false elsewhere
        // lets the click listener and parent scrolling still receive the events.
        boolean isHtcUI = SharedPrefsHelper.getInstance().getInt(getContext(), "haituncun_ui",
            "haituncun_ui") == 2;

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if
                    (isHtcUI) {
                    return true;
                }
        }
        return false;
    }

    protected Context getContext() {
        return itemView.getContext();
    }
}
