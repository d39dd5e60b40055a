package com.welritor.haituncun.chat.ui.holder;

import android.app.Activity;
import android.view.View;

/**
 * A voice message the visitor sent (right).
 */
public class VoiceRightHolder extends BaseVoiceHolder {

    public VoiceRightHolder(Activity activity, View view) {
        super(activity, view);
    }
}
