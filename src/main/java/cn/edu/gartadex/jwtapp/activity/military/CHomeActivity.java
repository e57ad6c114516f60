/*
 * Builds the military home screen. It shows a medal table cut to three rows, today's events, a
 * local banner and a clock line. initView binds the views and writes the fixed labels and date
 * lines, then calls the loaders. setData1 and setData2 post to the backend, and their callbacks
 * refill medalModelList and data2 in place before telling the adapters. setData3 fills
 * bannerItemList before initBanner hands it to the banner. The list rows and header panels open
 * detail, medal, match and help screens.
 */
package cn.edu.gartadex.jwtapp.activity.military;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.activity.BaseActivity;
import cn.edu.gartadex.jwtapp.activity.military.adapter.MatchAdapter;
import cn.edu.gartadex.jwtapp.activity.military.adapter.MedalAdapter;
import cn.edu.gartadex.jwtapp.activity.military.model.GamesBean;
import cn.edu.gartadex.jwtapp.activity.military.model.MedalListBean;
import cn.edu.gartadex.jwtapp.bean.BannerItem;
import cn.edu.gartadex.jwtapp.util.HTTPUtil;
import cn.edu.gartadex.jwtapp.util.ToastUtil;
import cn.edu.gartadex.jwtapp.view.WrapContentListView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.loader.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CHomeActivity extends BaseActivity {
    private RelativeLayout rl_back;

    private ImageView img_1, img_2, img_3;
    private TextView tv_2, tv_3, tv_4, tv_5, tv_6, tv_7, tv_8, tv_9,tv_noData,tv_help;
    private Banner banner;
    private WrapContentListView lv_1,lv_2;

    private MedalAdapter adapter1;
    private MatchAdapter adapter2;

    /**
     * Passed to adapter1 when it is built, and setData1 refills this same list object in place.
     */
    private List<MedalListBean.DataBean> medalModelList = new ArrayList<>();
    /**
     * Backs adapter2, and the row-click handler reads from it by position, so rows and list
     * entries must stay in the same order.
     */
    private List<GamesBean.DataBean> data2 = new ArrayList<>();
    /**
     * Filled by setData3, and it must already hold its items when initBanner passes it to the
     * banner.
     */
    private List<BannerItem> bannerItemList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //判断系统版本
        if(Build.VERSION.SDK_INT>=19){
            //透明状态栏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.fragment_red);
        initView();
    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);

        img_1 = findViewById(R.id.img_1);
        img_2 = findViewById(R.id.img_2);
        img_3 = findViewById(R.id.img_3);

        tv_2 = findViewById(R.id.tv_2);
        tv_3 = findViewById(R.id.tv_3);
        tv_4 = findViewById(R.id.tv_4);
        tv_5 = findViewById(R.id.tv_5);
        tv_6 = findViewById(R.id.tv_6);
        tv_7 = findViewById(R.id.tv_7);
        tv_8 = findViewById(R.id.tv_8);
        tv_9 = findViewById(R.id.tv_9);
        tv_noData = findViewById(R.id.tv_noData);
        tv_help = findViewById(R.id.tv_helps);

        img_1.setImageResource(R.mipmap.left_white);
        img_1.setVisibility(View.GONE);
        img_2.setVisibility(View.GONE);
        img_3.setVisibility(View.GONE);

        tv_help.setVisibility(View.VISIBLE);
        tv_2.setText("奖牌榜");
        tv_4.setText("更多");
        tv_5.setText("国家/地区");
        tv_6.setText("总数");
        tv_7.setText("今日赛事");
        tv_9.setText("更多");

        // Shows yesterday's date, and Calendar.add rolls over month and year, so on the first of a
        // month it gives the last day of the month before.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
        //统计截止到昨天
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);
        String dateString = formatter.format(calendar.getTime());
        String[] date = dateString.split("/");
        // Parsing the day to an int drops its leading zero, so "07" shows as 7, while the month
        // keeps its zero, as in "03".
        int day = Integer.parseInt(date[2]);
        tv_3.setText("统计截止时间 " + date[0] + "/" + date[1] + "/" + day);
        SimpleDateFormat formatter2 = new SimpleDateFormat("yy/MM/dd HH:mm:ss");
        String date2 = formatter2.format(new Date());
        tv_8.setText("当前时间为北京时间 " + date2);
        //banner数据
        banner = findViewById(R.id.banner);

        // The order matters: setData3 must fill bannerItemList before initBanner reads it, while
        // setData1 and setData2 only start requests.
        setData1();
        setData2();
        setData3();
        initBanner();

        lv_1 = findViewById(R.id.lv_1);
        lv_2 = findViewById(R.id.lv_2);

        adapter1 = new MedalAdapter(this, medalModelList);
        lv_1.setAdapter(adapter1);

        adapter2 = new MatchAdapter(CHomeActivity.this, data2);
        lv_2.setAdapter(adapter2);

        // position indexes data2, the same list adapter2 draws from, and each field of that event
        // is copied into extras for MatchDescActivity.
        lv_2.setOnItemClickListener((parent, itemView, position, id) -> {
            Intent intent = new Intent(CHomeActivity.this, MatchDescActivity.class);
            GamesBean.DataBean modle = data2.get(position);
            intent.putExtra("categoryUrl", modle.getCategoryUrl());
            intent.putExtra("eventCategoryId", modle.getEventCategoryId());
            intent.putExtra("eventChineseName", modle.getEventChineseName());
            intent.putExtra("eventDateTime", modle.getEventDateTime());
            intent.putExtra("eventForeginName", modle.getEventForeginName());
            intent.putExtra("eventProgress", modle.getEventProgress());
            intent.putExtra("eventVenueId", modle.getEventVenueId());
            intent.putExtra("id", modle.getId());
            intent.putExtra("venueChineseName", modle.getVenueChineseName());
            intent.putExtra("venueForeignName", modle.getVenueForeignName());
            intent.putExtra("venueLatitude", modle.getVenueLatitude());
            intent.putExtra("venueLongitude", modle.getVenueLongitude());
            startActivity(intent);
        });

        findViewById(R.id.rl_1).setOnClickListener(v -> {
            startActivity(new Intent(CHomeActivity.this, MedalActivity.class));
        });

        findViewById(R.id.rl_2).setOnClickListener(v -> {
            // The extra "type" is "1" when MatchActivity is opened from this panel.
            startActivity(new Intent(CHomeActivity.this, MatchActivity.class).putExtra("type","1"));
        });

        // img_1 is hidden above, so closing the screen normally goes through rl_back.
        findViewById(R.id.img_1).setOnClickListener(v -> {
            finish();
        });
        findViewById(R.id.tv_helps).setOnClickListener(v -> {
            startActivity(new Intent(CHomeActivity.this, SeekHelpActivity.class));
        });
        rl_back.setVisibility(View.VISIBLE);

        rl_back.setOnClickListener(v -> {
            finish();
        });
    }

    //奖牌榜
    private void setData1() {
        Map<String, Object> map = new HashMap<>();
        // The page number is sent under the key "currPage", and page 1 is asked for.
        map.put("currPage", 1);

        HTTPUtil.post("https://app.backend.example:8443/service/medal/getMedalByPage", map, new HTTPUtil.CallBack() {
            @Override
            public void onSuccess(Response<String> stringResponse) {
                try {
                    // A body that cannot be parsed, or a null data list, throws, and the catch
                    // only logs it, so the old rows stay.
                    MedalListBean bean = new Gson().fromJson(stringResponse.body(),MedalListBean.class);
                    if (bean.getCode() == 1) {
                        medalModelList.clear();
                        for (MedalListBean.DataBean modle : bean.getData()) {
                            // The loop still walks every entry but keeps only the first three in
                            // server order; if the server returns five, rows 4 and 5 are skipped.
                            if (medalModelList.size() < 3) {
                                medalModelList.add(modle);
                            }
                        }
                        adapter1.notifyDataSetChanged();

                    } else {

                        // Any code other than 1 leaves the previous rows as they were and only
                        // shows a toast.
                        ToastUtil.showToast("No data available for the time being", Toast.LENGTH_LONG);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> stringResponse) {
                ToastUtil.showToast("server time-out！", Toast.LENGTH_LONG);
            }
        });
    }

    //获取今日的赛事
    private void setData2() {
        Map<String, Object> params = new HashMap<>();
        // The event filter is today's date as yyyy-MM-dd, unlike the yyyy/MM/dd used for the
        // label, and the page is sent under "curPage".
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = formatter.format(new Date());
        params.put("eventDateTime", dateString);
        params.put("curPage", 1);

        HTTPUtil.post("https://app.backend.example:8443/service/event/getEventsByCondition", params, new HTTPUtil.CallBack() {
            @Override
            public void onSuccess(Response<String> stringResponse) {
                try {
                    Gson gson = new Gson();
                    // Cleared only on success, so a failed parse or an error code leaves the list
                    // as it was.
                    GamesBean modle = gson.fromJson(stringResponse.body(), GamesBean.class);
                    if (modle.getCode() == 1) {
                        data2.clear();
                        for (GamesBean.DataBean modeEntity : modle.getData()) {
                            data2.add(modeEntity);
                        }
                        // When the list is empty the visibility of lv_2 and tv_noData is left as
                        // the layout set it.
                        if(data2.size()>0){
                            lv_2.setVisibility(View.VISIBLE);
                            tv_noData.setVisibility(View.GONE);
                        }
                        adapter2.notifyDataSetChanged();

                    }else {
                        modle.getCode();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> stringResponse) {
                ToastUtil.showToast("服务器超时！", Toast.LENGTH_LONG);
            }
        });
    }

    //banner本地数据
    private void setData3() {
        // The size check stops a second call from adding three more items.
        if(bannerItemList.size()==0){
            for (int i = 0; i < 3; i++) {
                // All three items carry the same string, so the list here only sets how many
                // slides there are.
                BannerItem modle = new BannerItem("2131624176");
                bannerItemList.add(modle);
            }
        }
    }
    private void initBanner() {
        System.out.println("图片集合和banner绑定======" + bannerItemList.size());
        //设置banner样式
        banner.setImages(bannerItemList).setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // The item is cast but not used, and every slide loads the same R.mipmap.m_banner
                // resource.
                BannerItem itemData = (BannerItem) path;
                Glide.with(CHomeActivity.this).load(R.mipmap.m_banner).into(imageView);
            }
        }).setBannerStyle(BannerConfig.CIRCLE_INDICATOR).setIndicatorGravity(BannerConfig.RIGHT).start();
    }
}
