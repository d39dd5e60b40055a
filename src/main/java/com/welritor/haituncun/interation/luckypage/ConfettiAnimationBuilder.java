package com.welritor.haituncun.interation.luckypage;

import android.content.Context;
import android.graphics.Rect;
import android.view.ViewGroup;

import com.github.jinatonic.confetti.ConfettiManager;
import com.github.jinatonic.confetti.ConfettoGenerator;
import com.github.jinatonic.confetti.confetto.Confetto;
import com.welritor.haituncun.interation.luckypage.confetti.ConfettiPiece;
import com.welritor.haituncun.interation.luckypage.view.ActiveStateListener;

import java.util.Random;

/**
 * Sets up falling confetti in a container through the confetti library's ConfettiManager:
 * setOrigin is the horizontal velocity (value, deviation, px/s), setVelocity the vertical one,
 * setAngle the initial rotation (degrees, deviation), setCount the pieces present at the start,
 * setDuration how long new pieces are emitted (ms), setSpeed the pieces emitted per second,
 * setMinX..setMaxY the bounds where pieces live, setRecycle whether pieces react to touch (a
 * touched piece marks the draw active). build() starts the animation.
 */
public class ConfettiAnimationBuilder {

    private final ConfettiManager manager;
    private final Rect bound = new Rect();
    private boolean boundSet;

    public ConfettiAnimationBuilder(Context context, final ConfettiListener listener, ConfettiPath path,
                                    ViewGroup container, final ActiveStateListener activeStateListener) {
        manager = new ConfettiManager(context, new ConfettoGenerator() {
            @Override
            public Confetto generateConfetto(Random random) {
                ConfettiPiece piece = listener.createPiece(random);
                piece.setActiveStateListener(activeStateListener);
                return piece;
            }
        }, path, container);
    }

    public ConfettiAnimationBuilder setOrigin(int velocityX, int deviation) {
        manager.setVelocityX(velocityX, deviation);
        return this;
    }

    public ConfettiAnimationBuilder setVelocity(int velocityY, int deviation) {
        manager.setVelocityY(velocityY, deviation);
        return this;
    }

    public ConfettiAnimationBuilder setAngle(int rotation, int deviation) {
        manager.setInitialRotation(rotation, deviation);
        return this;
    }

    public ConfettiAnimationBuilder setCount(int count) {
        manager.setNumInitialCount(count);
        return this;
    }

    public ConfettiAnimationBuilder setDuration(long durationMillis) {
        manager.setEmissionDuration(durationMillis);
        return this;
    }

    public ConfettiAnimationBuilder setSpeed(float piecesPerSecond) {
        manager.setEmissionRate(piecesPerSecond);
        return this;
    }

    public ConfettiAnimationBuilder setMinX(int minX) {
        bound.left = minX;
        boundSet = true;
        return this;
    }

    public ConfettiAnimationBuilder setMaxX(int maxX) {
        bound.right = maxX;
        boundSet = true;
        return this;
    }

    public ConfettiAnimationBuilder setMinY(int minY) {
        bound.top = minY;
        boundSet = true;
        return this;
    }

    public ConfettiAnimationBuilder setMaxY(int maxY) {
        bound.bottom = maxY;
        boundSet = true;
        return this;
    }

    public ConfettiAnimationBuilder setRecycle(boolean touchEnabled) {
        manager.setTouchEnabled(touchEnabled);
        return this;
    }

    public ConfettiAnimationBuilder build() {
        if (boundSet) {
            manager.setBound(new Rect(bound));
        }
        manager.animate();
        return this;
    }

    /**
     * Stops the animation and removes its pieces.
     */
    public void terminate() {
        manager.terminate();
    }
}
