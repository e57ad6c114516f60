/*
 * Stores the chosen nationality, "china" or "other", in shared preferences and opens the matching
 * main screen. It then finishes, so Back does not return to this choice. Other screens compare the
 * stored value with "china" to pick their language and token source.
 */
package cn.edu.gartadex.jwtapp.activity.military;

import android.content.Intent;
import android.os.Bundle;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.activity.BaseActivity;
import cn.edu.gartadex.jwtapp.activity.MainActivity;
import cn.edu.gartadex.jwtapp.util.SharedPreferencesUtil;

/**
 * 首次启动选择版本：中文版或外宾（军运会）版
 */
public class SelectGenderActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_gender);
        findViewById(R.id.btn_china).setOnClickListener(v -> select("china", MainActivity.class));
        findViewById(R.id.btn_other).setOnClickListener(v -> select("other", MilitarymainActivity.class));
    }

    private void select(String nationality, Class<?> next) {
        SharedPreferencesUtil.putString(this, "nationality", nationality);
        startActivity(new Intent(this, next));
        finish();
    }
}
