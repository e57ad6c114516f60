/* Stand-in for the CTID face-liveness SDK (vendor, not served by any registry): a transparent overlay surface that draws the detected face boxes, scaled from image to view pixels; the label, colour and layout arguments of drawSurfaceView are not used. */
package com.dravelin.CTID.utilty;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dravelin.CTID.facedetectv1small.FaceDetect;

public class SurfaceDraw extends SurfaceView {

    private final Paint paint = new Paint();

    public SurfaceDraw(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getHolder().setFormat(PixelFormat.TRANSPARENT);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.GREEN);
    }

    /** Clears the overlay and draws the first faceNum boxes, each coordinate multiplied by scale. */
    public void drawSurfaceView(FaceDetect.THIDFaceRect[] faces, int faceNum, PointF[] eyePoints,
            int imageWidth, int imageHeight, float scale, String label, int option1, int option2, int option3,
            int color, int markWidth, int markHeight, int screenWidth) {
        SurfaceHolder holder = getHolder();
        Canvas canvas = holder.lockCanvas();
        if (canvas == null) {
            return;
        }
        try {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            int count = faces == null ? 0 : Math.min(faceNum, faces.length);
            for (int i = 0; i < count; i++) {
                FaceDetect.THIDFaceRect face = faces[i];
                canvas.drawRect(face.left * scale, face.top * scale, face.right * scale,
                        face.bottom * scale, paint);
            }
        } finally {
            holder.unlockCanvasAndPost(canvas);
        }
    }
}
