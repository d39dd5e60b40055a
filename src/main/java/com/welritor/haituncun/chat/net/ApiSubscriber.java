/*
 * Subscriber with an extra onFailure(String) hook that does nothing unless overridden.
 */
package com.welritor.haituncun.chat.net;

import rx.Subscriber;

public abstract class ApiSubscriber<T> extends Subscriber<T> {


    public void onFailure(String msg) {

    }

}
