/*
 * Scrolls one line of text sideways by driving the view's scroll offset with a linear Scroller.
 * startScroll clears any earlier run and posts scrollPass after the first delay. Each pass starts
 * with the text just past the right edge and ends once the text has left on the left.
 * computeScroll runs on every draw and notices when a pass has finished. It then either stops, in
 * once mode, or starts the next pass. stopScroll cancels pending posts and resets the offset to 0.
 */
package com.hy.syma.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A one-line text that scrolls through from right to left after startScroll(). Optional layout
 * attributes: scroll_first_delay (ms before the first pass), scroll_interval (ms to cross the
 * view's width) and scroll_mode (0 repeat, 1 once).
 */
public class MarqueeTextView extends AppCompatTextView {
    private static final String NS = "http://schemas.android.com/apk/res-auto";
    public static final int SCROLL_FOREVER = 0;
    public static final int SCROLL_ONCE = 1;

    private final Scroller mScroller;
    private int mFirstDelay;
    private int mScrollInterval;
    private int mScrollMode;
    private boolean mScrolling;
    private boolean mPassRunning;
    private final Runnable mScrollPass = this::scrollPass;

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The attributes are read by namespace lookup, not through a styleable. Missing ones
        // default to 1000 ms, 6000 ms and repeat mode.
        mFirstDelay = attrs == null ? 1000 : attrs.getAttributeIntValue(NS, "scroll_first_delay", 1000);
        mScrollInterval = attrs == null ? 6000 : attrs.getAttributeIntValue(NS, "scroll_interval", 6000);
        mScrollMode = attrs == null ? SCROLL_FOREVER : attrs.getAttributeIntValue(NS, "scroll_mode", SCROLL_FOREVER);
        // These calls keep the whole text on one line with no ellipsis, so the line can be wider
        // than the view and scrolled past it.
        setSingleLine();
        setEllipsize(null);
        setHorizontallyScrolling(true);
        mScroller = new Scroller(context, new LinearInterpolator());
        setScroller(mScroller);
    }

    /** Starts scrolling the current text from the right edge after the first delay. */
    public void startScroll() {
        // Clearing first means a second call restarts the scroll instead of queueing a second
        // pass.
        stopScroll();
        mScrolling = true;
        postDelayed(mScrollPass, mFirstDelay);
    }

    public void stopScroll() {
        mScrolling = false;
        mPassRunning = false;
        removeCallbacks(mScrollPass);
        mScroller.forceFinished(true);
        scrollTo(0, 0);
    }

    private void scrollPass() {
        if (!mScrolling || TextUtils.isEmpty(getText())) {
            return;
        }
        // The Math.max(1, ...) keeps the division below from hitting zero before layout has given
        // the view a width.
        int width = Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight());
        int textWidth = (int) getPaint().measureText(getText().toString());
        int distance = textWidth + width;
        // Keeps the speed constant at one view width per mScrollInterval. For example, width 300,
        // text 600 and interval 6000 give distance 900 and duration 18000 ms. The long cast keeps
        // the product from overflowing an int.
        int duration = (int) ((long) mScrollInterval * distance / width);
        mScroller.startScroll(-width, 0, distance, 0, duration);
        mPassRunning = true;
        invalidate();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // mPassRunning makes sure a finished pass is acted on only once, even though computeScroll
        // runs on every draw.
        if (mPassRunning && mScroller.isFinished()) {
            mPassRunning = false;
            if (mScrollMode == SCROLL_ONCE) {
                mScrolling = false;
                scrollTo(0, 0);
            } else {
                scrollPass();
            }
        }
    }
}
