/*
 * Shows a fixed advertising image with a close icon in a modal Dialog, configured through chained
 * calls. builder() must run first, because it creates the view, both ImageViews and the Dialog
 * that every other method uses; without it they throw NullPointerException.
 */
package cn.edu.gartadex.jwtapp.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.edu.gartadex.jwtapp.R;

/**
 * 广告弹窗：一张广告图和一个关闭按钮。点击图片或关闭按钮都会先执行监听，再关闭弹窗。
 */
public class AdvertisingDialog {
    private Context context;
    private Dialog dialog;
    private ImageView ivAdvertising;
    private ImageView ivClose;

    public AdvertisingDialog(Context context) {
        this.context = context;
    }

    public AdvertisingDialog builder() {
        // The view is inflated with a null parent, so the inflater ignores layout_width and
        // layout_height on the layout's root.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_advertising, null);
        ivAdvertising = (ImageView) view.findViewById(R.id.iv_advertising);
        ivClose = (ImageView) view.findViewById(R.id.iv_close);
        dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(view);
        return this;
    }

    /**
     * 显示广告图片
     */
    public AdvertisingDialog setImage() {
        // Always the same drawable; no other image can be passed in.
        ivAdvertising.setImageResource(R.mipmap.advertising_insurance);
        return this;
    }

    public AdvertisingDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    /**
     * Until this is called, tapping the image does nothing. The dismiss runs after the listener,
     * so the listener still sees the dialog showing.
     */
    public AdvertisingDialog setImageButton(final View.OnClickListener listener) {
        ivAdvertising.setOnClickListener(new View.OnClickListener() {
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

    public AdvertisingDialog setCloseButton(final View.OnClickListener listener) {
        ivClose.setOnClickListener(new View.OnClickListener() {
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

    public void show() {
        dialog.show();
    }
}
