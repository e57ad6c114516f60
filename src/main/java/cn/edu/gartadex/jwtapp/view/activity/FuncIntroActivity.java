/*
 * Static help screen: the intro layout is set before the base onCreate runs, then the header gets
 * its title and a visible left button.
 */
package cn.edu.gartadex.jwtapp.view.activity;

import android.os.Bundle;
import android.view.View;

import cn.edu.gartadex.jwtapp.R;

/**
 * @ClassName: FuncIntroActivity
 * @Description:  功能介绍界面
 */

public class FuncIntroActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_func_intro);
        super.onCreate(savedInstanceState);
        headbarTitle.setText(R.string.func_intro);
        headbarLeftBtn.setVisibility(View.VISIBLE);
    }
}
