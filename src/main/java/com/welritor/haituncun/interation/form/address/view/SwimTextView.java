/*
 * A TextView that notifies a ChangeListener when its text is replaced through setTextView; plain
 * setText calls do not notify it.
 */
package com.welritor.haituncun.interation.form.address.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class SwimTextView extends TextView {
    /**
     * Holds a single listener, so each call to setChangeListener replaces the one before.
     */
    private ChangeListener changeListener;
    public SwimTextView(Context context) {
        super(context);
    }

    public SwimTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwimTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setChangeListener(ChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * setChangeListener must be called first: without a listener, changeListener is null and the
     * onChanged call throws a NullPointerException after the text is already set.
     */
    public void setTextView(String msg){
        this.setText(msg);
        changeListener.onChanged();
    }

}
