/*
 * Receives the remaining milliseconds on each tick and a string when the countdown ends.
 */
package com.welritor.haituncun.interation.luckypage.view;

public interface CountdownListener {
    void onCountdownTick(long ms);

    void onCountdownFinished(String luckyUri);
}
