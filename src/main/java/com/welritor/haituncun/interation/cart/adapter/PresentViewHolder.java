/*
 * Fills one gift row from a PresentModel.GroupBean and turns a tap anywhere on the row into a
 * QuantityListener call. bind must run before a click has anything to report, because onClick
 * reads the group that bind stored.
 */
package com.welritor.haituncun.interation.cart.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welritor.haituncun.HtcApplication;
import com.welritor.haituncun.R;
import com.welritor.haituncun.interation.cart.model.PresentModel;
import com.welritor.haituncun.interation.cart.view.QuantityListener;
import com.welritor.haituncun.util.GlideHelper;
import com.welritor.haituncun.view.box.SmoothCheckBox;

/**
 * Description: 赠品展示viewHolder
 */
public class PresentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private SmoothCheckBox checkBox;
    private ImageView image;
    private TextView title;
    private TextView price;
    private TextView quantity;

    private PresentModel.GroupBean group;

    private QuantityListener listener;

    public PresentViewHolder(View itemView, QuantityListener listener) {
        super(itemView);
        this.listener = listener;
        // The whole row is the click target; the check box gets no listener of its own here.
        itemView.setOnClickListener(this);
        image = itemView.findViewById(R.id.present_image);
        checkBox = itemView.findViewById(R.id.pow_check);
        title = itemView.findViewById(R.id.pw_title);
        price = itemView.findViewById(R.id.pw_price);
        quantity = itemView.findViewById(R.id.pw_num);
    }

    public void bind(PresentModel.GroupBean groupBean) {
        group = groupBean;
        GlideHelper.loadNoPlaceholder(HtcApplication.getInstance(), groupBean.getImage_url(), image);
        title.setText(groupBean.getName());
        // The origin price is shown with a dollar prefix, and the quantity as, for example, x2 for
        // a qty of 2.
        price.setText("$" + groupBean.getOrigin_price());
        quantity.setText("x" + groupBean.getQty());
    }

    @Override
    public void onClick(View view) {
        // The call is skipped when no listener was given or nothing is bound yet;
        // getAdapterPosition gives the row's current place in the adapter.
        if (listener != null && group != null)
            listener.onQuantityChanged(getAdapterPosition(), group.getItem_id());
    }

}
