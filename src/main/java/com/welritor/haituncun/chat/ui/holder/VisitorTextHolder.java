/*
 * Binds the visitor's own text row through the shared bindText, with nothing added of its own.
 */
package com.welritor.haituncun.chat.ui.holder;

import android.app.Activity;
import android.view.View;

import com.welritor.haituncun.chat.bean.IMMessage;

/**
 * The visitor's text message (right).
 */
public class VisitorTextHolder extends BaseMessageHolder {

    public VisitorTextHolder(Activity activity, View view) {
        super(activity, view);
    }

    public void bind(IMMessage message, int position, IMMessage previous) {
        bindText(message, previous);
    }
}
