/*
 * Shows the gift entries of a PresentModel in a RecyclerView. setPresentModel stores the model and
 * refreshes, while getItemCount and onBindViewHolder read its group list. Each holder created here
 * gets the shared QuantityListener, so a tap on a row is reported with its position and item id.
 */
package com.welritor.haituncun.interation.cart.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.welritor.haituncun.R;
import com.welritor.haituncun.interation.cart.model.PresentModel;
import com.welritor.haituncun.interation.cart.view.QuantityListener;

/**
 * Description: 购物车——赠送adapter
 */
public class PresentAdapter extends RecyclerView.Adapter<PresentViewHolder> {
    /**
     * Handed to each view holder, which reports present clicks to it.
     */
    private QuantityListener listener;

    public PresentAdapter(QuantityListener listener) {
        this.listener = listener;
    }

    private PresentModel presentModel;

    @Override
    public int getItemCount() {
        // Until a model is set there are zero rows, so onBindViewHolder never runs before
        // setPresentModel.
        return presentModel == null ? 0 : presentModel.getGroup().size();
    }

    @Override
    public PresentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PresentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.present_item_layout,parent,false), listener);
    }

    @Override
    public void onBindViewHolder(PresentViewHolder holder, int position) {
        holder.bind(presentModel.getGroup().get(position));
    }

    public void setPresentModel(PresentModel presentModel) {
        // A null model is ignored, which keeps the previous list and skips the refresh.
        if(null != presentModel){
            this.presentModel = presentModel;
            notifyDataSetChanged();
        }
    }

}
