/*
 * Lists order notifications, each deletable from its row. A long press makes the row's item layout
 * invisible, cancel makes it visible again, and confirm sends a delete request for the order's id.
 * On code 200, removeOrderFromList drops the matching item from the adapter's list and refreshes
 * it. A tap on the row opens the order detail page for its order number. hasMoreData() returns
 * false, so the list is a single page.
 */
package com.welritor.haituncun.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.entity.DataResult;
import com.welritor.haituncun.entity.MessageOrder;
import com.welritor.haituncun.listing.TitleBarController;
import com.welritor.haituncun.net.ApiRequests;
import com.welritor.haituncun.net.callback.ResponseCallback;
import com.welritor.haituncun.util.CommonUtils;
import com.welritor.haituncun.util.DisplayUtils;
import com.welritor.haituncun.util.LoadingDialog;
import com.welritor.haituncun.util.TimeUtils;
import com.welritor.haituncun.util.ViewUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;

public class MessageOrderActivity extends BaseListActivity<MessageOrder> {
    private static final String TAG = MessageOrderActivity.class.getSimpleName();

    public static void start(Activity context) {
        context.startActivity(new Intent(context, MessageOrderActivity.class));
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public DataResult<List<MessageOrder>> fetchPage(int pageIndex) {
        Type type = new TypeToken<List<MessageOrder>>() {
        }.getType();
        return ApiRequests.orderMessages().execute(type);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_message_order;
    }

    @Override
    public void bindItem(ViewGroup parent, View view, final MessageOrder order, final int position) {
        MessageOrderViewHolder holder;
        if (view.getTag() == null) {
            holder = new MessageOrderViewHolder();
            holder.itemLayout = view.findViewById(R.id.ll_item);
            holder.titleView = view.findViewById(R.id.tv_title);
            holder.contentView = view.findViewById(R.id.tv_content);
            holder.timeView = view.findViewById(R.id.tv_time);
            holder.cancelView = view.findViewById(R.id.tv_cancel);
            holder.confirmView = view.findViewById(R.id.tv_sure);
            view.setTag(holder);
        } else {
            holder = (MessageOrderViewHolder) view.getTag();
        }
        // Views are recycled, so visibility is reset on each bind. Otherwise a row hidden by a
        // long press would stay hidden when the view is reused for another order.
        ViewUtils.setVisibilityIfChanged(holder.itemLayout, View.VISIBLE);
        // Adds 10 dp of top padding, leaving the position-based choice to ViewUtils.
        ViewUtils.setTopPaddingIfNeeded(view, DisplayUtils.dp2px(10), position);
        holder.titleView.setText(order.getTitle());
        holder.contentView.setText(order.getContent());
        holder.timeView.setText(TimeUtils.formatChatTime(order.getTimestamp()));

        final MessageOrderViewHolder captured = holder;
        holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                captured.itemLayout.setVisibility(View.INVISIBLE);
                // Returning true consumes the long press, so the click listener does not also fire
                // and open the detail page.
                return true;
            }
        });
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the order detail web page, built from the order number rather than the
                // message id.
                CommonUtils.startActivityWithUrl(MessageOrderActivity.this,
                        "https://m.shop.example/order/detail?order_id=" + order.getOrderNo(),
                        OrderDetailActivity.class);
            }
        });
        holder.cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                captured.itemLayout.setVisibility(View.VISIBLE);
            }
        });
        holder.confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes by order.getId(), the same id that removeOrderFromList matches against.
                deleteOrder(order.getId());
            }
        });
    }

    private void deleteOrder(final String orderId) {
        // On every response the loading dialog is reset before the isCreated and code checks, so
        // it is cleared on failure too. A failure leaves the list unchanged and shows no message.
        LoadingDialog.show(this, R.string.loading);
        ApiRequests.deleteOrderMessage(orderId).execute(String.class,
                TAG, new ResponseCallback<String>() {
                    @Override
                    public void onResponse(int code, String message, String data, Object obj) {
                        LoadingDialog.reset();
                        if (isCreated() && code == 200) {
                            removeOrderFromList(orderId);
                        }
                    }
                });
    }

    /**
     * order ends non-null only on a match, because each non-matching item is set back to null. For
     * ids "1","2" and orderId "7", the loop ends with null and nothing is removed. Only the first
     * match is removed, and the adapter is notified either way.
     */
    private void removeOrderFromList(String orderId) {
        List<MessageOrder> orders = adapterHelper.getItems();
        Iterator<MessageOrder> iterator = orders.iterator();
        MessageOrder order = null;
        while (iterator.hasNext()) {
            order = iterator.next();
            if (orderId.equals(order.getId())) {
                break;
            }
            order = null;
        }
        if (order != null) {
            orders.remove(order);
        }
        adapterHelper.notifyDataSetChanged();
    }

    class MessageOrderViewHolder {
        LinearLayout itemLayout;
        TextView titleView;
        TextView contentView;
        TextView timeView;
        TextView cancelView;
        TextView confirmView;
    }

    @Override
    public boolean hasMoreData() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_listview_white;
    }

    @Override
    public boolean isEmptyLayout(ImageView emptyIv, TextView descriptionTv) {
        // Supplies the image and text shown when there are no order messages.
        emptyIv.setImageResource(R.drawable.empty_message);
        descriptionTv.setText(R.string.no_message);
        return true;
    }

    @Override
    protected void setupTitleBar(TitleBarController controller, Resources resources) {
        super.setupTitleBar(controller, resources);
        controller.setTitleText(getString(R.string.message_order), resources.getColor(R.color.black));
        controller.setLeftText(R.drawable.back_black, null, 0);
    }
}
