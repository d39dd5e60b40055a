/*
 * Shows a paged list of coupons of one type and lets the user bind a new coupon by entering its
 * code. The type comes from the arguments Bundle written by newInstance. It is read in onCreate
 * and sent with every list page request of 20 items. Tapping the bind view sends the trimmed code;
 * on a 200 response the returned coupon is parsed and put at the top of the adapter, and a
 * CouponActivity host is asked to reload its coupon count. Each row binds through a view holder
 * kept in the row's tag, with a collapsible detail area for coupons not valid on all items.
 */
package com.welritor.haituncun.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.activity.CouponActivity;
import com.welritor.haituncun.entity.Coupon;
import com.welritor.haituncun.entity.DataResult;
import com.welritor.haituncun.net.ApiRequests;
import com.welritor.haituncun.net.callback.JsonUtils;
import com.welritor.haituncun.net.callback.ResponseCallback;
import com.welritor.haituncun.util.DisplayUtils;
import com.welritor.haituncun.util.LoadingDialog;
import com.welritor.haituncun.util.StringUtils;
import com.welritor.haituncun.util.ToastUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 绑定优惠券的Fragment--(包含优惠券列表)
 */
public class CouponBindFragment extends GenericListBaseFragment<Coupon> implements OnClickListener {

    /**
     * Passed as the tag argument of the bind request's execute call.
     */
    private static final String TAG = CouponBindFragment.class.getSimpleName();

    private TextView bindButton;
    private EditText codeInput;

    private String couponType;        //优惠券的类型

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_coupon_list;
    }

    @Override
    protected void initViews(View v) {
        super.initViews(v);
        bindButton = v.findViewById(R.id.tv_bind);
        codeInput = v.findViewById(R.id.et_code);
        // Clicks on the bind view go to this fragment's onClick, which calls bindCoupon for
        // R.id.tv_bind.
        bindButton.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle args) {
        super.onCreate(args);
        // Requires arguments to have been set, as newInstance does; a missing key leaves
        // couponType null, and that null is then passed as the type in fetchPage.
        couponType = getArguments().getString("Htc-Type");
    }

    @Override
    public boolean isEmptyLayout(ImageView ivEmptyImage, TextView tvEmptyDesc) {
        ivEmptyImage.setImageResource(R.drawable.empty_coupon);
        tvEmptyDesc.setText(R.string.no_coupon);
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bind:
                bindCoupon();
                break;
        }
    }

    /**
     * 绑定之后优惠券的结果
     * @param json 绑定成功返回的优惠券数据
     */
    private void onBindResult(String json) {
        // The input is cleared before parsing, so it is emptied even when the returned data does
        // not parse into a coupon.
        codeInput.getText().clear();//清空输入框中的内容

        Coupon coupon = JsonUtils.fromJson(json, Coupon.class);
        if (coupon != null) {
            // Index 0 puts the new coupon first without reloading any page; notifyDataSetChanged
            // then redraws the list from the changed item list.
            adapter.getItems().add(0, coupon);     //将绑定成功的优惠券插到列表首位
            adapter.notifyDataSetChanged();
        }

        // Only a CouponActivity host gets its count refreshed; any other host skips this step.
        if (getActivity() instanceof CouponActivity) {
            ((CouponActivity) getActivity()).loadCouponCount();
        }
    }

    /**
     * 发送绑定优惠券的网络请求
     */
    private void bindCoupon() {
        // Because of trim, an input of only spaces counts as empty and shows the toast without
        // sending a request.
        String code = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {//如果没有填写优惠码，则显示Toast
            ToastUtils.showToast(R.string.coupon_not_null);
        } else {  //输入了优惠码，显示加载框并发送绑定请求
            LoadingDialog.show(getActivity(), R.string.loading);
            // Inside the callback the parameter named code is the response status and hides the
            // outer code string.
            ApiRequests.bindCoupon(code).execute(String.class, TAG, new ResponseCallback<String>() {
                @Override
                public void onResponse(int code, String msg, String data, Object flag) {
                    // The dialog is closed before the isCreated check so it goes away even when
                    // the fragment is no longer created and the result is dropped.
                    LoadingDialog.reset();//关闭加载框
                    if (isCreated()) {
                        if (code == 200) {
                            ToastUtils.showToast(R.string.bind_success);
                            onBindResult(data);//将绑定的优惠券加入列表
                        } else {
                            // Any status other than 200 shows the server message, or a fixed
                            // coupon-not-found text when the message is empty.
                            ToastUtils.showToast(StringUtils.isEmpty(msg)?"优惠券不存在":msg);
                        }
                    }
                }
            });
        }
    }

    /**
     * Each page asks for 20 coupons of the type read in onCreate; the TypeToken supplies the
     * generic List<Coupon> type for parsing the data.
     */
    @Override
    public DataResult<List<Coupon>> fetchPage(int page) {
        //请求优惠券列表，一页20个item
        return ApiRequests.couponList(couponType, page, 20).execute(
                new TypeToken<List<Coupon>>() {
                }.getType());
    }

    @Override
    public void bindItem(ViewGroup parent, View itemView, Coupon model, int position) {
        CouponItemHolder holder;
        // A row without a tag is new, so its child views are looked up once and stored; a tagged
        // row is being reused and its stored holder is taken back.
        if (itemView.getTag() == null) {
            holder = new CouponItemHolder();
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
            holder = (CouponItemHolder) itemView.getTag();
        }
        // Only the first row gets 12dp of top padding; every other row is set back to 0 because a
        // reused view may have been the first row before.
        itemView.setPadding(0, position==0?DisplayUtils.dp2px(12.0F):0, 0, 0);
        // Drops the first character of the value string, so a value of "A20" shows "20".
        holder.tvCoupon.setText(model.getCouponValue().substring(1));
        holder.tvTitle.setText(model.getName());
        holder.tvTime.setText(getString(R.string.valid_date, model.getFromDate(), model.getExpirationDate()));   //有效期
        holder.tvDesc.setText(TextUtils.isEmpty(model.getDescription()) ? "" : model.getDescription());
        // Every bind resets the detail area to collapsed with the down arrow, so a reused row
        // never keeps the expanded state of the coupon it showed before.
        holder.ivStatus.setImageResource(R.drawable.arrow_circle_down);
        holder.llDetail.setVisibility(View.GONE);
        // An isAll of 1 hides the arrow and detail label and removes the click listener, so a
        // reused row cannot keep the toggle of a partial coupon; any other value installs the
        // toggle.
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
        return R.layout.item_coupon;
    }

    /**
     * Holds the looked-up child views of one row so later binds of the same view skip
     * findViewById.
     */
    private class CouponItemHolder {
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

    /**
     * 得到这个CouponBindFragment实例
     * @param type 优惠券的类型
     * @return 新的实例
     */
    public static CouponBindFragment newInstance(String type) {
        // The type is passed through the arguments Bundle under the same key that onCreate
        // reads.
        CouponBindFragment fragment = new CouponBindFragment();
        Bundle bundle = new Bundle();
        bundle.putString("Htc-Type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

}
