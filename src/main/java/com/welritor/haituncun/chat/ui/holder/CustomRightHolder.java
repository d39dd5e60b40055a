package com.welritor.haituncun.chat.ui.holder;

import android.app.Activity;
import android.view.View;

/**
 * A custom message from the visitor (right): a JSON object whose "title" and "content" are shown, or
 * the plain text when it is not JSON, as on the agent's side.
 */
public class CustomRightHolder extends CustomLeftHolder {

    public CustomRightHolder(Activity activity, View view) {
        super(activity, view);
    }
}
