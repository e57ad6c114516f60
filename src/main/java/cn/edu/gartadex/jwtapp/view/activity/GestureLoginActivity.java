/*
 * Checks a drawn gesture against the hash stored by CreateGestureActivity. onCreate reads the
 * stored hash and the isSetting extra once. Each finished drawing is turned into the same index
 * string, hashed and compared. A match either opens CreateGestureActivity to set a new gesture or
 * returns RESULT_OK, and this screen closes. A mismatch shows a red message and an error flash,
 * then the pattern clears. The forget button drops the gesture, logs out and sends the user to
 * LoginActivity.
 */
package cn.edu.gartadex.jwtapp.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.util.ACache;
import cn.edu.gartadex.jwtapp.util.LoginManager;
import cn.edu.gartadex.jwtapp.util.SHAUtil;
import cn.edu.gartadex.jwtapp.view.widget.lockpattern.widget.LockPatternView;

import java.util.List;

/**
 * 验证手势密码。extra "isSetting" 为 true（从设置进入）时，验证通过后进入重新设置手势；
 * 否则验证通过返回 RESULT_OK。
 */
public class GestureLoginActivity extends AppCompatActivity {
    @BindView(R.id.lockPatternView)
    LockPatternView lockPatternView;
    @BindView(R.id.messageTv)
    TextView messageTv;
    @BindView(R.id.forgetGestureBtn)
    Button forgetGestureBtn;

    private static final long CLEAR_DELAY = 600L;

    /**
     * Read once at creation. If it is null, hash.equals(null) is false, so no drawing matches.
     */
    private String gesturePassword;
    private boolean isSetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_gesture_login);
        ButterKnife.bind(this);
        gesturePassword = ACache.get(this).getAsString(CreateGestureActivity.GESTURE_PASSWORD);
        isSetting = getIntent().getBooleanExtra("isSetting", false);
        lockPatternView.setOnPatternListener(patternListener);
        messageTv.setTextColor(Color.DKGRAY);
        messageTv.setText("请绘制手势密码");
    }

    private LockPatternView.OnPatternListener patternListener = new LockPatternView.OnPatternListener() {
        @Override
        public void onPatternStart() {
            // Cancels a pending clear, so a new drawing started during the error flash is not
            // wiped.
            lockPatternView.removePostClearPatternRunnable();
        }

        @Override
        public void onPatternComplete(List<LockPatternView.Cell> pattern) {
            // Uses the same index-string conversion as CreateGestureActivity, so equal drawings
            // give equal hashes.
            String hash = SHAUtil.sha256(CreateGestureActivity.patternToString(pattern));
            if (hash.equals(gesturePassword)) {
                // In setting mode no result is set; the new CreateGestureActivity is started
                // before this screen finishes.
                if (isSetting) {
                    startActivity(new Intent(GestureLoginActivity.this, CreateGestureActivity.class));
                } else {
                    setResult(RESULT_OK);
                }
                finish();
            } else {
                // The screen stays open, and messageTv stays red while the drawing is cleared
                // after CLEAR_DELAY ms.
                messageTv.setTextColor(Color.RED);
                messageTv.setText("手势密码错误，请重新绘制");
                lockPatternView.setPattern(LockPatternView.DisplayMode.ERROR);
                lockPatternView.postClearPatternRunnable(CLEAR_DELAY);
            }
        }
    };

    /**
     * 忘记手势密码：清除手势并退出登录，用账号密码重新登录
     */
    @OnClick(R.id.forgetGestureBtn)
    void forgetGesturePasswrod() {
        // Finishes without setting a result, so a caller waiting on this screen gets no RESULT_OK.
        ACache.get(this).put(CreateGestureActivity.GESTURE_PASSWORD, "");
        LoginManager.getInstance().logout();
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
