/*
 * Base row holder that makes the whole item view clickable through this holder and keeps the
 * AddressOperationListener and the ErrorView set by the adapter. It leaves binding and click
 * handling to subclasses.
 */
package com.welritor.haituncun.interation.form.address.presenter;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welritor.haituncun.interation.form.address.view.AddressOperationListener;
import com.welritor.haituncun.interation.form.address.view.ErrorView;

public abstract class BaseAddressViewHolder<M> extends RecyclerView.ViewHolder implements View.OnClickListener {

    protected AddressOperationListener presenter;
    protected ErrorView listener;

    public BaseAddressViewHolder(View view, AddressOperationListener presenter) {
        super(view);
        this.presenter = presenter;
        view.setOnClickListener(this);
    }

    public void setListener(ErrorView listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
    }

    public abstract void bind(M m);

    /**
     * The return type is inferred at the call site, so a view of another type fails with
     * ClassCastException there.
     */
    protected <T extends View> T findView(@IdRes int id) {
        return itemView.findViewById(id);
    }
}
