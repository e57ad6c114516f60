/*
 * Builds a dialog that asks for a campus card number, a card password or both. When the confirm
 * button is pressed, it checks each requested field against a fixed digit pattern and passes valid
 * values to a Callback. The Builder collects text, flags and listeners through chained setters.
 * create() then inflates the layout, shows only the requested input fields and wires the buttons.
 * Validation state lives in Builder fields that the installed click handler reads and writes at
 * click time.
 */
package cn.edu.gartadex.jwtapp.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.edu.gartadex.jwtapp.R;

import java.util.regex.Pattern;

/**
 * 绑定校园卡，输入卡密码的对话框
 */
public class BindCstDialog extends Dialog{
    public BindCstDialog(Context context) {
        super(context);
    }
    public BindCstDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private Callback callback;
        private String positiveButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;

        //输入框的规则正则表达式字符串
        String pswCheck = "^(\\d{6})$";
        /**
         * Exactly ten digits, anchored at both ends: "2019123456" matches, while "201912345" (nine
         * digits) or "20191234a6" do not. The password rule above works the same way with exactly
         * six digits.
         */
        String noCheck = "^(\\d{10})$";

        //输入框所输入的内容是否匹配
        private boolean pswStatus = true;
        /**
         * Both start true so that a field which was not requested never blocks confirmation;
         * setIsCstNo and setIsCstPsw set them to the negation of their argument.
         */
        private boolean noStatus = true;

        //检查是否匹配
        private Pattern pswPattern;
        private Pattern noPattern;

        //输入的内容
        private String noTxt;
        private String pswTxt;
        /**
         * These flags decide which input fields create() shows and the click handler checks. Both
         * default to false, in which case a confirm click goes straight to the listener.
         */
        private boolean isCstPsw;
        private boolean isCstNo;

        private EditText noEdt;
        private EditText pswEdt;
        private String notes;
        private View contentView;
        private String title;     //dialog的标题
        private LinearLayout tips;
        private Button button;

        public Builder(Context context, Callback callback){
            this.context = context;
            this.callback = callback;
        }

        public Builder setTitle(int title){
            // The resource must be plain text: getText returns a CharSequence, and a styled string
            // is not a String, so this cast would throw ClassCastException.
            this.title = (String)context.getText(title);
            return this;
        }

        public Builder setTitle(String title){
            this.title = title;
            return this;
        }

        /**
         * Set the positive button resource and it's listener
         *
         * @param positiveButtonText
         * @return
         */
        public Builder setPositiveButton(int positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = (String) context
                    .getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setIsCstNo(boolean isCstNo){
            this.isCstNo = isCstNo;
            // A requested number field starts invalid until a click finds matching input.
            // noPattern is only read by the handler when isCstNo is true, which only happens after
            // this method has compiled it.
            noStatus = !isCstNo;
            noPattern = Pattern.compile(noCheck);   //校园卡号的匹配规则
            return this;
        }

        public Builder setIsCstPsw(boolean isCstPsw){
            this.isCstPsw = isCstPsw;
            pswStatus = !isCstPsw;
            pswPattern = Pattern.compile(pswCheck);  //校园卡密码的匹配规则
            return this;
        }

        public Builder setNotes(String notes){
            this.notes = notes;
            return this;
        }

        /**
         * Visibility of the fields, title and notes are read once here, so those setters must run
         * before this call.
         */
        public BindCstDialog create(){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the bindCstDialog with the custom Theme
            final BindCstDialog dialog = new BindCstDialog(context, R.style.BaseDialog);
            View layout = inflater.inflate(R.layout.bind_cst_dialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tips = (LinearLayout)layout.findViewById(R.id.cst_has_error);

            // set the confirm button
            if (positiveButtonText != null) {
                button = (Button)layout.findViewById(R.id.bind_dialog_bt);
                button.setText(positiveButtonText);
                // Without a listener the button still shows its text but gets no click handler, so
                // no validation or callback ever runs.
                if(positiveButtonClickListener != null)
                    button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //若是输入校园卡号，获取校园卡号的输入框中的内容，通过正则表达式进行校验
                        if(isCstNo){
                            noTxt = noEdt.getText().toString();
                            if (!noPattern.matcher(noTxt).matches()) {
                                noStatus = false;
                            }
                            else {
                                noStatus = true;
                                callback.getNo(noEdt.getText().toString());
                            }
                        }

                        //若是输入校园卡密码，获取校园卡密码的输入框中的内容，通过正则表达式进行校验
                        if(isCstPsw) {
                            pswTxt = pswEdt.getText().toString();
                            if (!pswPattern.matcher(pswTxt).matches()){
                                pswStatus = false;
                            }
                            else {
                                pswStatus = true;
                                callback.getPsw(pswEdt.getText().toString());
                            }
                        }

                        //若卡密码不符合规则则显示提示
                        if(!pswStatus){
                            tips.setVisibility(View.VISIBLE);
                            TextView t = (TextView)layout.findViewById(R.id.cst_error_hint);
                            t.setText(R.string.cst_psw_error);
                        }

                        //若卡号不符合规则则显示提示
                        if(!noStatus){
                            tips.setVisibility(View.VISIBLE);
                            TextView t0 = (TextView)layout.findViewById(R.id.cst_error_hint);
                            t0.setText(R.string.cst_no_error);
                        }

                        //当输入的校园卡信息符合规则时，关闭Dialog，并回调监听方法
                        if (pswStatus && noStatus) {
                            positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                            tips.setVisibility(View.INVISIBLE);
                            dialog.dismiss();
                        }
                    }
                });
            } else {
                // if no confirm button just set the visibility to GONE
                layout.findViewById(R.id.bind_dialog_bt).setVisibility(
                        View.GONE);
            }

            // show the requested input fields
            if(isCstNo){
                // noEdt and pswEdt are assigned after the click handler is installed; the handler
                // only reads them on a later click, by which time they are set.
                noEdt = (EditText)layout.findViewById(R.id.bind_cst_no);
                noEdt.setVisibility(View.VISIBLE);
            }
            if(isCstPsw){
                pswEdt = (EditText)layout.findViewById(R.id.bind_cst_psw);
                pswEdt.setVisibility(View.VISIBLE);
            }

            if(title != null){
                TextView tv = (TextView)layout.findViewById(R.id.bind_dialog_title);
                tv.setText(title);
            }

            if(notes != null){
                TextView tv = (TextView)layout.findViewById(R.id.bind_cst_notes);
                tv.setVisibility(View.VISIBLE);
                tv.setText(notes);
            }

            // The top button closes the dialog with no validation and no call to the listener or
            // the Callback.
            layout.findViewById(R.id.bind_dialog_top_bt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            return dialog;
        }

        /**
         * 回调函数，通知调用该对话框的组件已成功输入卡
         */
        public interface Callback {

            /**
             * 获取卡号
             */
            void getNo(String no);

            /**
             * 获取密码
             */
            void getPsw(String psw);
        }
    }
}
