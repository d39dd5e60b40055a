/*
 * Single hook that SwimTextView calls after setTextView replaces its text.
 */
package com.welritor.haituncun.interation.form.address.view;

public interface ChangeListener {
    public void onChanged();
}
