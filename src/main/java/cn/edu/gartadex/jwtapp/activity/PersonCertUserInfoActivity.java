/*
 * Shows the name, contact and ID of a person passed in as a JSON string extra, read-only, with a
 * back button. onCreate parses the extra into three fields, inflates the layout and binds views,
 * then renderView copies the fields into the views. The labels switch to English when the saved
 * nationality is not "china", and change to mailbox/passport wording when the contact value holds
 * an "@".
 */
package cn.edu.gartadex.jwtapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.util.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电子实名的用户个人信息页面
 */
public class PersonCertUserInfoActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "PersonCertUserInfoActivity";

    private RelativeLayout rlBack;
    private TextView tvName;
    private TextView tvTelephone;
    private TextView tvIdCard;
    private TextView tv_title;
    private TextView tv_tips;
    private TextView tv_name_title;
    private TextView tv_telephone_title;
    private TextView tv_id_card_title;

    private String name;
    private String telephone;
    private String idCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPersonInfo();
        initView();
        initListener();
        renderView();
    }

    /**
     * Reads the "personInfo" extra as a JSON object with keys "name", "tel" and "idCard". A
     * JSONException is only printed, so fields parsed before the failing key keep their values and
     * later ones stay null.
     */
    private void initPersonInfo() {
        try {
            String personInfo = getIntent().getStringExtra("personInfo");
            JSONObject jsonObject = new JSONObject(personInfo);
            name = jsonObject.getString("name");
            telephone = jsonObject.getString("tel");
            idCard = jsonObject.getString("idCard");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The layout is set here rather than in onCreate, so this must run before initListener and
     * renderView, which use the bound views.
     */
    private void initView() {
        setContentView(R.layout.activity_person_cert_user_info);

        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvTelephone = (TextView) findViewById(R.id.tv_telephone);
        tvIdCard = (TextView) findViewById(R.id.tv_id_card);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_tips = (TextView) findViewById(R.id.tv_tips);
        tv_name_title = (TextView) findViewById(R.id.tv_name_title);
        tv_telephone_title = (TextView) findViewById(R.id.tv_telephone_title);
        tv_id_card_title = (TextView) findViewById(R.id.tv_id_card_title);
    }

    private void initListener() {
        rlBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;

        }
    }

    private void renderView() {
        tvName.setText(name);
        tvTelephone.setText(telephone);
        tvIdCard.setText(idCard);

        //判断是否是海外版本，是的话就需要更换对应的语言内容
        if (!"china".equals(SharedPreferencesUtil.getString(PersonCertUserInfoActivity.this, "nationality", ""))) {
            tv_title.setText("User Information");
            tv_tips.setText("Identity information of the other party");
            tv_name_title.setText("Name : ");
            if (!telephone.contains("@")) {
                tv_telephone_title.setText("Phone : ");
                tv_id_card_title.setText("ID Card : ");
            } else {
                tv_telephone_title.setText("Mailbox : ");
                tv_id_card_title.setText("Passport No : ");
            }

        } else {
            if (telephone.contains("@")) {
                tv_telephone_title.setText("邮箱 : ");
                tv_id_card_title.setText("护照号 : ");
            }
        }
    }
}
