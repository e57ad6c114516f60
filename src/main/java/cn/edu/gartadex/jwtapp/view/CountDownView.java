/*
 * Draws a ring countdown that starts at 30 and drops by one each second, with a coloured arc that
 * shrinks with the remaining seconds and the seconds text in the centre. A Runnable posted on a
 * main-looper Handler does each step and reposts itself until zero, when it stops and calls the
 * listener. start, setText and detaching from the window each cancel the pending step, so at most
 * one chain runs. Before start and after a stop, the ring is drawn full.
 */
package cn.edu.gartadex.jwtapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import cn.edu.gartadex.jwtapp.R;

/**
 * 圆环倒计时控件：start() 后每秒减一并在圆环中间显示剩余秒数，圆环随剩余时间缩短；
 * 数到 0 时回调 OnLoadingFinishListener。setText() 停止倒计时并在中间显示给定文字。
 */
public class CountDownView extends View {

    /**
     * 倒计时总秒数
     */
    private static final int COUNTDOWN_TIME = 30;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringRect = new RectF();
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Only start, setText and tick change remaining and running; onDraw reads them together with
     * text.
     */
    private int remaining = COUNTDOWN_TIME;
    private boolean running = false;
    private String text = COUNTDOWN_TIME + "s";
    private OnLoadingFinishListener onLoadingFinishListener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // After start, 30 ticks bring remaining to 0, and the listener fires on the 30th,
            // about 30 seconds after start.
            remaining--;
            if (remaining <= 0) {
                remaining = 0;
                running = false;
                text = "0s";
                invalidate();
                if (onLoadingFinishListener != null) {
                    onLoadingFinishListener.finish();
                }
            } else {
                text = remaining + "s";
                invalidate();
                handler.postDelayed(this, 1000);
            }
        }
    };

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(4 * density);
        ringPaint.setColor(0xFFE5E5E5);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(4 * density);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(getResources().getColor(R.color.colorMain));
        textPaint.setColor(getResources().getColor(R.color.colorMain));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Starts (or restarts) the countdown from the full time.
     */
    public void start() {
        // The pending tick is cancelled first; otherwise a restart would leave two self-reposting
        // chains, and the count would drop twice per second.
        handler.removeCallbacks(tick);
        remaining = COUNTDOWN_TIME;
        text = remaining + "s";
        running = true;
        invalidate();
        handler.postDelayed(tick, 1000);
    }

    /**
     * Stops the countdown and shows the text in the middle; the listener is then not called.
     */
    public void setText(String text) {
        handler.removeCallbacks(tick);
        running = false;
        this.text = text;
        invalidate();
    }

    public void setOnLoadingFinishListener(OnLoadingFinishListener listener) {
        this.onLoadingFinishListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Without this, the Handler keeps ticking and can call the listener after the view is
        // gone; the countdown does not resume on reattach.
        handler.removeCallbacks(tick);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = ringPaint.getStrokeWidth();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius leaves one stroke width of margin: a 100 px square at density 2 gives stroke
        // 8 and radius 42.
        float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
        if (radius <= 0) {
            return;
        }
        ringRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawCircle(cx, cy, radius, ringPaint);
        // 倒计时中圆环按剩余比例显示，停止后显示整圈
        float sweep = running ? 360f * remaining / COUNTDOWN_TIME : 360f;
        // The arc starts at -90 degrees (the top) and sweeps clockwise; 15 of 30 seconds remaining
        // gives 180 degrees.
        canvas.drawArc(ringRect, -90, sweep, false, progressPaint);

        if (text != null) {
            // The text size is 45% of the radius, then scaled down if the text is wider than 1.6 ×
            // radius. With radius 42 and a measured width of 84, the size is multiplied by 67.2 /
            // 84 = 0.8.
            textPaint.setTextSize(radius * 0.45f);
            float width = textPaint.measureText(text);
            if (width > radius * 1.6f) {
                textPaint.setTextSize(textPaint.getTextSize() * radius * 1.6f / width);
            }
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // ascent is negative, so subtracting half of ascent + descent moves the baseline down
            // and centres the glyphs vertically on cy.
            canvas.drawText(text, cx, cy - (fm.ascent + fm.descent) / 2, textPaint);
        }
    }

    /**
     * 倒计时结束的回调
     */
    public interface OnLoadingFinishListener {
        void finish();
    }
}
