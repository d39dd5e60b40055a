/*
 * Binds an agent's file row. After bindText, the row shows the upload's name, or its URL when the
 * name is empty. A tap hands that URL to any app that can view it.
 */
package com.welritor.haituncun.chat.ui.holder;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.welritor.haituncun.chat.bean.IMMessage;
import com.welritor.haituncun.chat.bean.Upload;

/**
 * An agent's file that is neither image nor audio (left): its name; a tap opens its URL.
 */
public class TextLeftHolder extends BaseMessageHolder {

    public TextLeftHolder(Activity activity, View view) {
        super(activity, view);
    }

    public void bind(IMMessage message, int position, IMMessage previous) {
        bindText(message, previous);
        final Upload upload = message.getUpload();
        if (upload == null) {
            // Clears any listener left from an earlier bind, so a message without an upload cannot
            // open another message's URL.
            contentView.setOnClickListener(null);
            return;
        }
        contentView.setText(!TextUtils.isEmpty(upload.getName()) ? upload.getName() : upload.getUrl());
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(upload.getUrl())) {
                    // startActivity throws when no installed app handles the URI; the exception is
                    // caught and printed, so the tap then does nothing.
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(upload.getUrl())));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
