/*
 * Shows the image of a BaseData entry in a dialog as wide as the screen, centered, with the window
 * behind dimmed. Tapping the image closes the dialog and hands the entry's type and target URL to
 * PushUtils.handleAction; the close icon only dismisses.
 */
package com.welritor.haituncun.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.entity.BaseData;
import com.welritor.haituncun.util.DisplayUtils;
import com.welritor.haituncun.util.GlideHelper;
import com.welritor.haituncun.util.PushUtils;

/**
 * 展示礼物图片，点击图片跳转到对应页面
 */
public class FloatAdDialog extends BaseDialog implements View.OnClickListener {

    private Context context;
    private BaseData data;

    public FloatAdDialog(Context context, BaseData data) {
        super(context);
        this.context = context;
        this.data = data;
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setGravity(Gravity.CENTER);
        View view = LayoutInflater.from(this.context).inflate(R.layout.view_gift_dialog, null);
        // The dialog takes the full screen width, while its height wraps the inflated layout, so
        // the image decides how tall it gets.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(DisplayUtils.getScreenWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(view, params);

        ImageView icon = view.findViewById(R.id.iv_avatar);
        ImageView close = view.findViewById(R.id.iv_close);
        GlideHelper.loadNoPlaceholder(context, data.getImageUrl(), icon);
        icon.setOnClickListener(this);
        close.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_avatar:
                dismiss();
                // dismiss comes first so the dialog is gone before the target opens; the cast
                // means the dialog must have been built with an Activity context.
                PushUtils.handleAction((Activity) context, data.getType(), data.getTargetUrl());
                break;
            case R.id.iv_close:
                dismiss();
                break;

            default:break;
        }
    }
}
