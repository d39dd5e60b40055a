/*
 * BaseDialog variant that docks to the bottom of the screen, dims the content behind it and uses
 * the AnimBottom window animations for showing and hiding.
 */
package com.welritor.haituncun.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.welritor.haituncun.R;

/**
 * 底部弹出对话框
 */
public class BottomDialog extends BaseDialog {

    public BottomDialog(Context context) {
        super(context);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setWindowAnimations(R.style.AnimBottom);
        window.setGravity(Gravity.BOTTOM);
    }
}
