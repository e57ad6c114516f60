/*
 * Full-screen image viewer that pages through a list of image paths and starts at a chosen index.
 * onCreate reads the "array_photo" list and the "photo_itme" index from the intent and fills the
 * activity's dataPaths field. It then attaches a pager adapter that loads each path with Glide
 * into a PhotoView. A "current/total" title is refreshed on each page selection. A tap on a photo
 * or the back key finishes the screen with a fade transition.
 */
package cn.edu.gartadex.jwtapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.util.AppUtills;
import cn.edu.gartadex.jwtapp.view.pic.ImageExplorerViewPager;
import cn.edu.gartadex.jwtapp.view.pic.PhotoView;
import cn.edu.gartadex.jwtapp.view.pic.PhotoViewAttacher;

import com.bumptech.glide.Glide;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

public class PhotoLookGesturesActivity extends Activity implements ViewPager.OnPageChangeListener {
    private ImageExplorerViewPager viewPager;
    /**
     * Starts as an empty list so the size checks work when no "array_photo" extra is supplied; the
     * extra replaces it when present.
     */
    private ArrayList<String> dataPaths = new ArrayList<>();

    private TextView tittle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusStyle(PhotoLookGesturesActivity.this, R.color.none_color);
        setContentView(R.layout.activity_image_gestures);
        Intent intent = getIntent();
        // The start index arrives as a string extra and is parsed here. A null or non-numeric
        // value makes parseInt throw.
        int photo_itme = Integer.parseInt(intent.getStringExtra("photo_itme"));
        if (intent.getStringArrayListExtra("array_photo") != null) {
            dataPaths = intent.getStringArrayListExtra("array_photo");
        }

        System.out.println("==photo_itme===="+dataPaths.get(0));

        viewPager = (ImageExplorerViewPager)findViewById(R.id.image_explorer_viewpager);
        viewPager.setOnPageChangeListener(this);
        viewPager.setLocked(false);

        tittle = (TextView)findViewById(R.id.image_explorer_tittle);

        // Set before the adapter exists, so getCurrentItem is 0 and the title reads "1/N". Once
        // setCurrentItem moves to another page, onPageSelected rewrites it. For example,
        // "photo_itme" of "2" with 5 paths ends as "3/5".
        tittle.setText((viewPager.getCurrentItem()+1)+"/"+dataPaths.size());

        SamplePagerAdapter adapter = new SamplePagerAdapter(dataPaths);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(photo_itme);

    }

    /**
     * viewpaper适配器
     */
    class SamplePagerAdapter extends PagerAdapter {

        /**
         * The list argument is not stored; getCount and instantiateItem read the activity's
         * dataPaths field directly.
         */
        public SamplePagerAdapter(List<String> paths) {
        }

        @Override
        public int getCount() {
            return dataPaths == null ? 0 : dataPaths.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position)throws OutOfMemoryError {
            // A new PhotoView is built for each page and added to the container. destroyItem
            // removes it again, and isViewFromObject matches by identity because the view itself
            // is the page key.
            PhotoView photoView = new PhotoView(PhotoLookGesturesActivity.this);
            photoView.getPhotoViewAttacher().setOnImageClickListener(new PhotoViewAttacher.OnImageClickListener() {
                @Override
                public void doClick() {
                }
            });

            Glide.with(PhotoLookGesturesActivity.this)
                    .load(dataPaths.get(position) )
                    .into(photoView);


            // A tap on the view or on the image both lead to doExit, so either touch closes the
            // viewer.
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doExit();
                }
            });

            photoView.getPhotoViewAttacher().setOnImageClickListener(new PhotoViewAttacher.OnImageClickListener() {
                @Override
                public void doClick() {
                    doExit();
                }
            });
            // The page is added to the container before it is returned; PagerAdapter requires
            // instantiateItem to do both.
            container.addView(photoView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * ViewPager的监听
     */
    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }
    @Override
    public void onPageSelected(int arg0) {

        // The index is 0-based, so 1 is added for display. Page 0 of 4 shows "1/4".
        tittle.setText((viewPager.getCurrentItem()+1)+"/"+dataPaths.size());
    }

    /**
     * 退出当前页面
     */
    public void doExit(){
        // overridePendingTransition is called right after finish so the exit uses the fade
        // animations instead of the default transition.
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * 对应物理按键的监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default back handling does not run a second
        // time alongside doExit.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 设置透明状态栏
    public void setStatusStyle(Activity activity, int Color){
        // Translucent status is only requested on API 19 and above. The tint manager then colours
        // the status bar from the given colour resource on every version.
        if (Build.VERSION.SDK_INT >= 19) {
            AppUtills.setTranslucentStatus(true,activity);
        }
        SystemBarTintManager tintManager=new SystemBarTintManager(activity);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintColor(activity.getResources().getColor(Color));
    }
}
