/*
 * Shows an advert image full screen with a 3 second countdown, then moves on to the home screen.
 * initViews() reads the Advert from the arguments, loads its image and posts this fragment as a
 * Runnable on the main handler one second later. run() adds a second on each tick and reposts
 * itself until 3000 ms, then asks for storage and phone-state permissions and starts HomeActivity.
 * A tap on the image or the skip area asks for the same permissions, cancels the pending tick and
 * opens either the advert target or the home screen. onDestroy() removes any tick still pending.
 */
package com.welritor.haituncun.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.activity.HomeActivity;
import com.welritor.haituncun.entity.Advert;
import com.welritor.haituncun.executor.AppExecutor;
import com.welritor.haituncun.util.ToastUtils;

public class AdvertFragment extends TitledFragment implements View.OnClickListener, Runnable {

    private static final String TAG = AdvertFragment.class.getSimpleName();

    /**
     * Read from the "data" argument in initViews(); newInstance() stores it under that same key.
     */
    private Advert advert;

    private TextView countdownText;

    /**
     * Milliseconds counted by run(), which adds 1000 on each tick; starts at 0.
     */
    private volatile int elapsedMillis;

    public static AdvertFragment newInstance(Advert advert) {
        AdvertFragment fragment = new AdvertFragment();
        Bundle args = new Bundle();
        args.putParcelable("data", advert);
        fragment.setArguments(args);

        return fragment;
    }

    // Shows the seconds left of the 3 second countdown.
    private void initActionBar() {
        // With elapsedMillis at 1000 this gives 2000, shown as "2". At 0, before the first tick,
        // it shows "3".
        long leftMillis = 3L * 1000 - elapsedMillis;
        int second = (int) leftMillis / 1000;

        countdownText.setText(String.valueOf(second));
    }

    /**
     * Opens HomeActivity with the advert's type and target URL as extras, then finishes the host
     * activity so back does not return to the advert.
     */
    private void onGameReady() {
        Intent intent = new Intent(getActivity(), HomeActivity.class);
        intent.putExtra("id", advert.getType());
        intent.putExtra("url", advert.getTargetUrl());
        startActivity(intent);

        getActivity().finish();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_advert;
    }

    @Override
    public boolean hasBackButton() {
        return false;
    }

    @Override
    protected boolean shouldShowTitle() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return TAG;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);

        // Must run before the Glide call below, which reads the image URL from it.
        advert = getArguments().getParcelable("data");
        LinearLayout jump = view.findViewById(R.id.ll_jump);
        ImageView avatar = view.findViewById(R.id.iv_avatar);
        countdownText = view.findViewById(R.id.tv_time);

        com.bumptech.glide.Glide.with(this)
                .load(advert.getImageUrl())
                .listener(new com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
                    @Override
                    public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, String model,
                            com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target,
                            boolean isFromMemoryCache, boolean isFirstResource) {
                        // Writes the countdown number once the image is ready, so the number
                        // appears together with the advert.
                        initActionBar();
                        // Returning false leaves Glide to put the image into the target itself.
                        return false;
                    }

                    @Override
                    public boolean onException(Exception e, String model,
                            com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target,
                            boolean isFirstResource) {
                        return false;
                    }
                })
                .skipMemoryCache(false)
                .centerCrop()
                .into(avatar);

        jump.setOnClickListener(this);
        avatar.setOnClickListener(this);
        // Starts the countdown; run() then reposts itself one second at a time.
        AppExecutor.getInstance().getMainHandler().postDelayed(this, 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending tick so run() does not fire after the fragment is gone.
        AppExecutor.getInstance().getMainHandler().removeCallbacks(this);
    }

    @Override
    public void onClick(final View view) {
        com.tbruyelle.rxpermissions.RxPermissions.getInstance(getActivity())
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
                .subscribe(new rx.functions.Action1() {
                    public void onResult(Boolean granted) {
                        if (granted) {
                            // The countdown is cancelled first so the timer cannot also open the
                            // home screen after this tap.
                            AppExecutor.getInstance().getMainHandler().removeCallbacks(AdvertFragment.this);
                            // Only the image opens the advert target; the skip area goes straight
                            // to the home screen.
                            if (view.getId() == R.id.iv_avatar) {
                                onGameReady();
                            } else {
                                HomeActivity.start(getActivity());
                            }
                        } else {
                            ToastUtils.showToast(getResources().getString(R.string.premission));
                        }
                    }

                    @Override
                    public void call(Object o) {
                        // The listener is declared with the raw Action1 type, so the value arrives
                        // as Object and is cast back to the Boolean grant result.
                        onResult((Boolean) o);
                    }
                });
    }

    @Override
    public void run() {
        // Ticks land at 1000, 2000 and 3000. The first two set the text to "2" and "1" and repost;
        // the third takes the permission branch and posts nothing more.
        elapsedMillis += 1000;

        if (elapsedMillis >= 3000) {
            com.tbruyelle.rxpermissions.RxPermissions.getInstance(getActivity())
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
                    .subscribe(new rx.functions.Action1() {
                        public void onResult(Boolean granted) {
                            if (granted) {
                                // Opens the home screen through HomeActivity.start(), without the
                                // advert extras.
                                HomeActivity.start(getActivity());
                            } else {
                                // On refusal the countdown is not reposted, so the screen stays
                                // until the user taps.
                                ToastUtils.showToast(getResources().getString(R.string.premission));
                            }
                        }

                        @Override
                        public void call(Object o) {
                            onResult((Boolean) o);
                        }
                    });
        } else {
            initActionBar();
            AppExecutor.getInstance().getMainHandler().postDelayed(this, 1000);
        }
    }
}
