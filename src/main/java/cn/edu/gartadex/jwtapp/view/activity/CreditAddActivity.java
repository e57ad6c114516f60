/*
 * Screen where a card number is typed, shown in groups of four digits and then passed to the next
 * step. A text watcher regroups the digits and keeps the cursor in place after each length change,
 * and it enables the next button only when the text holds exactly 19 characters. The next button
 * strips the spaces and passes the number in a serialized Card under the key "card". Each instance
 * stays in the static activityList, shared by all instances, from onCreate until onDestroy.
 */
package cn.edu.gartadex.jwtapp.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.bean.Card;

import java.util.LinkedList;
import java.util.List;

public class CreditAddActivity extends BaseActivity {
    public static List<Activity> activityList = new LinkedList<>();
    @BindView(R.id.credit_add_num_edt)
    EditText numEdt;
    @BindView(R.id.credit_add_next_btn)
    Button nextBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_credit_add);
        super.onCreate(savedInstanceState);
        activityList.add(this);
        headbarTitle.setText(R.string.credit_card_add);
        headbarLeftBtn.setVisibility(View.VISIBLE);
        // 卡号每四位插入一个空格
        numEdt.addTextChangedListener(new TextWatcher() {
            int beforeTextLength = 0;
            int onTextLength = 0;
            boolean isChanged = false;
            int location = 0;
            private char[] tempChar;
            private StringBuffer buffer = new StringBuffer();
            int konggeNumberB = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // Records the old length and the number of spaces before the edit, so
                // afterTextChanged can shift the cursor by the spaces it adds.
                beforeTextLength = s.length();
                if (buffer.length() > 0) {
                    buffer.delete(0, buffer.length());
                }
                konggeNumberB = 0;
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) == ' ') {
                        konggeNumberB++;
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                onTextLength = s.length();
                buffer.append(s.toString());
                // A length change on text longer than 3 characters sets isChanged. During the
                // setText in afterTextChanged, isChanged is still true, so that nested pass resets
                // it and skips regrouping, which stops the watcher from calling itself without
                // end.
                if (onTextLength != beforeTextLength) {
                    if (onTextLength > 3) {
                        if (!isChanged) {
                            isChanged = true;
                            return;
                        }
                    }
                }
                isChanged = false;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 19 is 16 digits plus the 3 separating spaces.
                if (s.toString().length() == 19) {
                    nextBtn.setEnabled(true);
                } else {
                    nextBtn.setEnabled(false);
                }
                if (isChanged) {
                    location = numEdt.getSelectionEnd();
                    int index = 0;
                    // All spaces are removed, then a space is inserted at positions 4, 9, 14 and
                    // 19 of the growing buffer, so "12345" becomes "1234 5".
                    while (index < buffer.length()) {
                        if (buffer.charAt(index) == ' ') {
                            buffer.deleteCharAt(index);
                        } else {
                            index++;
                        }
                    }
                    index = 0;
                    int konggeNumberC = 0;
                    while (index < buffer.length()) {
                        if (index == 4 || index == 9 || index == 14
                                || index == 19) {
                            buffer.insert(index, ' ');
                            konggeNumberC++;
                        }
                        index++;
                    }
                    // The cursor moves right only by the added spaces: typing a fifth digit into
                    // "1234" with the cursor at 5 adds one space and moves it to 6. When spaces
                    // are removed, the cursor is not moved back.
                    if (konggeNumberC > konggeNumberB) {
                        location += (konggeNumberC - konggeNumberB);
                    }

                    tempChar = new char[buffer.length()];
                    buffer.getChars(0, buffer.length(), tempChar, 0);
                    String str = buffer.toString();
                    // Clamped to the text length so setSelection gets a valid index.
                    if (location > str.length()) {
                        location = str.length();
                    } else if (location < 0) {
                        location = 0;
                    }
                    numEdt.setText(str);
                    Editable etable = numEdt.getText();
                    Selection.setSelection(etable, location);
                    isChanged = false;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        activityList.remove(this);
        super.onDestroy();
    }

    @OnClick(R.id.credit_add_next_btn)
    public void nextStep(View view) {
        Intent intent = new Intent(CreditAddActivity.this, CreditAddNextActivity.class);
        Card card = new Card();
        // Spaces are removed so the next screen gets only the digits.
        card.setCardnum(numEdt.getText().toString().replace(" ", ""));
        Bundle bundle = new Bundle();
        bundle.putSerializable("card", card);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
