/*
 * Implements a 3x3 lock-pattern input. Touch events hit-test the finger against the nine circles,
 * append the cells it crosses to the pattern, and report start and completion to an
 * OnPatternListener. pattern keeps the cells in the order they were drawn, while patternDrawLookup
 * flags the same cells by row and column; clearPattern resets both together. onDraw joins the
 * pattern cells with a path, extends it to the finger while a gesture is in progress, and colours
 * selected cells red only in ERROR mode. postClearPatternRunnable schedules the same clear for
 * later, and any new touch cancels a pending one.
 */
package cn.edu.gartadex.jwtapp.view.widget.lockpattern.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.edu.gartadex.jwtapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格手势密码输入控件。手指按下开始连线（回调 onPatternStart），经过的点依次选中
 * （两点之间跳过的中间点也会选中），抬起时回调 onPatternComplete(选中的点)。
 * setPattern(DisplayMode) 设置已画手势的显示方式，ERROR 为红色；clearPattern() 清除手势。
 */
public class LockPatternView extends View {

    private static final int COLOR_NORMAL = 0xFFCCCCCC;
    private static final int COLOR_ERROR = 0xFFF44336;

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path linePath = new Path();
    private final int colorSelected;

    /**
     * Capacity 9, because each cell can appear at most once; the order is the order in which the
     * finger reached the cells.
     */
    private final ArrayList<Cell> pattern = new ArrayList<>(9);
    /**
     * [row][column] flags mirroring pattern, so ACTION_MOVE can skip already used cells without
     * searching the list.
     */
    private final boolean[][] patternDrawLookup = new boolean[3][3];
    private DisplayMode patternDisplayMode = DisplayMode.DEFAULT;
    private boolean patternInProgress = false;
    /**
     * The last finger position, which is the loose end of the line while patternInProgress is set.
     */
    private float inProgressX = -1;
    private float inProgressY = -1;
    private OnPatternListener onPatternListener;

    /**
     * A single instance, so removeCallbacks can cancel a pending delayed clear.
     */
    private final Runnable clearPatternRunnable = new Runnable() {
        @Override
        public void run() {
            clearPattern();
        }
    };

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LockPatternView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        colorSelected = getResources().getColor(R.color.colorMain);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(2 * density);
        dotPaint.setStyle(Paint.Style.FILL);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(3 * density);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnPatternListener(OnPatternListener onPatternListener) {
        this.onPatternListener = onPatternListener;
    }

    /**
     * 设置当前手势的显示方式
     */
    public void setPattern(DisplayMode displayMode) {
        patternDisplayMode = displayMode;
        invalidate();
    }

    /**
     * 清除手势，回到默认显示
     */
    public void clearPattern() {
        // Cancels any scheduled clear so it can't later wipe a new pattern.
        removePostClearPatternRunnable();
        pattern.clear();
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                patternDrawLookup[i][j] = false;
            }
        }
        // The display mode resets too, so an ERROR colour never carries over into the next
        // attempt.
        patternDisplayMode = DisplayMode.DEFAULT;
        patternInProgress = false;
        invalidate();
    }

    /**
     * delay 毫秒后清除手势
     */
    public void postClearPatternRunnable(long delay) {
        // Removing first keeps at most one clear pending; calling this again restarts the delay.
        removeCallbacks(clearPatternRunnable);
        postDelayed(clearPatternRunnable, delay);
    }

    public void removePostClearPatternRunnable() {
        removeCallbacks(clearPatternRunnable);
    }

    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerXForColumn(int column) {
        return getPaddingLeft() + column * cellWidth() + cellWidth() / 2f;
    }

    private float centerYForRow(int row) {
        return getPaddingTop() + row * cellHeight() + cellHeight() / 2f;
    }

    private float radius() {
        // For example, a 600x600 view without padding has 200px cells, centres at 100, 300 and
        // 500, and a 60px circle radius.
        return Math.min(cellWidth(), cellHeight()) * 0.3f;
    }

    /**
     * 手指所在的点，不在任何点的圆内时返回 null
     */
    private Cell hitCell(float x, float y) {
        // The touch area equals the drawn circle, so touches between circles hit no cell.
        float hitRadius = radius();
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                float dx = x - centerXForColumn(column);
                float dy = y - centerYForRow(row);
                // Comparing squared distances avoids a square root.
                if (dx * dx + dy * dy <= hitRadius * hitRadius) {
                    return Cell.of(row, column);
                }
            }
        }
        return null;
    }

    private void addCell(Cell cell) {
        if (!pattern.isEmpty()) {
            // 两点之间隔着一个点（同行、同列或对角）时，中间的点也选中
            Cell last = pattern.get(pattern.size() - 1);
            int dRow = cell.row - last.row;
            int dColumn = cell.column - last.column;
            // Covers jumps of two rows, two columns or both, such as (0,0) to (0,2) or (0,0) to
            // (2,2); a knight-like jump with differences (2,1) is excluded because one difference
            // is 1.
            if (Math.abs(dRow) != 1 && Math.abs(dColumn) != 1) {
                // Halving the difference gives the middle cell: from (0,0) to (2,2) the middle is
                // (1,1).
                int midRow = last.row + dRow / 2;
                int midColumn = last.column + dColumn / 2;
                // A middle cell that is already used is crossed again without being added twice.
                if (!patternDrawLookup[midRow][midColumn]) {
                    patternDrawLookup[midRow][midColumn] = true;
                    pattern.add(Cell.of(midRow, midColumn));
                }
            }
        }
        patternDrawLookup[cell.row][cell.column] = true;
        pattern.add(cell);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view ignores touches and reports them as unhandled.
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // A new touch discards the previous pattern and any pending delayed clear.
                clearPattern();
                Cell cell = hitCell(x, y);
                if (cell != null) {
                    patternInProgress = true;
                    addCell(cell);
                    if (onPatternListener != null) {
                        onPatternListener.onPatternStart();
                    }
                }
                inProgressX = x;
                inProgressY = y;
                invalidate();
                // Returns true even when no cell was hit, so later MOVE events still arrive and
                // the pattern can start on the first cell the finger reaches.
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                Cell cell = hitCell(x, y);
                // Only unused cells are added; passing back over a selected cell does nothing.
                if (cell != null && !patternDrawLookup[cell.row][cell.column]) {
                    if (!patternInProgress) {
                        patternInProgress = true;
                        if (onPatternListener != null) {
                            onPatternListener.onPatternStart();
                        }
                    }
                    addCell(cell);
                }
                inProgressX = x;
                inProgressY = y;
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_UP:
                // A gesture that touched no cell ends without a callback.
                if (!pattern.isEmpty()) {
                    patternInProgress = false;
                    invalidate();
                    if (onPatternListener != null) {
                        // Passes a copy, so a later clearPattern doesn't empty the list the
                        // listener holds.
                        onPatternListener.onPatternComplete(new ArrayList<>(pattern));
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture is dropped without notifying the listener.
                clearPattern();
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // DEFAULT and NORMAL both use the main colour; only ERROR changes it.
        int color = patternDisplayMode == DisplayMode.ERROR ? COLOR_ERROR : colorSelected;
        float radius = radius();

        // 连线
        if (!pattern.isEmpty()) {
            linePath.reset();
            for (int i = 0; i < pattern.size(); i++) {
                Cell cell = pattern.get(i);
                float cx = centerXForColumn(cell.column);
                float cy = centerYForRow(cell.row);
                if (i == 0) {
                    linePath.moveTo(cx, cy);
                } else {
                    linePath.lineTo(cx, cy);
                }
            }
            if (patternInProgress) {
                // While the finger is down, the path is extended to it so the line follows the
                // finger.
                linePath.lineTo(inProgressX, inProgressY);
            }
            linePaint.setColor(color);
            canvas.drawPath(linePath, linePaint);
        }

        // 九个点
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                float cx = centerXForColumn(column);
                float cy = centerYForRow(row);
                boolean selected = patternDrawLookup[row][column];
                circlePaint.setColor(selected ? color : COLOR_NORMAL);
                canvas.drawCircle(cx, cy, radius, circlePaint);
                dotPaint.setColor(selected ? color : COLOR_NORMAL);
                // Each cell is an outline ring plus a filled dot one third of the ring's radius.
                canvas.drawCircle(cx, cy, radius / 3f, dotPaint);
            }
        }
    }

    /**
     * 九宫格中的一个点，row 和 column 取 0-2。同一位置总是同一个对象，可直接比较。
     */
    public static class Cell {
        /**
         * Filled once in the static block; of() indexes into it, so a row or column outside 0-2
         * throws ArrayIndexOutOfBoundsException.
         */
        private static final Cell[][] CELLS = new Cell[3][3];

        static {
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    CELLS[i][j] = new Cell(i, j);
                }
            }
        }

        private final int row;
        private final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public static Cell of(int row, int column) {
            return CELLS[row][column];
        }

        /**
         * 0-8，按行从左到右
         */
        public int getIndex() {
            // For example, row 1, column 2 gives 5.
            return row * 3 + column;
        }

        @Override
        public String toString() {
            return "(" + row + "," + column + ")";
        }
    }

    /**
     * 手势的显示方式：DEFAULT 默认，NORMAL 正常（与默认同色），ERROR 错误（红色）
     */
    public enum DisplayMode {
        DEFAULT, NORMAL, ERROR
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternComplete(List<Cell> cells);
    }
}
