/*
 * Binds the queue notice row by putting the message text, unchanged, into its content view; the
 * holder stores itself as the row view's tag.
 */
package com.welritor.haituncun.chat.ui.holder;

import android.view.View;
import android.widget.TextView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.chat.bean.IMMessage;

/**
 * The queue notice row (the visitor's place in the queue).
 */
public class QueueHolder {

    private final TextView contentView;

    public QueueHolder(View view) {
        contentView = view.findViewById(R.id.kf5_message_item_content);
        view.setTag(this);
    }

    public void bind(IMMessage message, int position) {
        contentView.setText(message.getMessage());
    }
}
