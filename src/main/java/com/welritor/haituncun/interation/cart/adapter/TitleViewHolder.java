/*
 * Shows a store title row in the cart and relays taps. A tap on the store check box goes to the
 * host's setItemChecked with the store id, and any other clicked view goes to
 * listener.onItemChosen with the store uri. bindTitle must run first, because onClick reads the
 * bound TitleModel.
 */
package com.welritor.haituncun.interation.cart.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.interation.cart.model.TitleModel;
import com.welritor.haituncun.interation.cart.view.CartActionListener;
import com.welritor.haituncun.view.box.SmoothCheckBox;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Description: 购物车店铺标题ViewHolder
 */
public class TitleViewHolder extends BaseCartHolder {
    private TextView shopName;
    private TextView expressText;
    private ImageView storeImage;
    private SmoothCheckBox checkBox;
    private TitleModel title;
    private boolean checked;

    public TitleViewHolder(View itemView, CartActionListener host) {
        super(itemView, host);
        checkBox = (SmoothCheckBox) findView(R.id.title_check_box);
        storeImage = (ImageView) findView(R.id.cart_titel_img);
        shopName = (TextView) findView(R.id.cart_shop_name);
        expressText = (TextView) findView(R.id.cart_titel_express);
        // Registers the check box, so its taps take the first branch of onClick.
        checkBox.setOnClickListener(this);
    }

    public void bindTitle(List<TitleModel> datas) {
        title = datas.get(0);
        // An isCheck of 1 means checked; any other value shows the box unchecked.
        checkBox.setChecked(title.getIsCheck() == 1);
        Glide.with(getContext()).load(title.getStoreImage()).into(storeImage);
        expressText.setText(title.getStoreExpress());
        shopName.setText(title.getStoreName());
    }

    @Override
    public void bindData(Object data) {
        bindTitle((List<TitleModel>) data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_check_box:
                // Reads the box's state after the tap and passes it to the host, keyed by the
                // title's storeId.
                checked = checkBox.isChecked();
                checkBox.setChecked(checked);
                host.setItemChecked(title.storeId,checked);
                break;
            default:
                if(null != listener)
                    listener.onItemChosen(getAdapterPosition(),title.getUri());
                break;
        }
    }
}
