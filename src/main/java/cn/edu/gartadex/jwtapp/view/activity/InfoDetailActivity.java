/*
 * Displays one information item that the launching intent passes under INFO_ITEM: its title,
 * formatted time, content and an optional picture, which is loaded with Picasso.
 */
package cn.edu.gartadex.jwtapp.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.bean.Information;
import cn.edu.gartadex.jwtapp.util.TimeUtil;

import com.squareup.picasso.Picasso;

public class InfoDetailActivity extends BaseActivity {
    public static final String INFO_ITEM = "INFO_ITEM";
    @BindView(R.id.info_detail_photo_iv)
    ImageView photoIv;
    @BindView(R.id.info_detail_title_tv)
    TextView titleTv;
    @BindView(R.id.info_detail_time_tv)
    TextView timeTv;
    @BindView(R.id.info_detail_content_tv)
    TextView contentTv;

    private Information info = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, and the BaseActivity header views are used only
        // after that call.
        setContentView(R.layout.activity_info_detail);
        super.onCreate(savedInstanceState);

        headbarLeftBtn.setVisibility(View.VISIBLE);
        headbarTitle.setText(R.string.infomation_title);

        // The caller must put a Serializable Information under INFO_ITEM; without it info is null
        // and the next line fails.
        info = (Information) getIntent().getSerializableExtra(INFO_ITEM);

        titleTv.setText(info.getTitle());
        timeTv.setText(TimeUtil.formatDateString(info.getTime()));
        contentTv.setText(info.getContent());
        // A null or empty picture hides the image view completely, so no blank space is left for
        // it.
        if (TextUtils.isEmpty(info.getPicture())) {
            photoIv.setVisibility(View.GONE);
        } else {
            Picasso.with(this).load(info.getPicture()).into(photoIv);
        }
    }
}
