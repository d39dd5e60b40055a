/*
 * Lists promotion messages and uses the same long-press delete flow as the order message list. A
 * long press hides the item layout, cancel shows it again, and confirm sends a delete request; on
 * code 200 the message is removed from the adapter's list. Rows may carry a banner image sized
 * from the screen width. A tap on a row passes the message's type and target URL to
 * PushUtils.handleAction, the same dispatcher HomeActivity uses for push extras.
 */
package com.welritor.haituncun.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.entity.DataResult;
import com.welritor.haituncun.entity.Message;
import com.welritor.haituncun.listing.TitleBarController;
import com.welritor.haituncun.net.ApiRequests;
import com.welritor.haituncun.net.callback.ResponseCallback;
import com.welritor.haituncun.util.DisplayUtils;
import com.welritor.haituncun.util.GlideHelper;
import com.welritor.haituncun.util.LoadingDialog;
import com.welritor.haituncun.util.PushUtils;
import com.welritor.haituncun.util.TimeUtils;
import com.welritor.haituncun.util.ViewUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;

public class MessageSaleActivity extends BaseListActivity<Message> {
    private static final String TAG = MessageSaleActivity.class.getSimpleName();

    public static void start(Activity context) {
        context.startActivity(new Intent(context, MessageSaleActivity.class));
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public DataResult<List<Message>> fetchPage(int pageIndex) {
        Type type = new TypeToken<List<Message>>() {
        }.getType();
        return ApiRequests.promotionMessages().execute(type);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_message_sale;
    }

    @Override
    public void bindItem(ViewGroup parent, View view, final Message message, final int position) {
        MessageSaleViewHolder holder;
        if (view.getTag() == null) {
            holder = new MessageSaleViewHolder();
            holder.itemLayout = view.findViewById(R.id.ll_item);
            holder.avatarView = view.findViewById(R.id.iv_avatar);
            holder.titleView = view.findViewById(R.id.tv_title);
            holder.contentView = view.findViewById(R.id.tv_content);
            holder.timeView = view.findViewById(R.id.tv_time);
            holder.cancelView = view.findViewById(R.id.tv_cancel);
            holder.confirmView = view.findViewById(R.id.tv_sure);
            // The banner height is set once per view: screen width minus 55 dp, times 0.48. For
            // example, a 1080 px screen at 3x density gives (1080 - 165) * 0.48 = 439.2 px.
            ViewUtils.setHeightPx(holder.avatarView,
                    (DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(55)) * 0.48f);
            view.setTag(holder);
        } else {
            holder = (MessageSaleViewHolder) view.getTag();
        }
        // Recycled views may arrive hidden from an earlier long press, so each bind makes the item
        // layout visible again.
        ViewUtils.setVisibilityIfChanged(holder.itemLayout, View.VISIBLE);
        ViewUtils.setTopPaddingIfNeeded(view, DisplayUtils.dp2px(10), position);

        // The image view is hidden when the URL is empty, but loadStore is still called with the
        // URL in both cases.
        ViewUtils.setVisibilityIfChanged(holder.avatarView,
                TextUtils.isEmpty(message.getImageUrl()) ? View.GONE : View.VISIBLE);
        GlideHelper.loadStore(this, message.getImageUrl(), holder.avatarView);
        holder.titleView.setText(message.getTitle());
        holder.contentView.setText(message.getContent());
        holder.timeView.setText(TimeUtils.formatChatTime(message.getTimestamp()));

        final MessageSaleViewHolder captured = holder;
        holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                captured.itemLayout.setVisibility(View.INVISIBLE);
                // Returning true consumes the long press, so the row's click action does not also
                // run.
                return true;
            }
        });
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message type and target URL decide where the tap leads; the dispatch itself
                // is done by PushUtils.
                PushUtils.handleAction(MessageSaleActivity.this, message.getType(), message.getTargetUrl());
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
                deleteMessage(message.getId());
            }
        });
    }

    private void deleteMessage(final String messageId) {
        // The dialog is reset on every response before the isCreated and code checks. A failed
        // delete leaves the list as it was and shows no message.
        LoadingDialog.show(this, R.string.loading);
        ApiRequests.deletePromotionMessage(messageId).execute(String.class,
                TAG, new ResponseCallback<String>() {
                    @Override
                    public void onResponse(int code, String message, String data, Object obj) {
                        LoadingDialog.reset();
                        if (isCreated() && code == 200) {
                            removeMessageFromList(messageId);
                        }
                    }
                });
    }

    /**
     * message stays non-null only when an id matches, since every non-matching item is reset to
     * null. If nothing matches, no item is removed, but the adapter is still notified.
     */
    private void removeMessageFromList(String messageId) {
        List<Message> messages = adapterHelper.getItems();
        Iterator<Message> iterator = messages.iterator();
        Message message = null;
        while (iterator.hasNext()) {
            message = iterator.next();
            if (messageId.equals(message.getId())) {
                break;
            }
            message = null;
        }
        if (message != null) {
            messages.remove(message);
        }
        adapterHelper.notifyDataSetChanged();
    }

    class MessageSaleViewHolder {
        LinearLayout itemLayout;
        ImageView avatarView;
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
        // Supplies the image and text shown when there are no promotion messages.
        emptyIv.setImageResource(R.drawable.empty_message);
        descriptionTv.setText(R.string.no_message);
        return true;
    }

    @Override
    protected void setupTitleBar(TitleBarController controller, Resources resources) {
        super.setupTitleBar(controller, resources);
        controller.setTitleText(getString(R.string.message_sale), resources.getColor(R.color.black));
        controller.setLeftText(R.drawable.back_black, null, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
