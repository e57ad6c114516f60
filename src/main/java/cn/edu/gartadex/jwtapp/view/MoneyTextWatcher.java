/*
 * Rewrites an EditText's text from onTextChanged whenever it breaks one of three money-format
 * rules, then moves the cursor. Each setText re-enters this watcher, but the rewritten text no
 * longer matches the rule that fired, so the recursion stops.
 */
package cn.edu.gartadex.jwtapp.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 金额输入限制：最多两位小数；首位输入“.”时补成“0.”；整数部分不能以多余的 0 开头。
 */
public class MoneyTextWatcher implements TextWatcher {
    private static final int DIGITS = 2;
    private EditText editText;

    public MoneyTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String text = s.toString();
        // 小数点后超过两位时截掉多余部分
        if (text.contains(".") && text.length() - 1 - text.indexOf(".") > DIGITS) {
            text = text.substring(0, text.indexOf(".") + DIGITS + 1);
            editText.setText(text);
            editText.setSelection(text.length());
            return;
        }
        // 首位是“.”时前面补 0
        if (text.trim().equals(".")) {
            text = "0" + text;
            editText.setText(text);
            editText.setSelection(2);
            return;
        }
        // 以 0 开头且第二位不是“.”时只保留这个 0，例如 "05" -> "0"
        if (text.startsWith("0") && text.trim().length() > 1 && text.charAt(1) != '.') {
            editText.setText(text.subSequence(0, 1));
            editText.setSelection(1);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
