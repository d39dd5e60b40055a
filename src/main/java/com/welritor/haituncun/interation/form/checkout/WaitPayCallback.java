/*
 * Callback for pending-order parsing: an error signal, or the entity plus the row models built
 * from it.
 */
package com.welritor.haituncun.interation.form.checkout;

import com.welritor.haituncun.interation.form.model.WaitPayEntity;

import java.util.List;

public interface WaitPayCallback {
    void onDataError();
    void onDataLoaded(WaitPayEntity confirmEntity,List<?> models);
}
