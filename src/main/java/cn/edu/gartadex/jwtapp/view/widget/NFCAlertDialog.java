/*
 * Builds a themed alert dialog with an optional title, message, sub-message, image and divider, up
 * to two buttons, and a top close button. The Builder stores each value through chained setters,
 * where null or -1 means unset. create() inflates the layout, fills only the views whose values
 * were set, and hides any button that has no text. A button click first calls that button's
 * listener, if there is one, with the dialog and the matching DialogInterface button constant. It
 * then dismisses the dialog.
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
 * Awesome dialog with customed view represent exception
 *
 */
public class NFCAlertDialog extends Dialog {

    public NFCAlertDialog(Context context) {
        super(context);
    }

    public NFCAlertDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private String message;   //dialog上显示的提示语
        private String subMsg;       //原因语

        private String positiveButtonText;    //正向的按钮文字
        private String negativeButtonText;    //负向的按钮文字
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;
        /**
         * -1 marks that no background was asked for; each setPositiveButton and setNegativeButton
         * overload overwrites the matching field with its resId argument.
         */
        private int positiveBtnBg = -1;
        private int negativeBtnBg = -1;
        private View contentView;
        private String title;     //dialog的标题
        /**
         * -1 means no image; create() then leaves the alert_img view as the layout defines it.
         */
        private int imgRes = -1;
        /**
         * Defaults to true. create() only ever makes the divider visible, so passing false leaves
         * it as the layout declares it.
         */
        private boolean hasDivider = true;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Set the Dialog message from String
         * @param message
         * @return
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Set the Dialog message from resource
         * @param message
         * @return
         */
        public Builder setMessage(int message) {
            // The resource must resolve to plain text, since a styled CharSequence is not a String
            // and this cast would throw.
            this.message = (String) context.getText(message);
            return this;
        }

        public Builder setTitle(int title){
            this.title = (String)context.getText(title);
            return this;
        }

        public Builder setTitle(String title){
            this.title = title;
            return this;
        }

        public Builder setSubMsg(String subMsg){
            this.subMsg = subMsg;
            return this;
        }

        public Builder setSubMsg(int subMsgId){
            this.subMsg = (String)context.getText(subMsgId);
            return this;
        }

        public Builder setHasDivider(boolean hasDivider){
            this.hasDivider = hasDivider;
            return this;
        }


        public Builder setImagRes(int imgRes){
            this.imgRes = imgRes;
            return this;
        }


        /**
         * Set the positive button resource and it's listener
         *
         * @param positiveButtonText
         * @return
         */
        public Builder setPositiveButton(int positiveButtonText, DialogInterface.OnClickListener listener, int resId) {
            // Text, listener and background marker are set together, so a later call to either
            // overload replaces all three.
            this.positiveButtonText = (String) context
                    .getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            positiveBtnBg = resId;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText,
                                         DialogInterface.OnClickListener listener, int resId) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            positiveBtnBg = resId;
            return this;
        }

        public Builder setNegativeButton(int negativeButtonText,
                                         DialogInterface.OnClickListener listener, int resId) {
            this.negativeButtonText = (String) context
                    .getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            negativeBtnBg = resId;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText,
                                         DialogInterface.OnClickListener listener, int resId) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            negativeBtnBg = resId;
            return this;
        }


        /**
         * Create the custom reminderDialog
         */
        public NFCAlertDialog create() {
            // Every Builder value is read once while the views are filled, so all setters must run
            // first. Each call inflates a fresh layout and returns a separate dialog.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the reminderDialog with the custom Theme
            final NFCAlertDialog dialog = new NFCAlertDialog(context, R.style.BaseDialog);
            View layout = inflater.inflate(R.layout.nfc_alertdialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // set the positive button
            if (positiveButtonText != null) {
                ((Button) layout.findViewById(R.id.positive_bt))
                        .setText(positiveButtonText);
                // A value other than -1 gives the button the bg_refund_btn background.
                if(positiveBtnBg != -1){
                    Button btn = ((Button) layout.findViewById(R.id.positive_bt));
                    btn.setBackgroundResource(R.drawable.bg_refund_btn);
                }
                ((Button) layout.findViewById(R.id.positive_bt))
                        .setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                // A null listener is allowed; the click then only dismisses the
                                // dialog.
                                if (positiveButtonClickListener != null) {
                                    positiveButtonClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                                dialog.dismiss();
                            }
                        });
            } else {
                // if no confirm button just set the visibility to GONE
                layout.findViewById(R.id.positive_bt).setVisibility(
                        View.GONE);
            }

            // set the negative button
            if (negativeButtonText != null) {
                ((Button) layout.findViewById(R.id.negative_bt))
                        .setText(negativeButtonText);
                // Same handling as the positive button, but for the negative_bt view, with
                // BUTTON_NEGATIVE passed to the listener.
                if(negativeBtnBg != -1){
                    Button btn = ((Button) layout.findViewById(R.id.negative_bt));
                    btn.setBackgroundResource(R.drawable.bg_refund_btn);
                }
                ((Button) layout.findViewById(R.id.negative_bt))
                        .setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                if (negativeButtonClickListener != null) {
                                    negativeButtonClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                }
                                dialog.dismiss();
                            }
                        });
            } else {
                // if no cancel button just set the visibility to GONE
                layout.findViewById(R.id.negative_bt).setVisibility(
                        View.GONE);
            }


            // set the content message
            if (message != null) {
                ((TextView) layout.findViewById(R.id.alertMsg)).setText(message);
            }

            // The title and sub-message, like the message above, are written only when set, so an
            // unset one keeps the layout's default text.
            if(title != null){
                TextView tv = (TextView)layout.findViewById(R.id.dialog_title);
                tv.setText(title);
            }

            if(subMsg != null){
                TextView tv = (TextView)layout.findViewById(R.id.alertSubMsg);
                tv.setText(subMsg);
            }

            // Applied only when setImagRes was called with a value other than -1.
            if(imgRes != -1){
                ((ImageView)layout.findViewById(R.id.alert_img)).setImageResource(imgRes);

            }

            if(hasDivider)
                layout.findViewById(R.id.alert_divider).setVisibility(View.VISIBLE);

            // set the top button,dismiss the dialog
            layout.findViewById(R.id.dialog_top_bt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The top button only closes the dialog; neither button listener is called.
                    dialog.dismiss();
                }
            });

            // The dialog is returned without being shown; the caller decides when to call show().
            return dialog;
        }
    }
}
