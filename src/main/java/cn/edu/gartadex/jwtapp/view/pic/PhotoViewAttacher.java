/*
 * Combines two matrices for an ImageView: a base matrix that fits the drawable into the view and a
 * user matrix that holds zoom and pan, drawn as their product. Touches on a loaded image go to the
 * scale detector, then to the gesture detector. Pinch, drag and double tap change only the user
 * matrix and then run checkAndDisplayMatrix, which recentres or pins the image and records which
 * horizontal edge it rests on. That edge decides when a drag is handed back to the parent, while a
 * layout or image change rebuilds the base matrix and clears the user one.
 */
package cn.edu.gartadex.jwtapp.view.pic;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * 给 ImageView 加上图片手势：双指缩放（1 到 3 倍）、放大后拖动、双击在 1 倍和 2 倍之间切换。
 * 单击落在图片上时回调 OnImageClickListener，落在图片外时触发 ImageView 自己的点击。
 * 图片默认按比例缩放后居中（同 FIT_CENTER）。图片拖到左右边缘后继续拖动交给外层（如 ViewPager）处理。
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

    private static final float MIN_SCALE = 1.0f;
    private static final float MID_SCALE = 2.0f;
    private static final float MAX_SCALE = 3.0f;

    /**
     * Which horizontal edge the image rests against: BOTH when it is no wider than the view, NONE
     * when it overhangs on both sides.
     */
    private static final int EDGE_NONE = -1;
    private static final int EDGE_LEFT = 0;
    private static final int EDGE_RIGHT = 1;
    private static final int EDGE_BOTH = 2;

    private final ImageView imageView;
    /**
     * 图片适配控件的基础变换
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * 用户的缩放和拖动
     */
    private final Matrix suppMatrix = new Matrix();
    /**
     * Reused scratch objects; getDrawMatrix and getDisplayRect return these shared instances, so
     * callers must not keep them.
     */
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private final float[] matrixValues = new float[9];

    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private int scrollEdge = EDGE_BOTH;
    private OnImageClickListener onImageClickListener;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        // The MATRIX scale type is required for setImageMatrix to have any effect.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);

        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // Scale is read from the user matrix alone, so 1 means the fitted size. Example:
                // at 2.5 a factor of 1.5 would give 3.75, so it becomes 3 / 2.5 = 1.2 and the
                // result is exactly 3.
                float scale = getScale();
                // 限制在 MIN_SCALE 到 MAX_SCALE 之间
                if (scale * factor > MAX_SCALE) {
                    factor = MAX_SCALE / scale;
                } else if (scale * factor < MIN_SCALE) {
                    factor = MIN_SCALE / scale;
                }
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                checkAndDisplayMatrix();
                return true;
            }
        });

        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Skipping scrolls during a pinch keeps a translation from being added on top of
                // the scale.
                if (scaleDetector.isInProgress()) {
                    return false;
                }
                // GestureDetector reports the distance as previous minus current position, so the
                // sign is flipped to move the image with the finger.
                suppMatrix.postTranslate(-distanceX, -distanceY);
                checkAndDisplayMatrix();
                // 已到左右边缘时让外层接手横向滑动
                ViewParent parent = PhotoViewAttacher.this.imageView.getParent();
                // scrollEdge was just refreshed by checkAndDisplayMatrix. At the left edge a
                // finger moving right (distanceX < 0) pulls past the edge, so the parent may
                // intercept again; the right edge works the same way in the other direction.
                if (parent != null && (scrollEdge == EDGE_BOTH
                        || (scrollEdge == EDGE_LEFT && distanceX < 0)
                        || (scrollEdge == EDGE_RIGHT && distanceX > 0))) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Below 2 the target is 2, otherwise 1. From 1 the factor is 2 and from 3 it is 1
                // / 3, zooming around the tapped point.
                float target = getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE;
                float factor = target / getScale();
                suppMatrix.postScale(factor, factor, e.getX(), e.getY());
                checkAndDisplayMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF rect = getDisplayRect();
                if (rect != null && rect.contains(e.getX(), e.getY())) {
                    if (onImageClickListener != null) {
                        onImageClickListener.doClick();
                    }
                } else {
                    // The ImageView's own click handling never runs because onTouch consumes every
                    // event, so a tap outside the image is turned into a click here.
                    PhotoViewAttacher.this.imageView.performClick();
                }
                return true;
            }
        });
    }

    public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
    }

    /**
     * 图片或控件尺寸变化后调用：重新适配并清除用户缩放
     */
    public void update() {
        updateBaseMatrix();
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // A relayout with unchanged bounds keeps the user's zoom; any change in size or position
        // refits the image and resets the zoom.
        if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
            updateBaseMatrix();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Without a drawable the event is not consumed, so the view's own touch handling runs
        // instead.
        if (imageView.getDrawable() == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // 先由图片处理，拖到边缘后再交还给外层
            ViewParent parent = v.getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        // The scale detector is fed first so that isInProgress is current when onScroll checks it.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    private float getScale() {
        // MSCALE_X is the zoom because only equal-factor postScale and postTranslate are ever
        // applied.
        suppMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    private RectF getDisplayRect() {
        Drawable d = imageView.getDrawable();
        if (d == null) {
            return null;
        }
        displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getDrawMatrix().mapRect(displayRect);
        return displayRect;
    }

    private Matrix getDrawMatrix() {
        drawMatrix.set(baseMatrix);
        // The base matrix is applied first, so the user matrix works in view pixels, matching the
        // focus and touch coordinates it is given.
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    private void updateBaseMatrix() {
        Drawable d = imageView.getDrawable();
        suppMatrix.reset();
        baseMatrix.reset();
        float viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        float viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        // Before layout the sizes are 0, and in that case the base matrix stays identity. Example:
        // a 1000x500 image in a 500x800 view is scaled by 0.5 to 500x250 and sits 275 pixels from
        // the top.
        if (d != null && viewWidth > 0 && viewHeight > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        imageView.setImageMatrix(getDrawMatrix());
        scrollEdge = EDGE_BOTH;
    }

    /**
     * Keeps the image from leaving gaps: smaller than the view it is centred, larger it covers the
     * view. Then shows it.
     */
    private void checkAndDisplayMatrix() {
        RectF rect = getDisplayRect();
        if (rect == null) {
            return;
        }
        float viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        float viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        float deltaX = 0;
        float deltaY = 0;

        // Example: in a view 800 high, an image 250 high with its top at 300 gets deltaY = 275 -
        // 300 = -25; a taller image with its top at 20 moves up by 20.
        if (rect.height() <= viewHeight) {
            deltaY = (viewHeight - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            deltaY = -rect.top;
        } else if (rect.bottom < viewHeight) {
            deltaY = viewHeight - rect.bottom;
        }

        if (rect.width() <= viewWidth) {
            deltaX = (viewWidth - rect.width()) / 2 - rect.left;
            scrollEdge = EDGE_BOTH;
        } else if (rect.left >= 0) {
            deltaX = -rect.left;
            scrollEdge = EDGE_LEFT;
        } else if (rect.right <= viewWidth) {
            deltaX = viewWidth - rect.right;
            scrollEdge = EDGE_RIGHT;
        } else {
            scrollEdge = EDGE_NONE;
        }

        suppMatrix.postTranslate(deltaX, deltaY);
        imageView.setImageMatrix(getDrawMatrix());
    }

    /**
     * 单击图片的回调
     */
    public interface OnImageClickListener {
        void doClick();
    }
}
