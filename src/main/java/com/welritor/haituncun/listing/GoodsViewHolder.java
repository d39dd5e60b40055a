package com.welritor.haituncun.listing;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Views of one goods cell (item_category_list / a cell of item_category_grid), found once by
 * FilterPanel.bindGoodsItem and kept in the cell's tag.
 */
public class GoodsViewHolder {
    public LinearLayout itemLayout;
    public RelativeLayout avatarLayout;
    /** the goods picture */
    public ImageView avatarImage;
    /** the sold-out badge */
    public ImageView saleIcon;
    /** the flag of the shipping country */
    public ImageView countryIcon;
    /** the promotion badge */
    public ImageView promoIcon;
    public TextView titleText;
    public TextView priceText;
    public TextView originPriceText;
    public TextView countryText;
    public TextView buyText;
}
