/*
 * Second registration step that collects surname, given name, passport number, gender, nationality
 * and a passport photo, and then opens MFaceHintActivity. Nationality comes from IndexesActivity
 * through request code 888, and the photo comes from PictureSelector through
 * PictureConfig.CHOOSE_REQUEST; both results are handled in onActivityResult. The photo bytes are
 * kept in photoFront and, on submit, put into DataHolder under "photoFront", the key
 * MRegisterActivity reads, while the text values travel as Intent extras.
 */
package cn.edu.gartadex.jwtapp.activity.military;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.activity.account.AccontBaseActvity;
import cn.edu.gartadex.jwtapp.bean.DataHolder;
import cn.edu.gartadex.jwtapp.util.AppUtills;
import cn.edu.gartadex.jwtapp.util.ToastUtil;
import cn.edu.gartadex.jwtapp.view.RoundImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;

public class MRegisterTwoActivity extends AccontBaseActvity {

    private EditText et_name;
    /**
     * Displays the gender picked in the popup; it is never read back, only set.
     */
    private TextView et_verification_code;
    private EditText et_suename;
    private EditText et_no;
    private LinearLayout ll_imgtv, ll_nationality;
    /**
     * Gender text taken from the picked checkbox label; it stays empty if none is picked, and it
     * is not checked on submit.
     */
    private String sex = "";
    private RoundImageView img;
    private DataHolder dh = DataHolder.getInstance();
    private TextView tv_area;
    /**
     * Country from the nationality picker's "en" extra; empty until one is picked, and not checked
     * on submit.
     */
    private String Country = "";
    /**
     * Image bytes from the picked photo; null until a photo decodes, and required on submit.
     */
    private byte[] photoFront;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registers_two);

        initView();

    }

    private void initView() {
        // Runs on every creation, before this screen stores anything in the holder.
        DataHolder.getInstance().clData();
        ll_nationality = findViewById(R.id.ll_nationality);
        et_suename = findViewById(R.id.et_suename);
        et_name = findViewById(R.id.et_name);
        et_no = findViewById(R.id.et_no);
        ll_imgtv = findViewById(R.id.ll_imgtv);
        img = findViewById(R.id.img);
        tv_area = findViewById(R.id.tv_area);
        et_verification_code = findViewById(R.id.et_verification_code);
        ll_nationality.setOnClickListener(v -> {

            Intent intent = new Intent(MRegisterTwoActivity.this, IndexesActivity.class);
            // 888 must match the request code checked in onActivityResult.
            startActivityForResult(intent, 888);
        });
        findViewById(R.id.ll_gender).setOnClickListener(v -> showPopupWindows(v));
        findViewById(R.id.btn_register).setOnClickListener(v -> {

            // Only surname, given name, passport number and photo are required, checked in that
            // order with one toast for the first gap.
            if (et_suename.getText().toString().trim().length() == 0) {
                ToastUtil.showToast("Please enter suename！", 1);

            } else if (et_name.getText().toString().trim().length() == 0) {
                ToastUtil.showToast("Please enter given name！", 1);
            } else if (et_no.getText().toString().trim().length() == 0) {
                ToastUtil.showToast("Please enter passport no.！", 1);
            } else if (photoFront == null || photoFront.length == 0) {
                ToastUtil.showToast("Please upload your passport profile page！", 1);
            } else {

                // The image goes through the shared holder while the text fields go as extras.
                DataHolder.getInstance().setData("photoFront",photoFront);
                startActivity(
                        new Intent(MRegisterTwoActivity.this, MFaceHintActivity.class)
                                .putExtra("sueName", et_suename.getText().toString().trim())
                                .putExtra("givenName", et_name.getText().toString().trim())
                                .putExtra("gender", sex)
                                .putExtra("country", Country)
                                .putExtra("passportNo", et_no.getText().toString().trim())
                );
            }


        });

        ll_imgtv.setOnClickListener(v -> selectPicture());
        img.setOnClickListener(v -> selectPicture());
    }


    private void showPopupWindows(View v) {

        View view = LayoutInflater.from(this).inflate(R.layout.pop_gender, null);
        // Full-screen focusable popup; tapping either option closes it.
        PopupWindow popupWindow = new PopupWindow(view, -1, -1, true);
        CheckBox cb_1 = view.findViewById(R.id.cb_1);
        CheckBox cb_2 = view.findViewById(R.id.cb_2);

        cb_1.setOnClickListener(v1 -> {
            // The checkbox label itself becomes the gender value sent onward.
            sex = cb_1.getText().toString();
            et_verification_code.setText(sex);
            popupWindow.dismiss();

        });
        cb_2.setOnClickListener(v1 -> {
            sex = cb_2.getText().toString();
            et_verification_code.setText(sex);
            System.out.println("=====" + sex);
            popupWindow.dismiss();

        });
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(v);

    }


    /**
     * Picks a single image, with the camera allowed. Request code PictureConfig.CHOOSE_REQUEST must
     * match the check in onActivityResult.
     */
    private void selectPicture() {
        // compress(true) matters here, because onActivityResult only uses a result whose
        // isCompressed() is true.
        PictureSelector.create(MRegisterTwoActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(false)
                .previewVideo(false)
                .enablePreviewAudio(false)
                .isCamera(true)
                .imageFormat(".png")
                .isZoomAnim(false)
                .sizeMultiplier(0.5f)
                .compress(true)
                .isGif(false)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        System.out.println(requestCode + "========" + resultCode);

        // The nationality result is accepted only with result code 0 and non-null data.
        if (requestCode == 888 && resultCode == 0) {
            if (data == null) {
                return;
            }
            System.out.println("处理回调相关操作========" + data.getStringExtra("en"));
            Country = data.getStringExtra("en");
            tv_area.setText(Country);
        } else if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            // Single selection mode, so the first entry is the only pick.
            LocalMedia localMedia = PictureSelector.obtainMultipleResult(data).get(0);
            if (localMedia.isCompressed()) {

                // The preview shows the compressed file, while the bytes below are decoded from
                // the original path.
                Glide.with(MRegisterTwoActivity.this).load(new File(localMedia.getCompressPath())).into(img);
                ll_imgtv.setVisibility(View.GONE);
                Bitmap bitmap = BitmapFactory.decodeFile(localMedia.getPath());
                if (bitmap != null) {     //bitmap == null 作为取消操作
                    // A null bitmap leaves photoFront as it was, so without an earlier photo the
                    // submit check still fails.
                    photoFront = AppUtills.bitmapToBase64s(bitmap);
                    System.out.println("photoFront=======" + photoFront.length);
                }
            }

        }
    }
}
