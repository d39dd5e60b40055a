/*
 * Callback contract for the outcome of a bind: the resulting BindEntity on success, or an error
 * message.
 */
package com.welritor.haituncun.interation.info.view;

import com.welritor.haituncun.interation.info.model.BindEntity;

public interface BindResultView {
    void onBindSuccess(BindEntity entity);
    void onBindError(String errorMsg);
}
