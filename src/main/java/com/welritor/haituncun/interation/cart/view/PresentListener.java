/*
 * Callback that receives the PresentModel chosen, passed as one object.
 */
package com.welritor.haituncun.interation.cart.view;

import com.welritor.haituncun.interation.cart.model.PresentModel;

public interface PresentListener {
    void onPresentSelected(PresentModel presentModel);
}
