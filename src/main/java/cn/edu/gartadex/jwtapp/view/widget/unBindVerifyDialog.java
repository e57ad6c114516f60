/*
 * Builds a confirmation dialog from the nfc_alertdialog layout. The Builder collects an optional
 * message, an optional image resource and a confirm listener, and create() inflates the layout,
 * fills its views and wires three buttons. The confirm button runs the listener first, passing the
 * dialog and BUTTON_POSITIVE, and then dismisses the dialog. Cancel and the top button only
 * dismiss it. create() reads the message and image once, but the listener is read from the Builder
 * at click time, so a later setPositiveButton still changes what an existing dialog calls.
 */
package cn.edu.gartadex.jwtapp.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.edu.gartadex.jwtapp.R;

/**
 * 解绑确认对话框：图片、确认提示语，“确定”执行监听后关闭，“取消”和右上角按钮只关闭。
 * 使用 nfc_alertdialog 布局。
 */
public class unBindVerifyDialog extends Dialog {

    public unBindVerifyDialog(Context context) {
        super(context);
    }

    public unBindVerifyDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private String message;
        /**
         * -1 means no image: create() keeps the layout's own image unless some other resource id
         * was set.
         */
        private int imgRes = -1;
        private DialogInterface.OnClickListener positiveButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setImagRes(int imgRes) {
            this.imgRes = imgRes;
            return this;
        }

        public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
            this.positiveButtonClickListener = listener;
            return this;
        }

        public unBindVerifyDialog create() {
            // The layout is inflated with no parent and added at full width and content height, so
            // the dialog's height follows its content.
            final unBindVerifyDialog dialog = new unBindVerifyDialog(context, R.style.BaseDialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.nfc_alertdialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // With a null message, the alertMsg view keeps whatever text the layout gives it.
            if (message != null) {
                ((TextView) layout.findViewById(R.id.alertMsg)).setText(message);
            }
            if (imgRes != -1) {
                ((ImageView) layout.findViewById(R.id.alert_img)).setImageResource(imgRes);
            }
            Button positive = (Button) layout.findViewById(R.id.positive_bt);
            positive.setText(R.string.commit);
            positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener, the confirm button only closes the dialog.
                    if (positiveButtonClickListener != null) {
                        positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                    // Dismissing after the listener means the listener runs while the dialog is
                    // still showing.
                    dialog.dismiss();
                }
            });
            Button negative = (Button) layout.findViewById(R.id.negative_bt);
            negative.setText(R.string.cancel);
            negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            layout.findViewById(R.id.dialog_top_bt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            return dialog;
        }
    }
}
