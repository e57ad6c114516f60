/*
 * Shows a short custom toast. The style picks the layout, which is inflated with the application
 * context, and the message fills its tv_message view. The toast sits at the bottom center, 100
 * pixels up, and a style other than CORRECT or ERROR shows nothing.
 */
package cn.edu.gartadex.jwtapp.util;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.gartadex.jwtapp.MyApplication;
import cn.edu.gartadex.jwtapp.R;

/**
 * Description：ToastUtil<br>
 */

public class ToastUtil {

    /** 成功 */
    public static final int CORRECT = 0;
    /** 错误 */
    public static final int ERROR = 1;

    private ToastUtil(){

    }

    /**
     * 显示Toast弹出框
     * @param message 提示信息
     * @param style 类型
     */
    public static void showToast(String message, int style){
        View view;
        TextView tv_message;
        Toast toast;
        // The two branches differ only in the layout inflated, so a new style needs its own case
        // and a layout with a tv_message view.
        switch (style){
            case CORRECT:
                view = View.inflate(MyApplication.getContext(), R.layout.toast_correct, null);
                tv_message = ((TextView)(view.findViewById(R.id.tv_message)));
                tv_message.setText(message);
                toast = new Toast(MyApplication.getContext());
                toast.setView(view);
                toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 100);
                toast.show();
                break;
            case ERROR:
                view = View.inflate(MyApplication.getContext(), R.layout.toast_error, null);
                tv_message = ((TextView)(view.findViewById(R.id.tv_message)));
                tv_message.setText(message);
                toast = new Toast(MyApplication.getContext());
                toast.setView(view);
                toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 100);
                toast.show();
                break;
        }
    }
}
