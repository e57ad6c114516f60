/*
 * Shows the local camera preview of a running video conference in a small floating overlay window
 * that can be dragged around the screen, and reopens the conference screen when tapped. onCreate
 * runs three steps in a fixed order: initWindow inflates the layout and adds it to the
 * WindowManager, initFloating looks up the surface view inside that layout and attaches the
 * listeners, and palay hands that surface to the conference manager. Each step needs a field set
 * by the step before it. Dragging and tapping share wmParams and the touch fields, and onDestroy
 * removes the overlay.
 */
package cn.edu.gartadex.jwtapp.im.FloatVideoWindow;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import cn.edu.gartadex.jwtapp.MyApplication;
import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.im.activity.VideoConferenceActivity;
import cn.edu.gartadex.jwtapp.util.AndroidUtil;

import com.hyphenate.chat.EMClient;
import com.hyphenate.media.EMCallSurfaceView;

public class FloatVideoWindowService extends Service {

    private WindowManager.LayoutParams wmParams;
    private WindowManager mWindowManager;
    private LayoutInflater inflater;
    private EMCallSurfaceView rightSurfaceView1;
    private LinearLayout smallSizePreviewLayout;
    private boolean isMove;//判断移动是否结束
    private boolean clickflag ;
    private View mFloatingLayout;

    private int mTouchStartX; //主窗口View，点击时的触摸x
    private int mTouchStartY; //主窗口View，点击时的触摸y
    private int mTouchCurrentX;//主窗口View，点击后，手指拖拽时的x
    private int mTouchCurrentY;//主窗口View，点击后，手指拖拽时的y
    private int mStartX;//主窗口View，手指按下时的触摸x
    private int mStopX;//主窗口View，手指抬起时的触摸x
    private int mStartY;//主窗口View，手指按下时的触摸y
    private int mStopY;//主窗口View，手指抬起时的触摸y

    public FloatVideoWindowService() {

    }

    public class MyBinder extends Binder {

        public FloatVideoWindowService getService() {
            return FloatVideoWindowService.this;
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // A new binder is returned on each bind; its getService gives callers direct access to
        // this service instance.
        return new MyBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initWindow();
        initFloating();
        palay();
    }

    private void palay(){
        EMClient.getInstance().conferenceManager().updateLocalSurfaceView(rightSurfaceView1);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    private void initWindow() {
        mWindowManager = (WindowManager) MyApplication.getContext().getSystemService(Context.WINDOW_SERVICE);
        // getParams_2 assigns wmParams itself and also returns it, so this assignment stores the
        // same object.
        wmParams = getParams_2();
        //以左上角为坐标原点
        wmParams.gravity = Gravity.TOP | Gravity.LEFT;
        //这里设置窗口初始的位置
        DisplayMetrics dm = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels; // 屏幕宽度（像素）
        float density = dm.density;
        // Sets the left edge about 95dp in from the right edge, so the window starts near the
        // right side. For example, widthPixels 1080 and density 3 give 1080 - 285.5 = 794.5, which
        // is truncated to x = 794.
        float w = screenWidth - (density*95+0.5f);
        AndroidUtil.sout(w+"屏幕====="+screenWidth);
        wmParams.x = (int)w;   //小窗口初始横向位置

        wmParams.y = 150;  //初始竖直位置
        inflater = LayoutInflater.from(MyApplication.getContext());
        mFloatingLayout = inflater.inflate(R.layout.alert_float_video_layout, null);

        // The overlay exists from this point until onDestroy removes it, and the touch handler
        // later moves it through this same wmParams object.
        mWindowManager.addView(mFloatingLayout, wmParams);
       }

    /**
     * 悬浮窗的窗口参数
     * @return
     */
    private WindowManager.LayoutParams getParams_2() {
        wmParams = new WindowManager.LayoutParams();
        // This overlay window type can only be added if the app holds the draw-over-other-apps
        // permission.
        wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        //设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可见窗口的操作）
        wmParams.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        //宽高随内容
        wmParams.width =  WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        return wmParams;
    }

    // 浮动窗口按钮  ------- 初始化------
    private void initFloating() {
        rightSurfaceView1 = (EMCallSurfaceView) mFloatingLayout.findViewById(R.id.right_surface2);
        rightSurfaceView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FloatVideoWindowService.this, VideoConferenceActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
        rightSurfaceView1.setOnTouchListener(new FloatingListener());
    }

    private class FloatingListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    isMove = false;
                    mTouchStartX = (int) event.getRawX();
                    mTouchStartY = (int) event.getRawY();
                    mStartX = (int) event.getRawX();
                    mStartY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    mTouchCurrentX = (int) event.getRawX();
                    mTouchCurrentY = (int) event.getRawY();
                    // The start point is reset to the current point after every move, so each
                    // event adds only the step since the previous event. For example, DOWN at 100,
                    // MOVE to 130 adds 30, then MOVE to 135 adds 5.
                    wmParams.x += mTouchCurrentX - mTouchStartX;
                    wmParams.y += mTouchCurrentY - mTouchStartY;
                    mWindowManager.updateViewLayout(mFloatingLayout, wmParams); //刷新
                    mTouchStartX = mTouchCurrentX;
                    mTouchStartY = mTouchCurrentY;
                    break;
                case MotionEvent.ACTION_UP: //抬起与按下位置相差不足系统触摸阈值视为点击，否则视为移动
                    mStopX = (int) event.getRawX();
                    mStopY = (int) event.getRawY();
                    int touchSlop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                    // With a touch slop of 24px, a release 10px from the press counts as a tap and
                    // isMove stays false. A release 40px away on either axis counts as a drag.
                    if (Math.abs(mStartX - mStopX) < touchSlop && Math.abs(mStartY - mStopY) < touchSlop) {
                    } else {
                        isMove = true;
                    }
                    break;
            }
            // DOWN and MOVE return false, and so does UP after a tap, so the view's own click
            // handling still runs and onClick fires. UP after a drag returns true, which consumes
            // the event so the drag doesn't also open the activity.
            return isMove;
        }
    }

    private void addIntoSmallSizePreviewLayout(EMCallSurfaceView surferview) {
        if (surferview.getParent() != null) {
            ((ViewGroup) surferview.getParent()).removeView(surferview);
        }
        smallSizePreviewLayout.addView(surferview);
        surferview.setZOrderMediaOverlay(true);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mFloatingLayout is null only if initWindow failed before the layout was inflated, so
        // removeView is called only when there is a view to remove.
        if (mFloatingLayout != null) {
            mWindowManager.removeView(mFloatingLayout);
        }
    }
}
