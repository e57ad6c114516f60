/*
 * Shows one venue's details, rebuilt from the intent extras sent by the venue list, in Chinese or
 * English depending on the stored nationality. The plan link opens PositionActivity only when both
 * the guide map and plan image URLs are present, and otherwise shows a toast. The event link opens
 * MatchActivity and the map button opens DrivingNavigationActivity with the venue's coordinates.
 */
package cn.edu.gartadex.jwtapp.activity.military;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.activity.BaseActivity;
import cn.edu.gartadex.jwtapp.activity.military.model.VenueAreaBean;
import cn.edu.gartadex.jwtapp.util.SharedPreferencesUtil;
import cn.edu.gartadex.jwtapp.util.ToastUtil;
import cn.edu.gartadex.jwtapp.view.RoundImageView;

import com.bumptech.glide.Glide;

public class VenuesDescActivity extends BaseActivity{
    private RoundImageView img;
    private RelativeLayout rlTitleBar;
    private RelativeLayout rlBack;
    private TextView tvTitle;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private Button btnGoPay;
    /**
     * Filled from the extras at the end of init. The click listeners read it when they run, so
     * they see the filled values even though they are registered first.
     */
    private VenueAreaBean.DataBean dataBean = new VenueAreaBean.DataBean();
    /**
     * "china" selects Chinese text; any other value, including the empty default, selects English.
     */
    private String nationality;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_venues_desc);
        initView();
        init();
    }

    private void initView() {
        rlTitleBar = findViewById(R.id.rl_title_bar);
        rlBack = findViewById(R.id.rl_back);
        tvTitle = findViewById(R.id.tv_title);
        img = findViewById(R.id.img);
        tv1 = findViewById(R.id.tv_1);
        tv2 = findViewById(R.id.tv_2);
        tv3 = findViewById(R.id.tv_3);
        btnGoPay = findViewById(R.id.btn_go_pay);
        // Read here so that it is set before init chooses the language and the tv2 handler picks
        // its toast text.
        nationality = SharedPreferencesUtil.getString(this,"nationality","");
    }

    private void init() {
        rlBack.setOnClickListener(view -> finish());
        tv2.setOnClickListener(view -> {
            // Both URLs are required; if either is null or empty, only a toast in the chosen
            // language is shown.
            if(TextUtils.isEmpty(dataBean.getVenueGuideMapUrl())||TextUtils.isEmpty(dataBean.getVenuePlanImageUrl())){
                if("china".equals(nationality)){
                    ToastUtil.showToast("该信息暂未公布，敬请期待。",1);
                }else{
                    ToastUtil.showToast("This information has not been released yet. Please look forward to it.",1);
                }
            }else {
                Intent intent = new Intent(VenuesDescActivity.this, PositionActivity.class);
                intent.putExtra("where","venues");
                intent.putExtra("venueGuideMapUrl", dataBean.getVenueGuideMapUrl());
                intent.putExtra("venuePlanImageUrl", dataBean.getVenuePlanImageUrl());
                startActivity(intent);
            }
        });
        tv3.setOnClickListener(view -> startActivity(new Intent(this, MatchActivity.class).putExtra("where","venuesdesc").putExtra("venueAreaId",dataBean.getId())));
        btnGoPay.setOnClickListener(view -> {
            startActivity(new Intent(this, DrivingNavigationActivity.class)
                    .putExtra("venueLongitude",dataBean.getVenueLongitude())
                    .putExtra("venueLatitude",dataBean.getVenueLatitude()));
        });

        // Missing extras fall back to 0 for ints and 0.0 for doubles, and to null for strings.
        // Null URLs then lead the tv2 handler into its toast branch.
        dataBean.setId(getIntent().getIntExtra("id",0));
        dataBean.setVenueAreaId(getIntent().getIntExtra("venueAreaId",0));
        dataBean.setVenueBigIconUrl(getIntent().getStringExtra("venueBigIconUrl"));
        dataBean.setVenueChineseName(getIntent().getStringExtra("venueChineseName"));
        dataBean.setVenueChineseSports(getIntent().getStringExtra("venueChineseSports"));
        dataBean.setVenueForeignName(getIntent().getStringExtra("venueForeignName"));
        dataBean.setVenueForeignSports(getIntent().getStringExtra("venueForeignSports"));
        dataBean.setVenueGuideMapUrl(getIntent().getStringExtra("venueGuideMapUrl"));
        dataBean.setVenueLatitude(getIntent().getDoubleExtra("venueLatitude",0.00));
        dataBean.setVenueLongitude(getIntent().getDoubleExtra("venueLongitude",0.00));
        dataBean.setVenuePlanImageUrl(getIntent().getStringExtra("venuePlanImageUrl"));
        dataBean.setVenueRad(getIntent().getDoubleExtra("venueRad",0.00));
        dataBean.setVenueSmallIconUrl(getIntent().getStringExtra("venueSmallIconUrl"));


        // Only the venue name and sports switch between the Chinese and foreign fields; the link
        // and button labels are fixed strings in each language.
        if("china".equals(nationality)){
            tvTitle.setText(dataBean.getVenueChineseName());
            tv1.setText(dataBean.getVenueChineseSports());
            tv2.setText("内部平面图");
            tv3.setText("赛事安排");
            btnGoPay.setText("查看地图");
        }else{
            tvTitle.setText(dataBean.getVenueForeignName());
            tv1.setText(dataBean.getVenueForeignSports());
            tv2.setText("Interior plan");
            tv3.setText("Event arrangement");
            btnGoPay.setText("View Map");
        }
        // Glide loads the big icon URL into the round image view without blocking onCreate.
        Glide.with(this).load(dataBean.getVenueBigIconUrl()).into(img);
    }
}
