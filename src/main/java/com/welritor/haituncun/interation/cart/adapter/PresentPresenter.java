/*
 * Connects a PresentView to a PresentDataLoader. load clears the view when offline and otherwise
 * runs the loader. The parsed model comes back through onPresentSelected, which posts showPresent
 * to the main handler, so the view is always touched on the main thread.
 */
package com.welritor.haituncun.interation.cart.adapter;

import android.content.Context;

import com.welritor.haituncun.interation.cart.model.PresentModel;
import com.welritor.haituncun.interation.cart.view.PresentListener;
import com.welritor.haituncun.interation.cart.view.PresentView;
import com.welritor.haituncun.executor.AppExecutor;

public class PresentPresenter implements PresentListener {

    private Context context;

    private PresentView view;

    private PresentDataLoader loader;

    public PresentPresenter(Context context, String id, String type, PresentView view) {
        if (view == null) {
            new Throwable("Constructor's parameters must not be Null");
        }
        this.context = context;
        this.view = view;
        loader = new PresentDataLoader(id, type, this);
    }

    public void load() {
        // When offline, the view is cleared and no load is tried.
        if (!loader.checkNetwork(context)) {
            view.clearPresents();
            return;
        }
        loader.load();
    }

    @Override
    public void onPresentSelected(final PresentModel model) {
        // Posted even when already on the main thread, so showPresent runs on a later turn of the
        // main loop.
        AppExecutor.getInstance().getMainHandler().post(
            new Runnable() {
                @Override
                public void run() {
                    view.showPresent(model);
                }
            });
    }
}
