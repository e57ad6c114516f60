/*
 * Builds a modal message dialog from a fixed layout. builder() inflates it and hides every part;
 * the setters fill in text and record what was set in four flags; show() turns those flags into
 * visibility and then displays the dialog. Parts that were never set stay hidden, with two
 * fallbacks in setLayout: a default title when there is neither title nor message, and a default
 * confirm button when no button was set. A button click runs the caller's listener and then closes
 * the dialog.
 */
package cn.edu.gartadex.jwtapp.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.edu.gartadex.jwtapp.R;

/**
 * 提示对话框：标题、内容和最多两个按钮，链式设置后 show()。
 * 用法：new AlertDialog(context).builder().setGone().setMsg("...").setPositiveButton("确定", null).show()
 */
public class AlertDialog {
    private Context context;
    private Dialog dialog;
    private TextView txt_title;
    private TextView txt_msg;
    private Button btn_neg;
    private Button btn_pos;
    private ImageView img_line;

    /**
     * These flags record which parts a setter filled. setLayout reads them at show() time, and
     * setGone clears them.
     */
    private boolean showTitle = false;
    private boolean showMsg = false;
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;

    public AlertDialog(Context context) {
        this.context = context;
    }

    /**
     * Inflates the dialog view. Must be called before any setter.
     */
    public AlertDialog builder() {
        // The null parent makes the inflater ignore the root's layout_width and layout_height,
        // which is why setContentView below sets the size explicitly.
        View view = LayoutInflater.from(context).inflate(R.layout.view_alert_dialog, null);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        txt_msg = (TextView) view.findViewById(R.id.txt_msg);
        btn_neg = (Button) view.findViewById(R.id.btn_neg);
        btn_pos = (Button) view.findViewById(R.id.btn_pos);
        img_line = (ImageView) view.findViewById(R.id.img_line);
        setGone();

        dialog = new Dialog(context, R.style.BaseDialog);
        // 宽度为屏幕的85%
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // A 1080 px wide screen gives (int)(1080 × 0.85) = 918 px; the height wraps the content.
        dialog.setContentView(view, new ViewGroup.LayoutParams((int) (dm.widthPixels * 0.85),
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    /**
     * Hides the title, the message, both buttons and the divider, so only what is set afterwards
     * shows.
     */
    public AlertDialog setGone() {
        // Text and listeners set earlier are kept, and only visibility and the flags are reset.
        // Calling this after the setters therefore leaves those parts out of the layout unless
        // they are set again.
        txt_title.setVisibility(View.GONE);
        txt_msg.setVisibility(View.GONE);
        btn_neg.setVisibility(View.GONE);
        btn_pos.setVisibility(View.GONE);
        img_line.setVisibility(View.GONE);
        showTitle = false;
        showMsg = false;
        showPosBtn = false;
        showNegBtn = false;
        return this;
    }

    public AlertDialog setTitle(String title) {
        showTitle = true;
        txt_title.setText(title);
        return this;
    }

    public AlertDialog setMsg(String msg) {
        showMsg = true;
        txt_msg.setText(msg);
        return this;
    }

    /**
     * Message with spans. Clickable spans in it react to taps.
     */
    public AlertDialog setTextBuilder(CharSequence text) {
        showMsg = true;
        txt_msg.setText(text);
        // Without LinkMovementMethod, ClickableSpans receive no taps; the transparent highlight
        // removes the coloured box drawn over a tapped span.
        txt_msg.setMovementMethod(LinkMovementMethod.getInstance());
        txt_msg.setHighlightColor(Color.TRANSPARENT);
        return this;
    }

    /**
     * 内容文字使用输入文字的颜色
     */
    public AlertDialog setTextColor() {
        txt_msg.setTextColor(context.getResources().getColor(R.color.colorInputText));
        return this;
    }

    public AlertDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    /**
     * The listener may be null. Either way the dialog closes after the click.
     */
    public AlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        showPosBtn = true;
        btn_pos.setText(text);
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        return this;
    }

    public AlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        showNegBtn = true;
        btn_neg.setText(text);
        btn_neg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * This only makes views visible and never hides them, so a second show() after more setters
     * keeps whatever the first one showed.
     */
    private void setLayout() {
        // Neither title nor message: a default title stands in.
        if (!showTitle && !showMsg) {
            txt_title.setText("提示");
            txt_title.setVisibility(View.VISIBLE);
        }
        if (showTitle) {
            txt_title.setVisibility(View.VISIBLE);
        }
        if (showMsg) {
            txt_msg.setVisibility(View.VISIBLE);
        }
        // No button set: a plain "确定" that only closes the dialog.
        if (!showPosBtn && !showNegBtn) {
            btn_pos.setText("确定");
            btn_pos.setVisibility(View.VISIBLE);
            // This replaces any listener on btn_pos. The flags stay false, so every show() with no
            // button set repeats this step.
            btn_pos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        if (showPosBtn) {
            btn_pos.setVisibility(View.VISIBLE);
        }
        if (showNegBtn) {
            btn_neg.setVisibility(View.VISIBLE);
        }
        // A single button gets no divider.
        if (showPosBtn && showNegBtn) {
            img_line.setVisibility(View.VISIBLE);
        }
    }

    /**
     * setLayout must run before dialog.show() so the right views are visible on the first draw.
     */
    public void show() {
        setLayout();
        dialog.show();
    }
}
