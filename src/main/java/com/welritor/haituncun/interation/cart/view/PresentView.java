/*
 * View contract for showing a PresentModel and clearing the presents shown so far.
 */
package com.welritor.haituncun.interation.cart.view;

import com.welritor.haituncun.interation.cart.model.PresentModel;

public interface PresentView {
    void showPresent(PresentModel presentModel);
    void clearPresents();
}
