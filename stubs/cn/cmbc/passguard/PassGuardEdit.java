/* Stand-in for the CMBC PassGuard SDK (proprietary, no Maven coordinates): a plain password EditText using the system keyboard; there is no encryption engine, so the outputs are the typed text and its length. */
package cn.cmbc.passguard;

import android.content.Context;
import android.graphics.Rect;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class PassGuardEdit extends EditText {
    private Pattern inputPattern;
    private Pattern matchPattern;
    private int maxLength = -1;
    private boolean numberPad;
    private doAction showAction;
    private doAction hideAction;

    public PassGuardEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused) {
            showKeyboard();
        } else {
            StopPassGuardKeyBoard();
        }
    }

    // Settings of the vendor keyboard and cipher with no counterpart here; accepted and ignored.

    public void setWatchOutside(boolean watchOutside) {
    }

    public void setShowPassword(boolean showPassword) {
    }

    public void setSymbolKeyboardDisplay(boolean display) {
    }

    public void setEncrypt(boolean encrypt) {
    }

    public void setButtonPress(boolean buttonPress) {
    }

    public void setCipherKey(String cipherKey) {
    }

    public void setPublicKey(int type, String publicKey, String signature) {
    }

    public void setMaxLength(int length) {
        maxLength = length;
        applyFilters();
    }

    /** A regex each typed character must match, e.g. "[0-9]"; other characters are dropped. */
    public void setInputRegex(String regex) {
        inputPattern = regex == null ? null : Pattern.compile(regex);
        applyFilters();
    }

    /** The regex the whole input must match for checkMatch(). */
    public void setMatchRegex(String regex) {
        matchPattern = regex == null ? null : Pattern.compile(regex);
    }

    public void useNumberPad(boolean use) {
        numberPad = use;
    }

    /** Applies the settings: a hidden-text field, with the number pad when asked and only digits may be typed. */
    public void initPassGuardKeyBoard() {
        boolean digitsOnly = inputPattern == null || !inputPattern.matcher("a").matches();
        if (numberPad && digitsOnly) {
            setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        } else {
            setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        applyFilters();
    }

    private void applyFilters() {
        List<InputFilter> filters = new ArrayList<>();
        if (inputPattern != null) {
            final Pattern pattern = inputPattern;
            filters.add(new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                           int dstart, int dend) {
                    SpannableStringBuilder kept = new SpannableStringBuilder();
                    for (int i = start; i < end; i++) {
                        char c = source.charAt(i);
                        if (pattern.matcher(String.valueOf(c)).matches()) {
                            kept.append(c);
                        }
                    }
                    return kept.length() == end - start ? null : kept;
                }
            });
        }
        if (maxLength >= 0) {
            filters.add(new InputFilter.LengthFilter(maxLength));
        }
        setFilters(filters.toArray(new InputFilter[0]));
    }

    /** The entered password (plain text: no encryption engine here). */
    public String getOutput1() {
        return getText().toString();
    }

    /** The number of characters entered. */
    public int getOutput3() {
        return getText().length();
    }

    public void clear() {
        setText("");
    }

    public boolean inputEqualsWith(PassGuardEdit other) {
        return other != null && getOutput1().equals(other.getOutput1());
    }

    /** Whether the input matches the regex from setMatchRegex; true when none is set. */
    public boolean checkMatch() {
        return matchPattern == null || matchPattern.matcher(getOutput1()).matches();
    }

    public void setKeyBoardShowAction(doAction action) {
        showAction = action;
    }

    public void setKeyBoardHideAction(doAction action) {
        hideAction = action;
    }

    /** The height of the window area the keyboard covers now, 0 when none is shown. */
    public int getKeyBoardHeight() {
        View root = getRootView();
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        return Math.max(0, root.getHeight() - visible.bottom);
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
        }
        if (showAction != null) {
            showAction.doActionFunction();
        }
    }

    /** Hides the keyboard and runs the hide action. */
    public void StopPassGuardKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
        if (hideAction != null) {
            hideAction.doActionFunction();
        }
    }
}
