/*
 * Base for the app's fragments. onCreateView inflates getLayoutResId() once, keeps that root view
 * and hands it back on later calls. It also runs initViews, which subclasses extend and must pass
 * up through super. When the subclass is a DataConsumer, initViews builds a LoadingController over
 * the root, and onActivityCreated then calls its load(false).
 */
package com.welritor.haituncun.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welritor.haituncun.listing.DataConsumer;
import com.welritor.haituncun.listing.LoadingController;
import com.welritor.haituncun.util.ViewUtils;

public abstract class BaseFragment extends Fragment {

    /**
     * Inflated on the first onCreateView only; every later call returns this same view.
     */
    protected View rootView;

    protected LoadingController requestHelper;

    /**
     * Taken right after inflation and put back whenever the cached view is returned again.
     */
    private ViewGroup.LayoutParams contentLayoutParams;

    /**
     * Set only by BaseFragment.initViews; onCreateView throws if an override skipped the super
     * call.
     */
    private boolean viewInitialized;

    private void setRequestActive(boolean isActive) {
        // Reached only from onActivityCreated for DataConsumer subclasses, after initViews has
        // built requestHelper.
        if (requestHelper == null) {
            throw new RuntimeException(this + " hasn't implements IRequest");
        }
        requestHelper.load(isActive);
    }

    protected abstract int getLayoutResId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        if (rootView == null) {
            // With attachToRoot false, the container supplies layout params but does not take the
            // view as a child.
            rootView = inflater.inflate(getLayoutResId(), container, false);
            contentLayoutParams = rootView.getLayoutParams();
            initViews(rootView);
            if (!viewInitialized) {
                throw new RuntimeException(
                        "Fragment " + this + " did not call through to super.onInitView(View)");
            }
        } else {
            // Reuse the cached root view: detach it and restore its original layout params
            ViewUtils.removeFromParent(rootView);
            if (contentLayoutParams != null) {
                rootView.setLayoutParams(contentLayoutParams);
            }
        }
        return rootView;
    }

    protected void initViews(View root) {
        if (this instanceof DataConsumer) {
            requestHelper = new LoadingController(root, (DataConsumer) this);
        }
        viewInitialized = true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (this instanceof DataConsumer) {
            setRequestActive(false);
        }
    }

    /**
     * Reports isAdded(), meaning attached to an activity, not whether onCreate has run.
     */
    public boolean isCreated() {
        return isAdded();
    }
}
