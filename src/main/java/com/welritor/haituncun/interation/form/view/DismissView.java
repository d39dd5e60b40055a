/*
 * Single callback that asks the implementer to dismiss.
 */
package com.welritor.haituncun.interation.form.view;

public interface DismissView {
    void dismiss();
}
