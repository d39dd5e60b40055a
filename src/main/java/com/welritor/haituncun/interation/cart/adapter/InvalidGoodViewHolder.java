/*
 * Shows an invalid goods row: image, title and quantity after an "x", taken from the row's first
 * InvalideGoodModel. A delete control appears only when the model is in edit mode. Clicking delete
 * asks host to delete by adapter position, with no ids.
 */
package com.welritor.haituncun.interation.cart.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.interation.cart.model.InvalideGoodModel;
import com.welritor.haituncun.interation.cart.view.CartActionListener;
import com.welritor.haituncun.util.GlideHelper;

import java.util.List;

public class InvalidGoodViewHolder extends BaseCartHolder {

    private ImageView imageView;
    private TextView deleteView;
    private TextView titleView;
    private TextView numView;

    public InvalidGoodViewHolder(View itemView, CartActionListener listener) {
        super(itemView, listener);
        imageView = (ImageView) findView(R.id.invalid_goods_image);
        deleteView = (TextView) findView(R.id.invalide_goods_delete);
        // Starts hidden; bindGoods then shows or hides it from isEdite on every bind.
        deleteView.setVisibility(View.GONE);

        titleView = (TextView) findView(R.id.invalid_goods_title);
        numView = (TextView) findView(R.id.invalid_num);
        deleteView.setOnClickListener(this);
    }

    public void bindGoods(List<InvalideGoodModel> data) {
        InvalideGoodModel invaliModel = data.get(0);
        if (invaliModel.isEdite) {
            deleteView.setVisibility(View.VISIBLE);
        } else {
            deleteView.setVisibility(View.GONE);
        }

        // Loaded through GlideHelper without a placeholder image.
        GlideHelper.loadNoPlaceholder(getContext(), invaliModel.getInvalidUri(), imageView);
        titleView.setText(invaliModel.getInvalidTitle());

        String numText = "x" + invaliModel.getInvalidQty();
        numView.setText(numText);
    }

    @Override
    public void bindData(Object data) {
        List<InvalideGoodModel> invalidList = (List<InvalideGoodModel>) data;
        bindGoods(invalidList);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.invalide_goods_delete:
                // The ids argument is null, so only the adapter position identifies this row.
                host.deleteItems(getAdapterPosition(), null);
                break;
            default:
                // Any other id goes to BaseCartHolder.
                super.onClick(v);
                break;
        }
    }
}
