/*
 * RecyclerView adapter for a list of UseConpouModel coupons. Every row is built as a
 * NoUseCouponViewHolder, whatever the view type. The count falls back to 0 when the list is null
 * or empty, so no binding happens then.
 */
package com.welritor.haituncun.interation.form.checkout;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.welritor.haituncun.interation.form.model.UseConpouModel;
import com.welritor.haituncun.util.CommonUtils;

import java.util.List;

public class NoUseCouponAdapter extends RecyclerView.Adapter {
    private List<UseConpouModel> coupons;

    @Override
    public int getItemCount() {
        return CommonUtils.isEmpty(coupons)?0:coupons.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The raw cast relies on every holder coming from createHolder.
        bindItem((BaseViewHolder) holder, position);
    }

    /**
     * position is the adapter position RecyclerView passes, so it must be below coupons.size().
     */
    public void bindItem(BaseViewHolder<UseConpouModel> holder, int position) {
        holder.bind(coupons.get(position));
    }

    public BaseViewHolder<UseConpouModel> createHolder(ViewGroup parent, int type) {
        return new NoUseCouponViewHolder(parent);
    }
}
