package com.welritor.haituncun.chat.ui.holder;

import android.app.Activity;
import android.view.View;

/**
 * A voice message from the agent (left).
 */
public class VoiceLeftHolder extends BaseVoiceHolder {

    public VoiceLeftHolder(Activity activity, View view) {
        super(activity, view);
    }
}
