/*
 * Base for dialogs built from a layout: onCreate inflates the subclass layout, lets the subclass
 * style the window and then bind its views, and registers the dialog as its own cancel listener.
 * Subclasses supply getLayoutId, initWindow and initViews, and may override the empty onClick and
 * onCancel hooks.
 */
package com.welritor.haituncun.chat.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.View;
import android.view.Window;

public abstract class BaseDialog extends Dialog implements DialogInterface.OnCancelListener, View.OnClickListener {

    protected View.OnClickListener clickListener;
    protected Window window;

    public BaseDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        // Only an Activity context is recorded as the owner activity; any other context leaves the
        // owner unset.
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initWindow();

    protected abstract void initViews();

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content is set before initViews so that findViewById in subclasses finds the
        // inflated views.
        setContentView(getLayoutId());
        window = getWindow();
        if (window != null) {
            // initWindow runs only when a window exists, so subclasses can use the window field
            // without a null check.
            initWindow();
        }

        initViews();
        setOnCancelListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
