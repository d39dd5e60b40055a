package com.welritor.haituncun.chat.util.subscriber;

import rx.Subscriber;

/**
 * A subscriber for album queries: completion and errors are ignored unless overridden.
 */
public abstract class AlbumSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }
}
