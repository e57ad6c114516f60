/*
 * Builds a buttonless dialog from the nfc_alertdialog layout, showing an optional image, a message
 * and a clickable sub-text. Builder collects the values, and create() inflates the layout into a
 * BaseDialog-styled SuccessDialog, hides both buttons and wires up the sub-text and the top
 * button. create() does not show the dialog itself.
 */
package cn.edu.gartadex.jwtapp.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.edu.gartadex.jwtapp.R;

/**
 * 操作成功的对话框：图片、提示语和一行可点击的说明文字，没有按钮。
 * 点击说明文字先关闭对话框再执行其监听；右上角按钮只关闭。使用 nfc_alertdialog 布局。
 */
public class SuccessDialog extends Dialog {

    public SuccessDialog(Context context) {
        super(context);
    }

    public SuccessDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private String message;
        private String text;
        /**
         * -1 means no image was set, so the layout's own image is left in place.
         */
        private int imgRes = -1;
        private View.OnClickListener textClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(int message) {
            // Resolves the string resource when this is called, using the builder's context.
            this.message = (String) context.getText(message);
            return this;
        }

        /**
         * 提示语下方的说明文字
         */
        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setImagRes(int imgRes) {
            this.imgRes = imgRes;
            return this;
        }

        public Builder setTextClickListener(View.OnClickListener listener) {
            this.textClickListener = listener;
            return this;
        }

        public SuccessDialog create() {
            final SuccessDialog dialog = new SuccessDialog(context, R.style.BaseDialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.nfc_alertdialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // The shared layout has positive and negative buttons; this dialog uses neither.
            layout.findViewById(R.id.positive_bt).setVisibility(View.GONE);
            layout.findViewById(R.id.negative_bt).setVisibility(View.GONE);
            // A null message, image or text leaves whatever the layout defines.
            if (message != null) {
                ((TextView) layout.findViewById(R.id.alertMsg)).setText(message);
            }
            if (imgRes != -1) {
                ((ImageView) layout.findViewById(R.id.alert_img)).setImageResource(imgRes);
            }
            TextView textView = (TextView) layout.findViewById(R.id.alertSubMsg);
            if (text != null) {
                textView.setText(text);
            }
            // Set even without a listener, so tapping the sub-text always closes the dialog;
            // dismiss runs before the caller's listener.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (textClickListener != null) {
                        textClickListener.onClick(v);
                    }
                }
            });
            // The top button only closes the dialog and never calls the text listener.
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
