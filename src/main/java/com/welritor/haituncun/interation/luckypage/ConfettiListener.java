package com.welritor.haituncun.interation.luckypage;

import com.welritor.haituncun.interation.luckypage.confetti.ConfettiPiece;

/**
 * Makes each new confetti piece.
 */
public interface ConfettiListener {

    ConfettiPiece createPiece(java.util.Random random);
}
