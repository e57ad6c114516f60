/*
 * Shows a six-box code entry built in init: a row of TextView boxes with an invisible EditText
 * stacked over it. Every text change is copied char by char into the boxes and then reported to
 * the listener, so the EditText holds the code and the boxes only mirror it. showSoftInput focuses
 * that EditText and asks for the keyboard.
 */
package cn.edu.gartadex.jwtapp.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.edu.gartadex.jwtapp.R;

/**
 * 邀请码输入框：一排方格，每格显示一个字符。输入由覆盖在方格上的透明输入框接收，
 * 每次变化回调 onInput()，输满 CODE_LENGTH 位时回调 onSuccess(code)。
 */
public class InviteCodeInputView extends FrameLayout {

    private static final int CODE_LENGTH = 6;

    private EditText editText;
    /**
     * Box i shows the i-th character of the EditText's text, or stays blank past the text's
     * length.
     */
    private TextView[] boxes = new TextView[CODE_LENGTH];
    private OnInputListener onInputListener;

    public InviteCodeInputView(Context context) {
        this(context, null);
    }

    public InviteCodeInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InviteCodeInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        float density = getResources().getDisplayMetrics().density;
        // Boxes are 44dp with 6dp margins on both sides, so adjacent boxes sit 12dp apart and the
        // row needs 6 * (44 + 12) = 336dp.
        int boxSize = (int) (44 * density);
        int gap = (int) (6 * density);

        LinearLayout boxLayout = new LinearLayout(context);
        boxLayout.setOrientation(LinearLayout.HORIZONTAL);
        boxLayout.setGravity(Gravity.CENTER);
        for (int i = 0; i < CODE_LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            box.setTextColor(getResources().getColor(R.color.colorInputText));
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.WHITE);
            bg.setCornerRadius(4 * density);
            // Stroke width is 1dp, truncated to whole pixels.
            bg.setStroke((int) density, getResources().getColor(R.color.colorHint));
            box.setBackground(bg);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(boxSize, boxSize);
            lp.leftMargin = gap;
            lp.rightMargin = gap;
            boxLayout.addView(box, lp);
            boxes[i] = box;
        }
        addView(boxLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        // 透明的输入框盖在方格上，点击方格即可弹出键盘
        editText = new EditText(context);
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setTextColor(Color.TRANSPARENT);
        editText.setCursorVisible(false);
        // Long-click is disabled so no text selection or paste menu appears over the boxes.
        editText.setLongClickable(false);
        // The visible-password variation is commonly used to stop keyboards from offering
        // suggestions for the code.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        // The length filter caps the text at CODE_LENGTH, so afterTextChanged never sees more than
        // six chars.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String code = s.toString();
                for (int i = 0; i < CODE_LENGTH; i++) {
                    // Every box is rewritten on each change, which also clears the trailing boxes
                    // after a deletion.
                    boxes[i].setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
                }
                if (onInputListener == null) {
                    return;
                }
                // Fires on every change while the text is full, not just the first time; deleting
                // from six chars reports onInput again.
                if (code.length() == CODE_LENGTH) {
                    onInputListener.onSuccess(code);
                } else {
                    onInputListener.onInput();
                }
            }
        });
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Focuses the input and opens the soft keyboard once the view is attached.
     */
    public void showSoftInput() {
        // Focus is requested before the posted call so the keyboard request targets a focused
        // view.
        editText.requestFocus();
        editText.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    public void setOnInputListener(OnInputListener onInputListener) {
        this.onInputListener = onInputListener;
    }

    public interface OnInputListener {
        /**
         * 输满全部位数
         */
        void onSuccess(String code);

        /**
         * 输入变化但未输满
         */
        void onInput();
    }
}
