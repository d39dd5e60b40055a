/*
 * Binds a centred system notice row through the shared bindText, with nothing added of its own.
 */
package com.welritor.haituncun.chat.ui.holder;

import android.app.Activity;
import android.view.View;

import com.welritor.haituncun.chat.bean.IMMessage;

/**
 * A system notice (centred).
 */
public class SystemHolder extends BaseMessageHolder {

    public SystemHolder(Activity activity, View view) {
        super(activity, view);
    }

    public void bind(IMMessage message, int position, IMMessage previous) {
        bindText(message, previous);
    }
}
