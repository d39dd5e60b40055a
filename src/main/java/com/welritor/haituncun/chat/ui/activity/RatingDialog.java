/*
 * Satisfaction rating dialog with three text buttons: satisfied, unsatisfied and cancel. All three
 * route to onClick, which dismisses the dialog and passes only the two rating choices on to the
 * listener set by setClickListener. The back key and outside touches do not close it.
 */
package com.welritor.haituncun.chat.ui.activity;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welritor.haituncun.R;

public class RatingDialog extends BaseDialog {

    private TextView dialogText;

    RatingDialog(@NonNull Context context) {
        // Package-private entry point that always uses the fixed message box style.
        this(context, R.style.kf5messageBox_style);
    }

    private RatingDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_rating_kf5;
    }

    public RatingDialog setClickListener(View.OnClickListener clickListener) {
        // Returns this so that the listener can be chained before show().
        this.clickListener = clickListener;
        return this;
    }

    @Override
    protected void initWindow() {
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.anim_dialog);
    }

    @Override
    protected void initViews() {
        TextView satisfied = this.findViewById(R.id.kf5_rating_satisfied);
        TextView unsatisfied = this.findViewById(R.id.kf5_rating_unsatisfied);
        TextView cancel = this.findViewById(R.id.kf5_rating_cancel);
        dialogText = findViewById(R.id.kf5_dialogText);

        cancel.setOnClickListener(this);
        satisfied.setOnClickListener(this);
        unsatisfied.setOnClickListener(this);

        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The dialog is dismissed first for every button; cancel stops here without notifying the
        // listener.
        dismiss();
        if (v.getId() == R.id.kf5_rating_unsatisfied || v.getId() == R.id.kf5_rating_satisfied) {
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        }
    }
}
