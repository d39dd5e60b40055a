/*
 * Shows a single brand cell in the nested grid: it scales its content box and logo through the
 * base class helper, shows the brand's name and logo, and opens the brand's product list activity
 * when the cell is tapped.
 */
package com.welritor.haituncun.interation.brand;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.activity.CategoryBrandListActivity;
import com.welritor.haituncun.entity.Brand;
import com.welritor.haituncun.interation.cart.adapter.BaseCartHolder;
import com.welritor.haituncun.util.GlideHelper;

public class BrandItemHolder extends BaseCartHolder {

    private ImageView imageView;

    private TextView nameView;

    public BrandItemHolder(ViewGroup parent, int layoutId) {
        super(parent, layoutId);
        // The numbers are the width and height handed to DisplayUtils.setScaledSize: 271 by 269
        // for the content box and 180 by 90 for the logo.
        setSize(this.findView(R.id.rl_content), 271, 269);
        this.imageView = (ImageView) this.findView(R.id.iv_avatar);
        setSize(this.imageView, 180, 90);
        this.nameView = (TextView) this.findView(R.id.tv_name);
    }

    public void bindBrand(final Brand brand) {
        nameView.setText(brand.getName());
        GlideHelper.loadBackground(getContext(), brand.getImageUrl(), this.imageView);
        // This replaces the holder itself, which the base constructor set as click listener, and
        // is reset on every bind so a recycled cell opens the brand it currently shows.
        this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                CategoryBrandListActivity.start(getContext(), brand);
            }
        });
    }

    @Override public void bindData(Object data) {
        bindBrand((Brand) data);
    }
}
