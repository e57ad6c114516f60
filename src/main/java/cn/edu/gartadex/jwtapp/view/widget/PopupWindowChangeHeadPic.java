/*
 * Shows a popup that offers to take a photo, pick one from the gallery or cancel, for changing a
 * head picture, and dims the host window while it is open. showPopupWindow stores the fragment,
 * output Uri and file path in static fields; the private constructor then reads them to inflate,
 * bind and show the popup. Choosing an option dismisses the popup and starts the camera or the
 * picker through the fragment. The dismiss listener deletes the file at the stored path unless the
 * camera was chosen.
 */
package cn.edu.gartadex.jwtapp.view.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.gartadex.jwtapp.R;

import java.io.File;

public class PopupWindowChangeHeadPic implements View.OnClickListener{

    static Uri imageUri;
    static Fragment mFragment;
    static String img_path;
    static PopupWindow pop;
    boolean flag = true;    //弹窗消失时若不是因为拍照而消失，则删除img_path处的图片

    @BindView(R.id.take_photo)
    TextView takePhoto;

    @BindView(R.id.from_album)
    TextView fromAlbum;

    @BindView(R.id.cancel_change)
    TextView cancel;

    //用静态方法，通过工厂方法模式构造该类
    public static void showPopupWindow(Fragment fragment, Uri uri, String path){
        mFragment = fragment;
        imageUri = uri;
        img_path = path;
        // The new instance is not kept here; the listeners registered in the constructor keep it
        // reachable while the popup is shown.
        new PopupWindowChangeHeadPic();
    }

    private PopupWindowChangeHeadPic(){
        //装载布局
        LayoutInflater inflater = mFragment.getLayoutInflater();
        View v = inflater.inflate(R.layout.popupwindow_change_head, null);
        // Binding must come before initEvent, because the three TextView fields stay null until
        // ButterKnife fills them.
        ButterKnife.bind(this, v);
        initEvent();

        //按窗口宽高测量布局
        Window window = mFragment.getActivity().getWindow();
        v.measure(window.getDecorView().getWidth(), window.getDecorView().getHeight());

        pop = new PopupWindow(v,
                mFragment.getActivity().getWindow().getDecorView().getWidth(),
                v.getMeasuredHeight(), true);

        pop.setTouchable(true);
        pop.setFocusable(true);
        pop.setBackgroundDrawable(new ColorDrawable());
        pop.setAnimationStyle(R.style.anim_popwin_share);
        // Anchors the popup below the decor view's first child, then lifts it by its own height.
        pop.showAsDropDown(((ViewGroup)window.getDecorView()).getChildAt(0), 0, -pop.getHeight());
        WindowManager.LayoutParams lp = window.getAttributes();
        // Half alpha dims the activity while the popup is up; the dismiss listener restores it to
        // 1.
        lp.alpha = 0.5f;
        window.setAttributes(lp);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            window.getDecorView().setAlpha(0.5f);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if(flag){
                    File img = new File(img_path);
                    img.delete();
                }
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.alpha = 1f;
                window.setAttributes(lp);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                    window.getDecorView().setAlpha(1f);
            }
        });
    }

    //为组件添加触发的逻辑
    private void initEvent(){
        takePhoto.setOnClickListener(this);
        fromAlbum.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.take_photo:
                // flag is set before dismiss because the dismiss listener reads it to decide
                // whether to delete the file. The camera writes to imageUri, so that file must
                // survive.
                flag = false;
                pop.dismiss();
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                mFragment.startActivityForResult(intent, Activity.RESULT_FIRST_USER);
                break;

            case R.id.from_album:
                flag = true;
                pop.dismiss();
                Intent intent1 = new Intent(Intent.ACTION_PICK, null);
                intent1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                // The camera uses request code RESULT_FIRST_USER (1) and the gallery uses
                // RESULT_FIRST_USER + 2 (3), so the fragment's onActivityResult can tell the two
                // apart.
                mFragment.startActivityForResult(intent1, Activity.RESULT_FIRST_USER + 2);
                break;


            case R.id.cancel_change:
                flag = true;
                pop.dismiss();
                break;
        }
    }
}
