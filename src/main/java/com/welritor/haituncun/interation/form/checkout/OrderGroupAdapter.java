/*
 * RecyclerView adapter over a raw list whose entries are themselves lists. The first element of
 * each entry, a BasOrderModel, picks the row type: 2 for a title row, 1 for anything else.
 * createHolder maps type 1 to OrderGoodsViewHolder and type 2 to OrderTitleViewHolder, and binding
 * hands the whole inner list to the holder.
 */
package com.welritor.haituncun.interation.form.checkout;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.welritor.haituncun.interation.form.model.BasOrderModel;

import java.util.List;

public class OrderGroupAdapter extends RecyclerView.Adapter {
    private List groups;

    // view type 2: shop title row, 1: goods row
    @Override
    public int getItemViewType(int position) {
        // Each inner list must be non-empty and start with a BasOrderModel, or this throws.
        BasOrderModel bOrderModel = (BasOrderModel) ((List) groups.get(position)).get(0);
        if (bOrderModel.getType() == 2){
            return 2;
        }else{
            return 1;
        }
    }
    @Override
    public int getItemCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder) holder, position);
    }

    public void bindItem(BaseViewHolder holder, int position) {
        holder.bind(groups.get(position));
    }

    /**
     * A null list is ignored and the old rows stay. Otherwise the caller's list is kept by
     * reference and every row is redrawn.
     */
    public void setGroups(List groups) {
        if (groups != null){
            this.groups = groups;
            notifyDataSetChanged();
        }

    }

    public BaseViewHolder createHolder(ViewGroup parent, int type) {
        // Types other than 1 or 2 give null, but getItemViewType only returns 1 or 2.
        BaseViewHolder holder = null;
        if (type==1){
            holder  = new OrderGoodsViewHolder(parent);
        }else if (type ==2){
            holder = new OrderTitleViewHolder(parent);
        }
        return holder;
    }
}
