package com.welritor.haituncun.interation.luckypage;

import com.github.jinatonic.confetti.ConfettiSource;

/**
 * The line the confetti pieces start from, (x0, y0) to (x1, y1), in the container's pixels.
 */
public class ConfettiPath extends ConfettiSource {

    public ConfettiPath(int x0, int y0, int x1, int y1) {
        super(x0, y0, x1, y1);
    }
}
