/*
 * RecyclerView adapter listing payment methods, with each row a PayFailViewHolder inflated from
 * pay_failed_item. The list is held as passed to the constructor. The listener from
 * setClickListener is handed to each holder as it is bound.
 */
package com.welritor.haituncun.interation.form.checkout;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.welritor.haituncun.R;
import com.welritor.haituncun.entity.PayFailData;
import com.welritor.haituncun.interation.cart.view.ItemSelectListener;

import java.util.List;

/**
 *    Desc :  支付失败对应的界面的Adapter
 */
public class PayFailAdapter extends RecyclerView.Adapter {

    private final List<PayFailData.ItemsBean> items;
    private ItemSelectListener clickListener;

    public PayFailAdapter(List<PayFailData.ItemsBean> data) {
        items = data;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows rather than causing a failure.
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder only ever returns PayFailViewHolder, whatever the
        // viewType.
        bindHolder((PayFailViewHolder) holder, position);
    }

    public void setClickListener(ItemSelectListener listener){
        this.clickListener = listener;
    }

    public void bindHolder(PayFailViewHolder holder,int position){
        holder.bindPayItem(items.get(position));
        // The listener is set on every bind, so a listener set later only reaches rows bound after
        // that point.
        holder.setListener(clickListener);
    }

    public PayFailViewHolder createHolder(ViewGroup vg,int viewType){
        return new PayFailViewHolder(vg,R.layout.pay_failed_item);
    }
}
