/*
 * Extends the support SlidingPaneLayout so that a horizontal drag which starts away from the left
 * edge, while the pane is closed, stays with a child view that can scroll that way instead of
 * opening the pane. The constructors chain down to the three-argument one, which reads the system
 * edge slop. onInterceptTouchEvent records where each gesture goes down, and on every move it
 * decides whether the parent sees the real event or a synthetic cancel.
 */
package cn.edu.gartadex.jwtapp.activity.military.view;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.widget.SlidingPaneLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class MySlidingPaneLayout extends SlidingPaneLayout {

    private float mInitialMotionX;
    private float mInitialMotionY;
    /**
     * Edge slop in pixels, scaled for the device; a gesture whose down x is at or below this is
     * treated as an edge swipe and left to the normal pane logic.
     */
    private float mEdgeSlop;

    public MySlidingPaneLayout(Context context) {
        this(context, null);
    }

    public MySlidingPaneLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MySlidingPaneLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final ViewConfiguration config = ViewConfiguration.get(context);
        mEdgeSlop = config.getScaledEdgeSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = MotionEventCompat.getActionMasked(ev);

        // Remember where the gesture started; on a move away from the edge that a child
        // can scroll, hand the layout a cancel so the child keeps the gesture.
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                final float x = ev.getX();
                final float y = ev.getY();
                mInitialMotionX = x;
                mInitialMotionY = y;
                break;
            }

            case MotionEvent.ACTION_MOVE:
                final float x = ev.getX();
                final float y = ev.getY();
                // All three tests must hold: start beyond the edge slop, pane closed, and
                // canScroll finds a descendant that can scroll by dx = current x minus start x at
                // this point. For example, a start at x 200 and a current x of 170 gives dx -30.
                if (mInitialMotionX > mEdgeSlop
                        && !isOpen() // The pane is not open
                        && canScroll(this, false, Math.round(x - mInitialMotionX), Math.round(x),
                        Math.round(y))) {
                    // The copy comes from MotionEvent's pool, so it is recycled right after the
                    // parent has seen it as a cancel; the parent's answer to the cancel is what
                    // this call returns.
                    final MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    final boolean intercepted = super.onInterceptTouchEvent(cancel);
                    cancel.recycle();
                    return intercepted;
                }
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

}
