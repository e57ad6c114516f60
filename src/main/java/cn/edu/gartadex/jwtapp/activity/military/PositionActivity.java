package cn.edu.gartadex.jwtapp.activity.military;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.activity.BaseActivity;
import cn.edu.gartadex.jwtapp.util.SharedPreferencesUtil;

import com.bumptech.glide.Glide;

/**
 * 场馆位置：显示场馆导览图(venueGuideMapUrl)和内部平面图(venuePlanImageUrl)。
 * "where" 为调用方，目前只有 VenuesDescActivity 传 "venues"。
 */
public class PositionActivity extends BaseActivity {

    private RelativeLayout rlBack;
    private TextView tvTitle;
    private TextView tvGuideMap;
    private ImageView ivGuideMap;
    private TextView tvPlan;
    private ImageView ivPlan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_position);
        initView();
        init();
    }

    private void initView() {
        rlBack = findViewById(R.id.rl_back);
        tvTitle = findViewById(R.id.tv_title);
        tvGuideMap = findViewById(R.id.tv_guide_map);
        ivGuideMap = findViewById(R.id.iv_guide_map);
        tvPlan = findViewById(R.id.tv_plan);
        ivPlan = findViewById(R.id.iv_plan);
    }

    private void init() {
        rlBack.setOnClickListener(view -> finish());

        if ("china".equals(SharedPreferencesUtil.getString(this, "nationality", ""))) {
            tvTitle.setText("内部平面图");
            tvGuideMap.setText("场馆导览图");
            tvPlan.setText("场馆平面图");
        } else {
            tvTitle.setText("Interior plan");
            tvGuideMap.setText("Venue guide map");
            tvPlan.setText("Venue plan");
        }

        Glide.with(this).load(getIntent().getStringExtra("venueGuideMapUrl")).into(ivGuideMap);
        Glide.with(this).load(getIntent().getStringExtra("venuePlanImageUrl")).into(ivPlan);
    }
}
