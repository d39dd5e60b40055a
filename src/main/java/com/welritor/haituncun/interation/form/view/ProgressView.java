/*
 * Callbacks that set progress visibility and dismiss the progress display.
 */
package com.welritor.haituncun.interation.form.view;

public interface ProgressView {
    void setVisible(boolean progressVisible);
    void dismissProgress();
}
