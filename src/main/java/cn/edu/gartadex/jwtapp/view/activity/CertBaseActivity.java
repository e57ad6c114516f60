/*
 * Abstract base for screens that share the activity_common_cert layout. The layout has a
 * collapsible title and info section above a content area holding loading, error and empty views
 * and a RecyclerView. Subclasses supply initData, which the error layout's refresh button calls
 * again. They can keep their items in certs, their adapter in adapter and load failure in isError.
 * Tapping the title row fades the info section in or out and flips the arrow icon to match.
 */
package cn.edu.gartadex.jwtapp.view.activity;

import android.animation.Animator;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.view.adapter.CommonAdapter;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.ArrayList;
import java.util.List;

public abstract class CertBaseActivity extends BaseActivity {

    @BindView(R.id.cert_info_ll)
    LinearLayout infoLayout;
    @BindView(R.id.cert_title_tv)
    TextView titleTv;
    @BindView(R.id.cert_title_iv)
    ImageView titleIv;
    @BindView(R.id.cert_title_rl)
    RelativeLayout titleLayout;
    @BindView(R.id.cert_loading_view)
    LinearLayout certLoading;
    @BindView(R.id.cert_error_ll)
    LinearLayout errorLayout;
    @BindView(R.id.cert_rcv)
    RecyclerView rct;
    @BindView(R.id.cert_null_iv)
    ImageView nullIv;
    @BindView(R.id.cert_content_ll)
    LinearLayout contentLayout;

    /**
     * State left to subclasses: the items to show, their CommonAdapter, and a flag for a failed
     * load.
     */
    protected List<Object> certs = new ArrayList<>();
    protected CommonAdapter adapter;
    protected boolean isError = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before super.onCreate so that BaseActivity can bind the header
        // and the views declared above.
        setContentView(R.layout.activity_common_cert);
        super.onCreate(savedInstanceState);
        headbarLeftBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Tapping the error layout's refresh button retries by reloading data through initData.
     */
    @OnClick(R.id.cert_refresh_btn)
    protected void refresh() {
        initData();
    }

    @OnClick(R.id.cert_title_rl)
    public void toggleInfo(View v) {
        // Only GONE counts as collapsed; an INVISIBLE layout would take the fade-out branch.
        if (infoLayout.getVisibility() == View.GONE) {
            titleIv.setImageResource(R.drawable.ic_keyboard_arrow_up_24dp);
            YoYo.with(Techniques.FadeIn)
                    .duration(300)
                    .playOn(infoLayout);
            // Showing sets VISIBLE right away so that the fade-in can be seen.
            infoLayout.setVisibility(View.VISIBLE);
        } else {
            titleIv.setImageResource(R.drawable.ic_keyboard_arrow_down_24dp);
            YoYo.with(Techniques.FadeOut)
                    .duration(300)
                    .withListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            // Hiding waits until the fade-out ends before setting GONE, so the
                            // layout does not vanish before the animation plays.
                            infoLayout.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    })
                    .playOn(infoLayout);
        }
    }

    Button[] opBtns;

    LinearLayout[] opLayout;

    /**
     * Subclasses load their data here; refresh() calls it again after an error.
     */
    protected abstract void initData();
}
