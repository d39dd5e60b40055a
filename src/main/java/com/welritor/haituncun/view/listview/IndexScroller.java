/*
 * Draws and drives a section index down the right edge of a ListView. The host list forwards size
 * changes, draws and touches to it, and it maps touch y to a section from the adapter's
 * SectionIndexer and jumps the list there. Visibility has four states: 0 hidden, 1 fading in, 2
 * fully shown, 3 shown then fading out. Ticks on fadeHandler step fadeProgress and invalidate the
 * list. updateBounds must run before draw, contains or touches, since bounds starts null.
 */
package com.welritor.haituncun.view.listview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

public class IndexScroller {

    private float density;
    private float scaledDensity;
    private int state = 0;
    private RectF bounds;
    private float verticalPadding;
    private float indexWidth;
    private float rightMargin;
    private float fadeProgress;
    private int selectedIndex = -1;
    private boolean dragging = false;
    private ListView listView = null;
    private SectionIndexer indexer = null;
    private String[] sections = null;
    private Handler fadeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (state) {
                case 1:
                    // Eases toward 1 by a fifth of the gap per 10 ms tick: 0, 0.2, 0.36, 0.488 and
                    // so on. Past 0.9 it snaps to 1.
                    fadeProgress = (float) (fadeProgress + ((1.0f - fadeProgress) * 0.2));
                    if (fadeProgress > 0.9) {
                        fadeProgress = 1.0f;
                        setState(2);
                    }
                    listView.invalidate();
                    // This still reschedules after the switch to state 2, so 10 ms later case 2
                    // moves to state 3, which waits 3 s before fading out. A fling therefore shows
                    // the index for about three seconds. A touch sets state 2 with no tick queued,
                    // so the index stays up until the finger lifts.
                    scheduleFade(10);
                    break;
                case 2:
                    setState(3);
                    break;
                case 3:
                    // Shrinks by a fifth per tick (1, 0.8, 0.64, ...) and drops below 0.1 after 11
                    // ticks, then hides.
                    fadeProgress = (float) (fadeProgress - (fadeProgress * 0.2));
                    if (fadeProgress < 0.1) {
                        fadeProgress = 0.0f;
                        setState(0);
                    }
                    listView.invalidate();
                    scheduleFade(10);
                    break;
            }
        }
    };

    public IndexScroller(Context context, ListView listView) {
        this.density = context.getResources().getDisplayMetrics().density;
        this.scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        this.listView = listView;
        setAdapter(this.listView.getAdapter());
        indexWidth = 20 * density;
        verticalPadding = 10 * density;
        rightMargin = 3 * density;
    }

    private int sectionForY(float y) {
        if (sections == null || sections.length == 0 || y < bounds.top + verticalPadding) {
            return 0;
        }
        if (y >= bounds.top + bounds.height() - verticalPadding) {
            return sections.length - 1;
        }
        // Splits the padded strip into equal slots. Example: a 400 px strip with 10 px padding and
        // 26 sections gives slots of 380/26 ≈ 14.6 px, so y = bounds.top + 10 + 50 falls in
        // section 3. Any y above or below the padded strip clamps to the first or last section.
        return (int) ((y - bounds.top - verticalPadding) / ((bounds.height() - 2 * verticalPadding) / sections.length));
    }

    private void setState(int state) {
        if (state < 0 || state > 3) {
            return;
        }

        this.state = state;

        switch (this.state) {
            case 0:
                fadeHandler.removeMessages(0);
                break;
            case 1:
                fadeProgress = 0;
                scheduleFade(0);
                break;
            case 2:
                fadeProgress = 1;
                fadeHandler.removeMessages(0);
                break;
            case 3:
                fadeProgress = 1;
                scheduleFade(3000);
                break;
        }
    }

    private void scheduleFade(long delay) {
        // Removing first keeps at most one tick message pending.
        fadeHandler.removeMessages(0);
        fadeHandler.sendEmptyMessageAtTime(0, SystemClock.uptimeMillis() + delay);
    }

    public void show() {
        if (state == 0) {
            setState(1);
        }
        else if (state == 3) {
            // Re-entering state 3 restarts the 3 s wait, so repeated flings keep the index
            // visible. While it is fading in or held by a touch, show does nothing.
            setState(3);
        }
    }

    public void updateBounds(int w, int h, int oldw, int oldh) {
        bounds = new RectF(w - rightMargin - indexWidth, 4 * verticalPadding, w - rightMargin, h - 6 * verticalPadding);
    }

    public void draw(Canvas canvas) {
        if (state == 0) {
            return;
        }
        Paint backgroundPaint = new Paint();
        backgroundPaint.setColor(0x45ffffff);
        backgroundPaint.setAlpha((int) (0x45 * fadeProgress));
        backgroundPaint.setAntiAlias(true);
        canvas.drawRoundRect(bounds, 5 * density, 5 * density, backgroundPaint);

        if (sections != null && sections.length > 0) {
            Paint indexPaint = new Paint();
            indexPaint.setColor(0xFF333333);
            indexPaint.setAlpha((int) (255 * fadeProgress));
            indexPaint.setAntiAlias(true);
            indexPaint.setTextSize(scaledDensity * 13);

            float sectionHeight = (bounds.height() - (2 * verticalPadding)) / sections.length;
            // Centres each label in its slot: y is the slot top plus half the leftover height
            // minus the negative ascent, so the glyph's top lands at the centred position.
            float paddingTop = (sectionHeight - (indexPaint.descent() - indexPaint.ascent())) / 2;
            for (int i = 0; i < sections.length; i++) {
                float paddingLeft = (indexWidth - indexPaint.measureText(sections[i])) / 2;
                canvas.drawText(sections[i],
                        paddingLeft + bounds.left,
                        bounds.top + verticalPadding + i * sectionHeight + paddingTop - indexPaint.ascent(),
                        indexPaint);
            }
        }
    }

    public void setAdapter(Adapter adapter) {
        if (adapter instanceof SectionIndexer) {
            this.indexer = (SectionIndexer) adapter;
            updateSections();
        }
    }

    public boolean contains(float x, float y) {
        return (x >= bounds.left && y >= bounds.top && y <= bounds.top + bounds.height());
    }

    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (contains(ev.getX(), ev.getY())) {
                    setState(2);
                    dragging = true;
                    selectedIndex = sectionForY(ev.getY());
                    // The list jumps to the first position of the touched section, and state 2
                    // keeps the index fully visible for the whole drag.
                    listView.setSelection(indexer.getPositionForSection(selectedIndex));
                    result = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    if (contains(ev.getX(), ev.getY())) {
                        selectedIndex = sectionForY(ev.getY());
                        listView.setSelection(indexer.getPositionForSection(selectedIndex));
                    }
                    // Moves that leave the strip still count as handled while dragging, so the
                    // list does not scroll under the finger.
                    result = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    selectedIndex = -1;
                }
                if (state == 2) {
                    setState(3);
                }
                break;
        }

        return result;
    }

    public void hide() {
        if (state == 2) {
            setState(3);
        }
    }

    public void updateSections() {
        if (indexer != null) {
            // The cast requires the adapter's getSections to return a String array.
            sections = (String[]) indexer.getSections();
        }
    }

}
