/*
 * Shows the details of one event opened from MatchActivity's list. onCreate copies the extras into
 * fields, binds the views and then fills them. The labels, title, event name and venue name follow
 * the stored nationality: "china" gives the Chinese names and any other value the foreign ones.
 * The time and date are cut out of eventDateTime, and the category image is loaded with Glide. The
 * button opens DrivingNavigationActivity with the venue's coordinates.
 */
package cn.edu.gartadex.jwtapp.activity.military;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.activity.BaseActivity;
import cn.edu.gartadex.jwtapp.util.SharedPreferencesUtil;
import cn.edu.gartadex.jwtapp.view.RoundImageView;

import com.bumptech.glide.Glide;

public class MatchDescActivity extends BaseActivity {

    private RelativeLayout rlBack;
    private Button btnGoPay;
    private TextView tvTitle;
    private RoundImageView img;
    private TextView tv_events;
    private TextView tv_racetime;
    private TextView tv_compentitionevents;
    private TextView tv_compentitionvenue;
    private TextView tv_venue;
    private TextView tv_time;
    private TextView tv_data;

    private String categoryUrl;
    private String eventChineseName;
    private String eventDateTime;
    private String eventForeginName;
    private String venueChineseName;
    private String venueForeignName;
    private int eventCategoryId;
    private int eventProgress;
    private int eventVenueId;

    private int id;//赛事id

    private double venueLatitude;
    private double venueLongitude;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_desc);
        // getData must run before init, because init reads the fields that getData fills.
        getData();
        initView();
        init();
    }

    /**
     * A missing string extra leaves its field null, and a missing number defaults to 0. So
     * coordinates of 0,0 are passed on if the list item did not supply them.
     */
    private void getData() {
        Intent intent=getIntent();
        categoryUrl=intent.getStringExtra("categoryUrl");
        eventChineseName=intent.getStringExtra("eventChineseName");
        eventDateTime=intent.getStringExtra("eventDateTime");
        eventForeginName=intent.getStringExtra("eventForeginName");
        venueChineseName=intent.getStringExtra("venueChineseName");
        venueForeignName=intent.getStringExtra("venueForeignName");
        eventCategoryId=intent.getIntExtra("eventCategoryId",0);
        eventProgress=intent.getIntExtra("eventProgress",0);
        eventVenueId=intent.getIntExtra("eventVenueId",0);
        id=intent.getIntExtra("id",0);
        venueLatitude=intent.getDoubleExtra("venueLatitude",0);
        venueLongitude=intent.getDoubleExtra("venueLongitude",0);
    }

    private void initView() {
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        img=findViewById(R.id.img);
        tv_racetime=findViewById(R.id.tv_racetime);
        tv_time=findViewById(R.id.tv_time);
        tv_data=findViewById(R.id.tv_data);
        tv_compentitionevents=findViewById(R.id.tv_compentitionevents);
        tv_events=findViewById(R.id.tv_events);
        tv_compentitionvenue=findViewById(R.id.tv_compentitionvenue);
        tv_venue=findViewById(R.id.tv_venue);
        btnGoPay = (Button) findViewById(R.id.btn_go_pay);
    }

    private void init() {

        // Nationality is read straight from shared preferences here rather than kept in a field,
        // since only this method uses it.
        if("china".equals(SharedPreferencesUtil.getString(MatchDescActivity.this,"nationality",""))){
            tvTitle.setText(eventChineseName);
            tv_racetime.setText("比赛时间：");
            tv_compentitionevents.setText("比赛项目：");
            tv_events.setText(eventChineseName);
            tv_compentitionvenue.setText("比赛场馆：");
            tv_venue.setText(venueChineseName);
            btnGoPay.setText("查看地图");
        }else{
            tvTitle.setText(eventForeginName);
            tv_racetime.setText("Race Time：");
            tv_compentitionevents.setText("Compentition Events：");
            tv_events.setText(eventForeginName);
            tv_compentitionvenue.setText("Compentition Venue：");
            tv_venue.setText(venueForeignName);
            btnGoPay.setText("View Map");
        }

        //赛事时间
        if(eventDateTime!=null && eventDateTime.length()>=16){
            // This expects "yyyy-MM-dd HH:mm…": characters 11–15 are "HH:mm", and the first 10,
            // with "-" replaced by "/", give "yyyy/MM/dd". A value of fewer than 16 characters
            // leaves both fields empty.
            tv_time.setText(eventDateTime.substring(11,16));
            tv_data.setText(eventDateTime.substring(0,10).replaceAll("-","/"));
        }else{
            tv_time.setText("");
            tv_data.setText("");
        }
        //赛事图
        Glide.with(this).load(categoryUrl).into(img);

        // Passes only the stored latitude and longitude to the navigation screen; neither the
        // venue name nor the venue id is sent.
        btnGoPay.setOnClickListener(view->{
            //查看导航
            Intent intent = new Intent(MatchDescActivity.this,DrivingNavigationActivity.class);
            intent.putExtra("venueLatitude",venueLatitude);
            intent.putExtra("venueLongitude",venueLongitude);
            startActivity(intent);
        });

        // Back only finishes this activity and returns to the event list below it.
        rlBack.setOnClickListener(view->finish());
    }

}
