/*
 * Shows the message centre as a list on top of BaseListActivity. fetchPage loads the message
 * categories with one request, and bindItem fills each recycled row. A tap routes by message type:
 * 1 opens order messages, 2 opens promotion messages, and any other type only hides the row's
 * new-message dot.
 */
package com.welritor.haituncun.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.entity.DataResult;
import com.welritor.haituncun.entity.Message;
import com.welritor.haituncun.listing.TitleBarController;
import com.welritor.haituncun.net.ApiRequests;
import com.welritor.haituncun.util.GlideHelper;
import com.welritor.haituncun.util.TimeUtils;
import com.welritor.haituncun.util.ViewUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class MessageHomeActivity extends BaseListActivity<Message> {
    private static final String TAG = MessageHomeActivity.class.getSimpleName();

    public static void start(Activity context) {
        Intent intent = new Intent(context, MessageHomeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public DataResult<List<Message>> fetchPage(int pageIndex) {
        Type type = new TypeToken<List<Message>>() {
        }.getType();
        return ApiRequests.messageList().execute(type);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_message_home;
    }

    @Override
    public void bindItem(ViewGroup parent, View view, final Message message, int position) {
        MessageHomeViewHolder holder;
        // Rows are recycled. The holder is built once per view and kept as its tag, so
        // findViewById runs only the first time a view is bound.
        if (view.getTag() == null) {
            holder = new MessageHomeViewHolder();
            holder.avatarView = view.findViewById(R.id.iv_avatar);
            holder.titleView = view.findViewById(R.id.tv_title);
            holder.contentView = view.findViewById(R.id.tv_content);
            holder.timeView = view.findViewById(R.id.tv_time);
            holder.pointView = view.findViewById(R.id.tv_point);
            view.setTag(holder);
        } else {
            holder = (MessageHomeViewHolder) view.getTag();
        }

        GlideHelper.loadNoPlaceholder(this,
                message.getImageUrl(), holder.avatarView);
        holder.titleView.setText(message.getTitle());
        holder.contentView.setText(message.getContent());
        holder.timeView.setText(TimeUtils.formatChatTime(message.getTimestamp()));
        // The dot is visible only while message.hasNew() is true.
        ViewUtils.setVisibilityIfChanged(holder.pointView, message.hasNew() ? View.VISIBLE : View.GONE);

        // The listener is replaced on every bind, so a recycled view always acts for the message
        // it currently shows.
        final MessageHomeViewHolder captured = holder;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dot is hidden on screen only; hasNew() is not changed, so a later bind of
                // this message shows the dot again.
                ViewUtils.setVisibilityIfChanged(captured.pointView, View.GONE);
                if (message.getMessageType() == 1) {
                    MessageOrderActivity.start(MessageHomeActivity.this);
                } else if (message.getMessageType() == 2) {
                    MessageSaleActivity.start(MessageHomeActivity.this);
                }
            }
        });
    }

    private static class MessageHomeViewHolder {
        ImageView avatarView;
        TextView titleView;
        TextView contentView;
        TextView timeView;
        TextView pointView;
    }

    @Override
    protected void setupTitleBar(TitleBarController controller, Resources resources) {
        super.setupTitleBar(controller, resources);
        controller.setTitleText(getString(R.string.message_center), resources.getColor(R.color.black));
        controller.setLeftText(R.drawable.back_black, null, 0);
    }

}
