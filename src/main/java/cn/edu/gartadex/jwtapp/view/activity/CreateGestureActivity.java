/*
 * Lets the user set a gesture password by drawing the same pattern twice. The first accepted
 * drawing is kept in chosenPattern and shown on the indicator. A matching second drawing is turned
 * into an index string by patternToString, hashed with SHA-256 and stored in ACache, and then the
 * screen closes. A drawing that is too short or does not match shows a red message and flashes in
 * error mode before it is cleared. The reset button drops the first drawing so the flow restarts,
 * and GestureLoginActivity reuses patternToString to hash patterns the same way.
 */
package cn.edu.gartadex.jwtapp.view.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.util.ACache;
import cn.edu.gartadex.jwtapp.util.SHAUtil;
import cn.edu.gartadex.jwtapp.view.widget.lockpattern.widget.LockPatternIndicator;
import cn.edu.gartadex.jwtapp.view.widget.lockpattern.widget.LockPatternView;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置手势密码：绘制两次一致后，把手势的 SHA-256 存入 ACache 的 "GesturePassword"
 */
public class CreateGestureActivity extends AppCompatActivity {
    @BindView(R.id.lockPatterIndicator)
    LockPatternIndicator lockPatternIndicator;
    @BindView(R.id.lockPatternView)
    LockPatternView lockPatternView;
    @BindView(R.id.resetBtn)
    Button resetBtn;
    @BindView(R.id.messageTv)
    TextView messageTv;

    /** ACache 中手势密码的键，PersonFragment 据此判断是否已设置 */
    public static final String GESTURE_PASSWORD = "GesturePassword";
    /**
     * A first drawing with fewer cells is rejected. For example, 3 connected cells shows an error
     * and chosenPattern stays null.
     */
    private static final int MIN_CELL_COUNT = 4;
    /**
     * Milliseconds an error pattern stays on screen before postClearPatternRunnable clears it.
     */
    private static final long CLEAR_DELAY = 600L;

    // 第一次绘制的手势，为 null 表示还未绘制
    private List<LockPatternView.Cell> chosenPattern;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_gesture);
        ButterKnife.bind(this);
        lockPatternView.setOnPatternListener(patternListener);
        showMessage("请绘制手势密码", false);
    }

    private LockPatternView.OnPatternListener patternListener = new LockPatternView.OnPatternListener() {
        @Override
        public void onPatternStart() {
            // Cancels a pending delayed clear, so a new drawing started during the error flash is
            // not wiped.
            lockPatternView.removePostClearPatternRunnable();
        }

        @Override
        public void onPatternComplete(List<LockPatternView.Cell> pattern) {
            if (chosenPattern == null) {
                if (pattern.size() < MIN_CELL_COUNT) {
                    showError("至少连接" + MIN_CELL_COUNT + "个点，请重新绘制");
                    return;
                }
                // Stores its own copy of the cells. The second drawing is not length-checked
                // because it must equal this one, which already has at least four cells.
                chosenPattern = new ArrayList<>(pattern);
                lockPatternIndicator.setIndicator(chosenPattern);
                lockPatternView.clearPattern();
                showMessage("请再次绘制手势密码", false);
            } else if (patternToString(chosenPattern).equals(patternToString(pattern))) {
                // Only the SHA-256 of the index string is stored, under the key that
                // GestureLoginActivity reads.
                ACache.get(CreateGestureActivity.this).put(GESTURE_PASSWORD, SHAUtil.sha256(patternToString(pattern)));
                Toast.makeText(CreateGestureActivity.this, "手势密码设置成功", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                // chosenPattern is kept, so the user can retry the second drawing; only the reset
                // button discards it.
                showError("与上次绘制不一致，请重新绘制");
            }
        }
    };

    /**
     * 重新设置：清除第一次绘制的手势
     */
    @OnClick(R.id.resetBtn)
    void resetLockPattern() {
        chosenPattern = null;
        lockPatternIndicator.setDefaultIndicator();
        lockPatternView.clearPattern();
        showMessage("请绘制手势密码", false);
    }

    /**
     * Shows red text and an error flash, then clears the drawing after CLEAR_DELAY ms unless a new
     * drawing cancels the clear.
     */
    private void showError(String message) {
        showMessage(message, true);
        lockPatternView.setPattern(LockPatternView.DisplayMode.ERROR);
        lockPatternView.postClearPatternRunnable(CLEAR_DELAY);
    }

    private void showMessage(String message, boolean error) {
        messageTv.setTextColor(error ? Color.RED : Color.DKGRAY);
        messageTv.setText(message);
    }

    /**
     * 手势转为格子序号(0-8)串
     */
    static String patternToString(List<LockPatternView.Cell> pattern) {
        StringBuilder sb = new StringBuilder();
        for (LockPatternView.Cell cell : pattern) {
            sb.append(cell.getIndex());
        }
        return sb.toString();
    }
}
