/*
 * Inflates the function menu layout into this LinearLayout and exposes its camera and album
 * entries, so the caller can attach the click handling for each.
 */
package com.welritor.haituncun.chat.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welritor.haituncun.R;

/**
 * The chat's function menu: take a photo, or choose one from the album.
 */
public class FuncMenuView extends LinearLayout {

    private final TextView cameraView;
    private final TextView albumView;

    public FuncMenuView(Context context) {
        super(context);
        // Passing this as the root attaches the inflated layout directly to this view, so the
        // findViewById calls below search within it.
        View.inflate(context, R.layout.kf5_layout_func_menu, this);
        cameraView = findViewById(R.id.kf5_textview_choice_from_camera);
        albumView = findViewById(R.id.kf5_textview_choice_from_image);
    }

    public TextView getTextViewCamera() {
        return cameraView;
    }

    public TextView getTextViewAlbum() {
        return albumView;
    }
}
