package com.welritor.haituncun.chat.ui.holder;

import android.app.Activity;
import android.view.View;

import com.welritor.haituncun.chat.bean.IMMessage;
import com.welritor.haituncun.chat.utils.JsonUtils;

import org.json.JSONObject;

/**
 * A custom message from the visitor (right): a JSON object whose "title" and "content" are shown, or
 * the plain text when it is not JSON.
 */
public class CustomRightHolder extends BaseMessageHolder {

    public CustomRightHolder(Activity activity, View view) {
        super(activity, view);
    }

    public void bind(IMMessage message, int position, IMMessage previous) {
        bindText(message, previous);
        String text = message.getMessage();
        if (text != null && text.trim().startsWith("{")) {
            JSONObject object = JsonUtils.parseObject(text);
            if (object != null) {
                String title = JsonUtils.getString(object, "title");
                String content = JsonUtils.getString(object, "content");
                StringBuilder builder = new StringBuilder();
                if (title != null) {
                    builder.append(title);
                }
                if (content != null) {
                    if (builder.length() > 0) {
                        builder.append('\n');
                    }
                    builder.append(content);
                }
                contentView.setText(builder.length() > 0 ? builder.toString() : text);
            }
        }
    }
}
