/*
 * Base RecyclerView holder that inflates its row layout, lets subclasses look up child views and
 * the context through itemView, and forwards clicks as an ItemSelectListener call. Subclasses
 * implement bind to fill the row from one data item. onClick reaches the listener only after
 * setListener was called and the holder has been set as some view's click listener.
 */
package com.welritor.haituncun.interation.form.checkout;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welritor.haituncun.interation.cart.view.ItemSelectListener;

public abstract class BaseViewHolder<M> extends RecyclerView.ViewHolder implements View.OnClickListener {
    private ItemSelectListener listener;

    public BaseViewHolder(ViewGroup container, @LayoutRes int layoutId) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent only
        // supplies layout params.
        super(LayoutInflater.from(container.getContext()).inflate(layoutId, container, false));
    }

    public void setListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    public abstract void bind(M data);

    protected <T extends View> T findView(@IdRes int id) {
        // Unchecked cast: the caller's target type must match the found view, or the assignment
        // throws ClassCastException.
        return (T) itemView.findViewById(id);
    }

    @Override
    public void onClick(View view) {
        // getAdapterPosition returns NO_POSITION (-1) while the adapter is mid-update; the data
        // argument is always null here.
        if (listener != null) listener.onItemChosen(getAdapterPosition(), null);
    }

    protected Context getContext() {
        return itemView.getContext();
    }


}
