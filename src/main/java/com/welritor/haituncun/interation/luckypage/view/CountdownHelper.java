/*
 * Wraps an Android CountDownTimer that reports each one-second tick and the end to a
 * CountdownListener. Every start call builds a fresh timer, and cancel stops the current one if
 * one exists.
 */
package com.welritor.haituncun.interation.luckypage.view;

import android.os.CountDownTimer;

public class CountdownHelper {

	private CountdownListener listener;

	private CountDownTimer timer;

	private int durationMillis;

	public CountdownHelper(CountdownListener listener, int durationMillis) {
		if (listener == null) {
			new Throwable("Constructor's parameters must not be Null");
		}
		this.durationMillis = durationMillis;
		this.listener = listener;
	}

	public void start() {
		timer = new CountDownTimer(durationMillis, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				listener.onCountdownTick(millisUntilFinished);
			}

			@Override
			public void onFinish() {
				timer.cancel();
				// A final 0 tick is sent before the finish callback, so listeners showing the
				// remaining time end at zero. The finish callback receives an empty string.
				listener.onCountdownTick(0);
				listener.onCountdownFinished("");
			}
		};

		timer.start();
	}

	public void cancel() {
		if (timer != null) {
			timer.cancel();
		}
	}

}
