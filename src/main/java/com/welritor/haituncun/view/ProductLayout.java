/*
 * Lays out a fixed vertical cell in code: a 64dp centre-cropped picture above single-line title
 * and price texts. bind fills the cell from a Product and installs its tap handler.
 */
package com.welritor.haituncun.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welritor.haituncun.activity.DetailActivity;
import com.welritor.haituncun.entity.Product;
import com.welritor.haituncun.util.CommonUtils;
import com.welritor.haituncun.util.GlideHelper;

/**
 * One product cell of a product row (view_product): picture, title and price. A tap opens the
 * product's page.
 */
public class ProductLayout extends LinearLayout {
    private ImageView imageView;
    private TextView titleText;
    private TextView priceText;

    public ProductLayout(Context context) {
        this(context, null);
    }

    public ProductLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // The picture size is converted from dp so the cell keeps the same physical size across
        // screen densities.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, getResources().getDisplayMetrics());
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(size, size));
        titleText = new TextView(context);
        titleText.setSingleLine(true);
        // Long titles are cut with an ellipsis at the end, so every cell keeps one line of title.
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        titleText.setTextColor(0xFF333333);
        titleText.setGravity(Gravity.CENTER);
        addView(titleText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        priceText = new TextView(context);
        priceText.setSingleLine(true);
        priceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        priceText.setTextColor(0xFFE8383D);
        priceText.setGravity(Gravity.CENTER);
        addView(priceText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * bind can be called again when the view is reused for another product. Each call replaces the
     * texts and the click listener, so taps follow the latest product.
     */
    public void bind(final Activity activity, final Product product) {
        titleText.setText(product.getTitle());
        // The price line shows the product's msrp value as given, with no formatting applied here.
        priceText.setText(product.getMsrp());
        GlideHelper.loadNoPlaceholder(activity, product.getImageUrl(), imageView);
        // The listener captures the activity and product passed to this bind call. A tap opens
        // that product's target url in DetailActivity.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.startActivityWithUrl(activity, product.getTargetUrl(), DetailActivity.class);
            }
        });
    }
}
