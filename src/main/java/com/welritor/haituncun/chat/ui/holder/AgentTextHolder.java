/*
 * Binds an agent's text row through the base: time line after a gap of over five minutes, send
 * status marks, then the text.
 */
package com.welritor.haituncun.chat.ui.holder;

import android.app.Activity;
import android.view.View;

import com.welritor.haituncun.chat.bean.IMMessage;

/**
 * An agent's text message (left).
 */
public class AgentTextHolder extends BaseMessageHolder {

    public AgentTextHolder(Activity activity, View view) {
        super(activity, view);
    }

    public void bind(IMMessage message, int position, IMMessage previous) {
        bindText(message, previous);
    }
}
