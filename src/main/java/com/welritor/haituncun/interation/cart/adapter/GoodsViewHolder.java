/*
 * Renders one goods row and turns its clicks into calls on the host CartActionListener. bindGoods
 * keeps the row's first GoodsModel in goods, which every click handler reads for the item id. It
 * also switches between the browse layout (title, prices, style) and the edit layout (size
 * controls, delete button) by the model's isEdite. The quantity buttons parse the number on
 * screen, step it by one and ask host to update the item; this holder never changes that number
 * itself. Ids not handled here fall through to BaseCartHolder.onClick.
 */
package com.welritor.haituncun.interation.cart.adapter;

import android.text.SpannableString;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.interation.cart.model.GoodsModel;
import com.welritor.haituncun.interation.cart.view.CartActionListener;
import com.welritor.haituncun.util.DisplayUtils;
import com.welritor.haituncun.util.StringUtils;
import com.welritor.haituncun.view.box.SmoothCheckBox;
import com.bumptech.glide.Glide;

import java.util.List;

public class GoodsViewHolder extends BaseCartHolder implements View.OnClickListener {

    /**
     * Set by bindGoods and read by every click case; it is null before the first bind.
     */
    private GoodsModel goods;
    private SmoothCheckBox checkBox;
    private ImageView imageView;
    private TextView titleView;
    private TextView styleView;
    private TextView originPriceView;
    private TextView nowPriceView;
    private TextView activeView;
    private Button deleteButton;
    private TextView releaxText;
    private TextView releaxView;
    /**
     * Quantity shown in the edit layout; numView shows the same value in the browse layout.
     */
    private TextView editNumView;

    private LinearLayout sizeLayout;
    private LinearLayout styleLayout;

    private RelativeLayout editReduceLayout;

    private RelativeLayout editPlusLayout;

    private RelativeLayout reduceLayout;

    private TextView numView;
    private RelativeLayout plusLayout;
    private TextView limitView;

    public GoodsViewHolder(View itemView, CartActionListener listener) {
        super(itemView, listener);
        checkBox = (SmoothCheckBox) findView(R.id.goods_check_box);
        imageView = (ImageView) findView(R.id.goods_image);
        activeView = (TextView) findView(R.id.goods_active);
        deleteButton = (Button) findView(R.id.goods_delete);
        releaxView = (TextView) findView(R.id.good_releaxs);
        sizeLayout = (LinearLayout) findView(R.id.size_layout);
        reduceLayout = (RelativeLayout) findView(R.id.goods_reduce);
        plusLayout = (RelativeLayout) findView(R.id.goods_plus);
        numView = (TextView) findView(R.id.goods_num);
        // The reduce and plus handlers take numView's text as the current quantity.
        numView.setFocusable(false);
        editReduceLayout = (RelativeLayout) findView(R.id.edite_goods_reduce);
        editPlusLayout = (RelativeLayout) findView(R.id.edite_goods_plus);
        editNumView = (TextView) findView(R.id.edite_goods_num);
        editReduceLayout.setOnClickListener(this);
        editPlusLayout.setOnClickListener(this);
        releaxText = (TextView) findView(R.id.good_releax);

        styleLayout = (LinearLayout) findView(R.id.goods_style_layout);
        titleView = (TextView) findView(R.id.goods_item_titel);
        styleView = (TextView) findView(R.id.goods_style);
        nowPriceView = (TextView) findView(R.id.goods_now_price);
        originPriceView = (TextView) findView(R.id.goods_origin_price);
        limitView = (TextView) findView(R.id.goods_aload_num);

        reduceLayout.setOnClickListener(this);
        plusLayout.setOnClickListener(this);

        checkBox.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        // Hidden once at creation; bindGoods never shows it again.
        styleView.setVisibility(View.INVISIBLE);
    }

    public void bindGoods(List<GoodsModel> data) {
        goods = data.get(0);
        // INVISIBLE instead of GONE, so the tip keeps its space even when blank.
        limitView.setVisibility(
            StringUtils.isEmpty(goods.getBuy_limit_tips()) ? View.INVISIBLE : View.VISIBLE);
        limitView.setText(goods.getBuy_limit_tips());
        // Only isCheck 1 counts as checked; every other value leaves the box clear.
        checkBox.setChecked(goods.getIsCheck() == 1);
        String num = String.valueOf(goods.getQty());
        numView.setText(num);
        editNumView.setText(num);

        // A quantity of 1 greys both texts, matching the reduce buttons, which send nothing at 1.
        releaxText.setTextColor(goods.getQty() == 1 ? getContext().getResources().getColor(R.color.bg_gray_hint)
            : getContext().getResources().getColor(R.color.black));
        releaxView.setTextColor(goods.getQty() == 1 ? getContext().getResources().getColor(R.color.bg_gray_hint)
            : getContext().getResources().getColor(R.color.black));

        Glide.with(getContext()).load(goods.getGoodsUri()).placeholder(R.mipmap.home_country_img)
            .into(imageView);
        activeView.setVisibility(StringUtils.isEmpty(goods.getGoodsTips()) ? View.GONE : View.VISIBLE);
        // Expects a non-null tip, since new StringBuilder(null) throws NullPointerException; an
        // empty tip just leaves the view hidden.
        activeView.setText(new StringBuilder(goods.getGoodsTips()));

        // Browse mode: the size controls and delete button are hidden, and the title and both
        // prices are filled.
        if (!goods.isEdite) {
            sizeLayout.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);

            styleLayout.setVisibility(View.VISIBLE);
            titleView.setText(goods.getGoodsTitel());

            // Both prices get a ¥ prefix before DisplayUtils styles them; a now price of 105.6
            // becomes "¥105.6".
            String prixWithUint = "¥" + goods.getGoodsNowPrice();
            String oriWithUint = "¥" + goods.getGoodsOldPrice();
            SpannableString curPriceSpan = DisplayUtils.buildPriceSpan(prixWithUint, getContext());
            SpannableString oriPriceSpan = DisplayUtils.buildPlainPriceSpan(oriWithUint, getContext());
            nowPriceView.setText(curPriceSpan, TextView.BufferType.SPANNABLE);
            originPriceView.setText(oriPriceSpan, TextView.BufferType.SPANNABLE);//原价
        } else {
            // Edit mode: the size controls and delete button are shown, and the style block is
            // hidden. Title and prices are left as they were.
            sizeLayout.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);

            styleLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindData(Object data) {
        List<GoodsModel> goodsList = (List<GoodsModel>) data;
        bindGoods(goodsList);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.goods_check_box:
                // Flips the box, then sends host the negation of its new state, which is the state
                // before the click. For example, an unchecked box becomes checked and host
                // receives false.
                checkBox.setChecked(!checkBox.isChecked());
                host.setItemSelected(goods.getmItemId(), !checkBox.isChecked(), getAdapterPosition());
                break;
            case R.id.goods_delete:
                // Deletes only this row's item id.
                host.deleteItems(getAdapterPosition(), new String[]{ goods.getmItemId() });
                break;
            case R.id.goods_reduce:
                String qtyText = numView.getText().toString().trim();
                // parseInt throws NumberFormatException if the shown text is not a whole number.
                int qty = Integer.parseInt(qtyText);

                // At 1 nothing is sent, which keeps the quantity at 1 or more; a quantity of 3
                // sends "2".
                if (1 != qty) {
                    host.updateItemOption(String.valueOf(--qty), goods.getmItemId());
                }
                break;
            case R.id.goods_plus:
                String qtyText2 = numView.getText().toString().trim();
                int qty2 = Integer.parseInt(qtyText2);

                // No upper bound is checked here; a quantity of 3 sends "4".
                host.updateItemOption(String.valueOf(++qty2), goods.getmItemId());
                break;
            case R.id.edite_goods_reduce:
                String qtyText3 = editNumView.getText().toString().trim();
                int qty3 = Integer.parseInt(qtyText3);

                if (1 != qty3) {
                    host.updateItemOption(String.valueOf(--qty3), goods.getmItemId());
                }
                break;
            case R.id.edite_goods_plus:
                String qtyText4 = editNumView.getText().toString();
                int qty4 = Integer.parseInt(qtyText4);

                host.updateItemOption(String.valueOf(++qty4), goods.getmItemId());
                break;
            default:
                // Any other id is handled by BaseCartHolder.
                super.onClick(v);
                break;
        }
    }
}
