package com.welritor.haituncun.interation.luckypage.confetti;

import android.view.MotionEvent;

import com.github.jinatonic.confetti.confetto.Confetto;
import com.welritor.haituncun.interation.luckypage.view.ActiveStateListener;

/**
 * A falling piece (the confetti library's Confetto). Touching it marks the draw active through
 * the ActiveStateListener the animation gives it.
 */
public abstract class ConfettiPiece extends Confetto {

    private ActiveStateListener activeStateListener;

    public void setActiveStateListener(ActiveStateListener activeStateListener) {
        this.activeStateListener = activeStateListener;
    }

    @Override
    public boolean onTouchDown(MotionEvent event) {
        boolean touched = super.onTouchDown(event);
        if (touched && activeStateListener != null) {
            activeStateListener.setActive(true);
        }
        return touched;
    }
}
