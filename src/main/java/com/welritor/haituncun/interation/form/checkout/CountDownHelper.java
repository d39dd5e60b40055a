/*
 * Drives a CountdownView2 from an Android CountDownTimer that runs for durationMillis and ticks
 * every 1000 ms. start replaces any running timer, and each tick shows the remaining milliseconds.
 * On finish the view is shown 0 and told to cancel payment with an empty reason. cancel stops and
 * drops the timer, so repeated calls are harmless.
 */
package com.welritor.haituncun.interation.form.checkout;

import android.os.CountDownTimer;

import com.welritor.haituncun.interation.form.view.CountdownView2;

public class CountDownHelper {
    private int durationMillis;
    private CountdownView2 view;
    private CountDownTimer timer;

    public CountDownHelper(CountdownView2 view, int durationMillis) {
        if (view == null) {
            new Throwable("Constructor's parameters must not be Null");
        }
        this.durationMillis = durationMillis;
        this.view = view;
    }

    public void start() {
        // Cancelling first keeps two timers from ever driving the same view.
        cancel();
        timer = new CountDownTimer(durationMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                view.showCountdown(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                //倒计时结束
                timer.cancel();
                // The final tick may not land on 0, so zero is shown explicitly before the cancel
                // call.
                view.showCountdown(0);
                view.onCancelPay("");
            }
        };
        timer.start();
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
