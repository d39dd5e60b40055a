/*
 * Callback pair for a game result, carrying message and error text, and for readiness.
 */
package com.welritor.haituncun.interation.luckypage.view;

public interface GameEventListener {


    void onGameResult(String message, String errorMessage);

    void onGameReady();
}
