/* Stand-in for the Lock9View library (not served by any registry): a 3x3 grid of nodes numbered 1-9 row by row; dragging over nodes connects them and releasing reports the pattern. */
package com.takwolf.android.lock9;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class Lock9View extends View {

    public interface GestureCallback {
        /** Called each time a node joins; the array holds the node numbers (1-9) so far, in order. */
        void onNodeConnected(int[] numbers);

        /** Called on release with the whole pattern. */
        void onGestureFinished(int[] numbers);
    }

    private final Paint nodePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] centerX = new float[9];
    private final float[] centerY = new float[9];
    private final List<Integer> connected = new ArrayList<>();
    private float nodeRadius;
    private float touchX;
    private float touchY;
    private boolean tracking;
    private GestureCallback callback;

    public Lock9View(Context context, AttributeSet attrs) {
        // The attrs go only to View and no styled attribute is read, so the line color and widths
        // are fixed and nodes are plain circles, unlike the library, which takes node images and
        // line color and width from XML attributes.
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        nodePaint.setStrokeWidth(2 * density);
        linePaint.setStrokeWidth(4 * density);
        linePaint.setColor(0xFF1D7FE3);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setGestureCallback(GestureCallback gestureCallback) {
        callback = gestureCallback;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Square: the smaller of the offered sizes.
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int side = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? width : Math.min(width, height);
        setMeasuredDimension(side, side);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float side = Math.min(w, h);
        float cell = side / 3;
        float left = (w - side) / 2;
        float top = (h - side) / 2;
        for (int i = 0; i < 9; i++) {
            centerX[i] = left + cell * (i % 3) + cell / 2;
            centerY[i] = top + cell * (i / 3) + cell / 2;
        }
        nodeRadius = cell / 6;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                connected.clear();
                tracking = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                connectNodeUnderFinger();
                break;
            case MotionEvent.ACTION_MOVE:
                connectNodeUnderFinger();
                break;
            case MotionEvent.ACTION_UP:
                tracking = false;
                if (!connected.isEmpty() && callback != null) {
                    callback.onGestureFinished(numbers());
                }
                connected.clear();
                break;
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                connected.clear();
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    private void connectNodeUnderFinger() {
        // The touch area of a node is twice its drawn radius.
        float reach = nodeRadius * 2;
        for (int i = 0; i < 9; i++) {
            float dx = touchX - centerX[i];
            float dy = touchY - centerY[i];
            if (dx * dx + dy * dy <= reach * reach && !connected.contains(i + 1)) {
                connected.add(i + 1);
                if (callback != null) {
                    callback.onNodeConnected(numbers());
                }
                return;
            }
        }
    }

    private int[] numbers() {
        int[] result = new int[connected.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = connected.get(i);
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 1; i < connected.size(); i++) {
            int from = connected.get(i - 1) - 1;
            int to = connected.get(i) - 1;
            canvas.drawLine(centerX[from], centerY[from], centerX[to], centerY[to], linePaint);
        }
        if (tracking && !connected.isEmpty()) {
            int last = connected.get(connected.size() - 1) - 1;
            canvas.drawLine(centerX[last], centerY[last], touchX, touchY, linePaint);
        }
        for (int i = 0; i < 9; i++) {
            boolean on = connected.contains(i + 1);
            nodePaint.setStyle(on ? Paint.Style.FILL : Paint.Style.STROKE);
            nodePaint.setColor(on ? 0xFF1D7FE3 : 0xFFB0B0B0);
            canvas.drawCircle(centerX[i], centerY[i], nodeRadius, nodePaint);
        }
    }
}
