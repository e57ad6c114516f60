/*
 * Draws a 3x3 grid of small circles that previews a lock pattern. Cells passed to setIndicator are
 * filled in the main colour, and the others are grey outlines. The selected flags are indexed by
 * Cell.getIndex and redrawn after each change. Only which cells are in the pattern is shown, not
 * their order.
 */
package cn.edu.gartadex.jwtapp.view.widget.lockpattern.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import cn.edu.gartadex.jwtapp.R;

import java.util.List;

/**
 * 手势密码的小型预览：3x3 小圆点，setIndicator 给定的点实心高亮，其余为灰色空心。
 */
public class LockPatternIndicator extends View {

    private static final int COLOR_NORMAL = 0xFFCCCCCC;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Indexed 0-8 row by row, matching Cell.getIndex.
     */
    private final boolean[] selected = new boolean[9];
    private final int colorSelected;

    public LockPatternIndicator(Context context) {
        this(context, null);
    }

    public LockPatternIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LockPatternIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        colorSelected = getResources().getColor(R.color.colorMain);
        // A 1dp stroke for the outlined unselected circles.
        paint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    /**
     * 高亮给定的点
     */
    public void setIndicator(List<LockPatternView.Cell> cells) {
        for (int i = 0; i < selected.length; i++) {
            // All flags are cleared first, so cells missing from the list turn off; a duplicate
            // cell just sets the same flag again.
            selected[i] = false;
        }
        for (LockPatternView.Cell cell : cells) {
            selected[cell.getIndex()] = true;
        }
        invalidate();
    }

    /**
     * 全部恢复为未选中
     */
    public void setDefaultIndicator() {
        for (int i = 0; i < selected.length; i++) {
            selected[i] = false;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
        float cellHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
        // For example, a 90px-square view without padding has 30px cells and a 9px circle radius.
        float radius = Math.min(cellWidth, cellHeight) * 0.3f;
        for (int i = 0; i < 9; i++) {
            // i % 3 is the column and i / 3 is the row; for example, index 5 lands at column 2,
            // row 1.
            float cx = getPaddingLeft() + (i % 3) * cellWidth + cellWidth / 2f;
            float cy = getPaddingTop() + (i / 3) * cellHeight + cellHeight / 2f;
            if (selected[i]) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(colorSelected);
            } else {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(COLOR_NORMAL);
            }
            canvas.drawCircle(cx, cy, radius, paint);
        }
    }
}
