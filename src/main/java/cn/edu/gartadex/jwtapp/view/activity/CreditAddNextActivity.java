/*
 * Middle step of adding a card: it labels the card from the previous screen with a bank name and a
 * type, formats the phone number as it is typed, and forwards both to CreditAddCodeActivity. The
 * name and type are picked from two fixed arrays using the digits of the card number from index 12
 * onward, and are written into the Card before it is sent on. check is called from both the text
 * watcher and the checkbox listener, and it keeps next enabled only while a full number is entered
 * and the protocol box is ticked.
 */
package cn.edu.gartadex.jwtapp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.bean.Card;

/**
 * <p>添加信用卡下一步页面</p>
 */
public class CreditAddNextActivity extends BaseActivity {

    private Card card;

    private String[] cardNames = new String[]{"招商银行", "农业银行", "兴业银行"};
    private String[] cardTypes = new String[]{"信用卡", "储蓄卡"};

    @BindView(R.id.credit_add_next_type_tv)
    TextView typeTv;
    @BindView(R.id.credit_add_next_cell_edt)
    EditText cellEdt;
    @BindView(R.id.credit_add_next_protocol_cb)
    CheckBox protocolCb;
    @BindView(R.id.credit_add_next_btn)
    Button nextBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_credit_add_next);
        super.onCreate(savedInstanceState);

        CreditAddActivity.activityList.add(this);

        /*提示*/
        headbarTitle.setText(R.string.credit_card_add);
        headbarLeftBtn.setVisibility(View.VISIBLE);

        /*接收上一页面传来的卡信息*/
        card = (Card) getIntent().getSerializableExtra("card");

        /*更新卡类别*/
        String name = cardNames[Integer.valueOf(card.getCardnum().substring(12))
                % cardNames.length];
        // Both picks take the digits from index 12 to the end of the card number, modulo the array
        // length. For example, a tail of 5678 gives 5678 % 3 = 2, the third name, and 5678 % 2 =
        // 0, the first type.
        String type = cardTypes[Integer.valueOf(card.getCardnum().substring(12))
                % cardTypes.length];
        card.setCardname(name);
        card.setType(type);
        typeTv.setText(name + " " + type);

        /*格式化电话号码输入框*/
        cellEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // check runs before the empty test so that clearing the field also disables the
                // next button.
                check();
                if (charSequence == null || charSequence.length() == 0) {
                    return;
                }
                StringBuilder stringBuilder = new StringBuilder();
                for (int j = 0; j < charSequence.length(); j++) {
                    // Spaces are dropped except at input positions 3 and 8, and a space is
                    // inserted before the 4th and 9th kept characters, giving a 3-4-4 layout. For
                    // example, typing 1381 gives "138 1", and 11 digits give 13 characters.
                    if (j != 3 && j != 8 && charSequence.charAt(j) == ' ') {
                        continue;
                    } else {
                        stringBuilder.append(charSequence.charAt(j));
                    }
                    if (stringBuilder.length() == 4 || stringBuilder.length() == 9) {
                        if (stringBuilder.charAt(stringBuilder.length() - 1) != ' ') {
                            stringBuilder.insert(stringBuilder.length() - 1, ' ');
                        }
                    }
                }
                // The text is rewritten only when formatting changed it. setText fires this
                // watcher again, but on that second pass the text already matches, so the loop
                // stops.
                if (!stringBuilder.toString().equals(charSequence.toString())) {
                    int index = i + 1;
                    // i is where the edit started and i1 is how many characters were removed. If a
                    // space now sits at i, the cursor skips past it on an insert and steps back on
                    // a delete; otherwise a one-character delete leaves the cursor at i. Typing
                    // the 4th digit after "138" gives i = 3, a space at 3, and a cursor at 5.
                    if (i < stringBuilder.length() && stringBuilder.charAt(i) == ' ') {
                        if (i1 == 0) {
                            index++;
                        } else {
                            index--;
                        }
                    }else{
                        if (i1 == 1) {
                            index--;
                        }
                    }
                    cellEdt.setText(stringBuilder.toString());
                    cellEdt.setSelection(Math.min(index, stringBuilder.length()));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        /*勾选协议按钮状态改变*/
        protocolCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                check();
            }
        });
    }

    /**
     * <p>检查电话号码和协议勾选状态</p>
     */
    private void check() {
        // 13 characters means 11 digits plus the two spaces the formatter adds.
        if (cellEdt.getText().length() == 13 && protocolCb.isChecked()) {
            nextBtn.setEnabled(true);
        } else {
            nextBtn.setEnabled(false);
        }
    }

    /**
     * 点击下一步，传递card和电话号码到下一页
     * @param v .
     */
    @OnClick(R.id.credit_add_next_btn)
    public void next(View v) {

        Intent intent = new Intent(this, CreditAddCodeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("card", card);
        intent.putExtras(bundle);
        // The display spaces are removed, so the next screen receives the plain 11 digits.
        intent.putExtra("cellphone", cellEdt.getText().toString().replace(" ", ""));
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        CreditAddActivity.activityList.remove(this);
        super.onDestroy();
    }

}
