/*
 * Base dialog that applies the custom_dialog style, stays cancelable by the back key and by an
 * outside touch, and watches the back key itself so it can dismiss and notify an OnCancelListener.
 */
package com.welritor.haituncun.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.welritor.haituncun.R;

public abstract class BaseDialog extends Dialog implements DialogInterface.OnKeyListener {

    private OnCancelListener listener;
    private boolean dismissOnBack = false;

    public BaseDialog(Context context) {
        super(context, R.style.custom_dialog);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setOnKeyListener(this);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

        if(event.getAction()==KeyEvent.ACTION_UP && keyCode==KeyEvent.KEYCODE_BACK){
            if(dismissOnBack){
                dismiss();
            }
            if(listener!=null)
                listener.onCancel(dialog);
        }
        // Returning false leaves the event unconsumed, so the Dialog's own back handling, which
        // cancels it, still runs after this.
        return false;
    }

    public interface OnCancelListener {
        void onCancel(DialogInterface dialog);
    }
}
