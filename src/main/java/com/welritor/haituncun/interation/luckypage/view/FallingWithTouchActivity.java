/*
 * Concrete lucky screen whose confetti is a scaled red-packet bitmap falling from just above the
 * container's top edge. onCreate runs the base setup first, then reads the piece size and
 * velocities from dimension resources and scales the bitmap once. buildAnimation, which the base
 * calls from onCancelPay, chains those values into a ConfettiAnimationBuilder. createPiece hands
 * every piece that same bitmap.
 */
package com.welritor.haituncun.interation.luckypage.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.welritor.haituncun.R;
import com.welritor.haituncun.interation.luckypage.ConfettiAnimationBuilder;
import com.welritor.haituncun.interation.luckypage.ConfettiPath;
import com.welritor.haituncun.interation.luckypage.ConfettiListener;
import com.welritor.haituncun.interation.luckypage.confetti.BitmapConfettiPiece;
import com.welritor.haituncun.interation.luckypage.confetti.ConfettiPiece;

import java.util.Random;

public class FallingWithTouchActivity extends BaseLuckyActivity implements ConfettiListener {
    private int pieceWidth;
    private int pieceHeight;
    private int slowVelocity;
    private int normalVelocity;
    private Bitmap pieceBitmap;

	private ConfettiAnimationBuilder createBuilder() {
        // The path runs along y = -pieceHeight from x 0 to the container width, so pieces start
        // one piece-height above the view. container.getWidth() is read at call time and is 0
        // before layout.
        ConfettiPath confettiPath = new ConfettiPath(0,-pieceHeight, container.getWidth(),-pieceHeight);

        // Recycling is turned on here, and buildAnimation chains the remaining settings onto this
        // builder.
        return new ConfettiAnimationBuilder(this, this, confettiPath, container, this)
                .setOrigin(0, slowVelocity)
                .setVelocity(normalVelocity, slowVelocity)
                .setAngle(180, 90)
                .setCount(5)
                .setRecycle(true);
    }

    @Override
	public ConfettiPiece createPiece(Random random) {
        return new BitmapConfettiPiece(pieceBitmap);
    }

    @Override
    protected ConfettiAnimationBuilder buildAnimation() {
        // The 20000 ms duration matches the 20000 ms game countdown that the base starts in the
        // same onCancelPay call.
        return createBuilder()

                .setCount(00)

                .setDuration(20000)

                .setSpeed(5)

                .setMinX(-100)
                .setMaxX(800)
                .setMinY(-100)
                .setMaxY(800)

                .build();
    }


	@Override
	public void onBackPressed() {
		super.onBackPressed();
		 finish();
	}


	@Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first so that the base views, including container, exist before any
        // animation is built.
        super.onCreate(savedInstanceState);

        Resources res = getResources();
        // Width and height come from separate dimensions, so the bitmap is stretched to them
        // without keeping its aspect ratio.
        pieceWidth = res.getDimensionPixelSize(R.dimen.big_confetti_size);
        pieceHeight = res.getDimensionPixelSize(R.dimen.hight_confetti_size);
        slowVelocity = res.getDimensionPixelOffset(R.dimen.default_velocity_slow);
        normalVelocity = res.getDimensionPixelOffset(R.dimen.default_velocity_normal);
        Bitmap redpakedgeBit = BitmapFactory.decodeResource(res,R.mipmap.red_pakege);
        // Passing false as the filter argument gives unfiltered scaling. The decoded bitmap is
        // used only as the source for this copy.
        pieceBitmap = Bitmap.createScaledBitmap(redpakedgeBit, pieceWidth, pieceHeight, false);
    }
}
