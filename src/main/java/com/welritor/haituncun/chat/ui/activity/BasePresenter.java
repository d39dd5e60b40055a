/*
 * Common presenter base that keeps the owning activity and view and gathers RxJava subscriptions;
 * on detach it drops the view and cancels every gathered subscription.
 */
package com.welritor.haituncun.chat.ui.activity;

import android.app.Activity;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class BasePresenter<T extends MessageView> implements Presenter {

    protected String tag = BasePresenter.class.getName();
    protected Activity activity;
    protected T view;
    private CompositeSubscription subscriptions;

    public BasePresenter(Activity activity, T view) {
        // The tag becomes the concrete subclass's simple name, replacing the base class name set
        // at the field.
        tag = getClass().getSimpleName();
        this.activity = activity;
        this.view = view;
    }

    /**
     * 取消所有订阅关系
     */
    private void unsubscribeAll() {
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
    }

    /**
     * 创建订阅关系
     *
     * @param subscription 订阅者
     */
    protected void addSubscription(Subscription subscription) {
        // The holder is created on first use; after detach it stays unsubscribed, and RxJava then
        // unsubscribes any subscription added later right away.
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(subscription);
    }

    @Override
    public void detach() {
        view = null;
        unsubscribeAll();
    }
}
