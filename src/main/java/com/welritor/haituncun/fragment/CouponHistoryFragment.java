/*
 * Shows a paged list of used or expired coupons, with the type taken from the arguments Bundle
 * under "Htc-Type" and sent with each page request of 20. A footer view, titled according to the
 * type, is added below the list. setItems shows that footer only when it is given fewer than 20
 * coupons. Rows bind through a view holder kept in each row's tag, with a collapsible detail area
 * for coupons not valid on all items.
 */
package com.welritor.haituncun.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.entity.Coupon;
import com.welritor.haituncun.entity.DataResult;
import com.welritor.haituncun.net.ApiRequests;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 已用或过期优惠券列表
 */
public class CouponHistoryFragment extends GenericListBaseFragment<Coupon> {

    private View footerView;

    private String couponType;        //优惠券的类型，如已用(used)、过期(old)

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_coupon_list2;
    }

    @Override
    protected void initViews(View v) {
        super.initViews(v);
        // The footer is inflated with no parent and then attached to the list as a footer view.
        footerView = (getActivity()).getLayoutInflater().inflate(R.layout.footer_coupon, null);
        TextView tvTitle = footerView.findViewById(R.id.tv_title);
        // Relies on couponType having been set in onCreate before this runs; a type other than
        // "old" or "used" leaves the title text as the layout defines it.
        if ("old".equals(couponType)) {
            tvTitle.setText(R.string.above_expired_coupon);
        } else if ("used".equals(couponType)) {
            tvTitle.setText(R.string.above_used_coupon);
        }
        ((ListView) adapter.getListView().getRefreshableView()).addFooterView(footerView);
    }

    @Override
    public void onCreate(Bundle args) {
        super.onCreate(args);
        // Requires arguments holding the type, as newInstance writes them; a missing key leaves
        // couponType null.
        couponType = getArguments().getString("Htc-Type");
    }

    @Override
    public DataResult<List<Coupon>> fetchPage(int page) {
        // Page size 20 here is the same count setItems compares against.
        return ApiRequests.couponList(couponType, page, 20).execute(
                new TypeToken<List<Coupon>>() {
                }.getType());
    }

    @Override
    public void setItems(List<Coupon> coupons) {
        // Fewer than 20 items means less than a full page, so 7 coupons show the footer while 20
        // hide it; footerView is assigned in initViews, so this expects initViews to have run
        // first.
        if (coupons.size() < 20) {
            footerView.setVisibility(View.VISIBLE);
        } else {
            footerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindItem(ViewGroup parent, View itemView, Coupon model, int position) {
        CouponHistoryItemHolder holder;
        if (itemView.getTag() == null) {
            holder = new CouponHistoryItemHolder();
            holder.rlDetail = itemView.findViewById(R.id.rl_detail);
            holder.llDetail = itemView.findViewById(R.id.ll_detail);
            holder.ivStatus = itemView.findViewById(R.id.iv_status);
            holder.tvCoupon = itemView.findViewById(R.id.tv_coupon);
            holder.tvTitle = itemView.findViewById(R.id.tv_title);
            holder.tvTime = itemView.findViewById(R.id.tv_time);
            holder.tvStatus = itemView.findViewById(R.id.tv_status);
            holder.tvDesc = itemView.findViewById(R.id.tv_desc);
            holder.tvDetail = itemView.findViewById(R.id.tv_detail);
            itemView.setTag(holder);
        } else {
            holder = (CouponHistoryItemHolder) itemView.getTag();
        }
        // Drops the first character of the value string, so a value of "A20" shows "20".
        holder.tvCoupon.setText(model.getCouponValue().substring(1));
        holder.tvTitle.setText(model.getName());
        holder.tvTime.setText(getString(R.string.valid_date, model.getFromDate(), model.getExpirationDate()));
        holder.tvDesc.setText(TextUtils.isEmpty(model.getDescription()) ? "" : model.getDescription());
        // Every bind resets the detail area to collapsed with the down arrow, so a reused row
        // never keeps the expanded state of an earlier coupon.
        holder.ivStatus.setImageResource(R.drawable.arrow_circle_down);
        holder.llDetail.setVisibility(View.GONE);
        // An isAll of 1 hides the arrow and detail label and clears the listener, so a reused row
        // loses any old toggle; any other value installs the toggle.
        if (model.getIsAll() == 1) {
            holder.tvStatus.setText(R.string.all_common_use);
            holder.ivStatus.setVisibility(View.GONE);
            holder.tvDetail.setVisibility(View.GONE);
            holder.rlDetail.setOnClickListener(null);
        } else {
            holder.tvStatus.setText(R.string.apply_to_part);
            holder.ivStatus.setVisibility(View.VISIBLE);
            holder.tvDetail.setVisibility(View.VISIBLE);
            holder.rlDetail.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap flips the detail area between shown and hidden and swaps the arrow
                    // image to match.
                    if (holder.llDetail.getVisibility() == View.VISIBLE) {
                        holder.llDetail.setVisibility(View.GONE);
                        holder.ivStatus.setImageResource(R.drawable.arrow_circle_down);
                    } else {
                        holder.llDetail.setVisibility(View.VISIBLE);
                        holder.ivStatus.setImageResource(R.drawable.arrow_circle_up);
                    }
                }
            });
        }
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_coupon2;
    }

    /**
     * Stores the type under "Htc-Type", the key onCreate reads back.
     */
    public static CouponHistoryFragment newInstance(String type) {
        CouponHistoryFragment fragment = new CouponHistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("Htc-Type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Holds the looked-up child views of one row so later binds of the same view skip
     * findViewById.
     */
    private class CouponHistoryItemHolder {
        RelativeLayout rlDetail;
        LinearLayout llDetail;
        ImageView ivStatus;
        TextView tvCoupon;
        TextView tvTitle;
        TextView tvTime;
        TextView tvStatus;
        TextView tvDesc;
        TextView tvDetail;
    }

}
