package com.welritor.haituncun.chat.ui.holder;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.chat.bean.IMMessage;
import com.welritor.haituncun.chat.bean.Status;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Base of the chat row holders. A holder stores itself as its row view's tag. The time line is
 * shown above a message sent more than five minutes after the one before it; the sending
 * indicator and the failed mark follow the message status. The plain instance (no views) is the
 * fallback row.
 */
public class BaseMessageHolder {

    private static final long TIME_GAP = 5 * 60 * 1000L;

    protected Activity activity;
    protected View itemView;
    protected TextView timeView;
    protected TextView contentView;
    protected View progressView;
    protected View failedView;

    public BaseMessageHolder() {
    }

    public BaseMessageHolder(Activity activity, View view) {
        this.activity = activity;
        this.itemView = view;
        timeView = view.findViewById(R.id.kf5_message_item_time);
        contentView = view.findViewById(R.id.kf5_message_item_content);
        progressView = view.findViewById(R.id.kf5_message_item_progress);
        failedView = view.findViewById(R.id.kf5_message_item_failed);
        view.setTag(this);
    }

    protected void bindTime(IMMessage message, IMMessage previous) {
        if (timeView == null) {
            return;
        }
        if (previous == null || message.getCreated() - previous.getCreated() > TIME_GAP) {
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(message.getCreated())));
        } else {
            timeView.setVisibility(View.GONE);
        }
    }

    protected void bindStatus(IMMessage message) {
        if (progressView != null) {
            progressView.setVisibility(message.getStatus() == Status.SENDING ? View.VISIBLE : View.GONE);
        }
        if (failedView != null) {
            failedView.setVisibility(message.getStatus() == Status.FAILED ? View.VISIBLE : View.GONE);
        }
    }

    protected void bindText(IMMessage message, IMMessage previous) {
        bindTime(message, previous);
        bindStatus(message);
        if (contentView != null) {
            contentView.setText(message.getMessage());
        }
    }
}
