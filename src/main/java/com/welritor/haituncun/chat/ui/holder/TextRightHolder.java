package com.welritor.haituncun.chat.ui.holder;

import android.app.Activity;
import android.view.View;

/**
 * A file the visitor sent that is neither image nor audio (right): its name; a tap opens its URL,
 * as on the agent's side.
 */
public class TextRightHolder extends TextLeftHolder {

    public TextRightHolder(Activity activity, View view) {
        super(activity, view);
    }
}
