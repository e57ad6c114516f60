/*
 * Draws the 27 index letters in equal-height rows and maps the touch's y position to a row index.
 * choose records the row currently held, so onDraw can highlight it and the listener and floating
 * TextView are updated only when the row changes. Lifting or cancelling the touch clears the row,
 * redraws the bar and hides the TextView.
 */
package cn.edu.gartadex.jwtapp.view.Indexes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.edu.gartadex.jwtapp.R;

/**
 * 右侧字母索引条：竖排显示 A-Z 和 #，手指按下或滑过某个字母时回调该字母，
 * 并在 setTextView 给定的 TextView 中放大显示；抬起后隐藏。
 */
public class SideBar extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
            "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    /**
     * 当前按住的字母下标，-1 表示没有
     */
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextView textDialog;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 显示当前字母的 TextView（通常在屏幕中间）
     */
    public void setTextView(TextView textDialog) {
        this.textDialog = textDialog;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        float singleHeight = (float) height / LETTERS.length;
        // Text size is 80% of a row's height, capped at 14sp, so letters shrink on a short bar
        // instead of overlapping.
        paint.setTextSize(Math.min(singleHeight * 0.8f, 14 * getResources().getDisplayMetrics().scaledDensity));
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? getResources().getColor(R.color.colorMain) : Color.GRAY);
            // ascent is negative, so subtracting half of ascent plus descent moves the baseline
            // down until the glyph is centered on the row's middle.
            float y = singleHeight * i + singleHeight / 2 - (paint.ascent() + paint.descent()) / 2;
            canvas.drawText(LETTERS[i], width / 2f, y, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Row index from the touch's y position. For example, y = 100 on a 540px bar gives 100 /
        // 540 * 27 = 5, which is "F"; results outside 0..26 are rejected by the check below.
        int c = (int) (event.getY() / getHeight() * LETTERS.length);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setBackgroundColor(Color.TRANSPARENT);
            choose = -1;
            invalidate();
            if (textDialog != null) {
                textDialog.setVisibility(View.INVISIBLE);
            }
            // Returning true in every case keeps the bar as the target for the rest of the
            // gesture.
            return true;
        }
        // The translucent background marks the bar as pressed for as long as the finger is down.
        setBackgroundColor(0x22000000);
        // Only a change of row notifies anyone, so sliding within one letter's row does not call
        // the listener again and again.
        if (c != choose && c >= 0 && c < LETTERS.length) {
            if (onTouchingLetterChangedListener != null) {
                onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[c]);
            }
            if (textDialog != null) {
                textDialog.setText(LETTERS[c]);
                textDialog.setVisibility(View.VISIBLE);
            }
            choose = c;
            invalidate();
        }
        return true;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.onTouchingLetterChangedListener = listener;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
