/*
 * Shows the signed-in user's avatar, real name and nickname from the User singleton, and lets the
 * user pick a new avatar and save it with the nickname in one request. Tapping the avatar opens a
 * full-screen popup whose camera or gallery choice starts PictureSelector with CHOOSE_REQUEST.
 * onActivityResult then stores the compressed image path in filePath and previews it.
 * saveAvatarAndNick checks the nickname, turns filePath into JPEG bytes with bitmap2Bytes and
 * posts them through HTTPUtil, and handleUploadResponse acts on the server's result code. filePath
 * is the only state shared between picking and saving; while it is empty, no image bytes are sent.
 */
package cn.edu.gartadex.jwtapp.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.bean.Parameter;
import cn.edu.gartadex.jwtapp.bean.User;
import cn.edu.gartadex.jwtapp.util.AppInfoUtil;
import cn.edu.gartadex.jwtapp.util.HTTPUtil;
import cn.edu.gartadex.jwtapp.util.LogUtil;
import cn.edu.gartadex.jwtapp.util.ParameterUtil;
import cn.edu.gartadex.jwtapp.util.ToastUtil;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.lzy.okgo.model.Response;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * title: 个人信息界面
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tag passed to LogUtil when the server reports a malformed request body.
     */
    private static final String TAG = "UserInfoActivity";

    private RelativeLayout rlBack;

    private CircleImageView civUserAvatar;

    private TextView tvRealName;

    private EditText etNickName;

    private Button btnSave;

    /* 布局加载器 */
    private LayoutInflater inflater;

    /* 选择照片PopupWindow */
    private PopupWindow selectPhotoPopupWindow;

    private View popView_select_photo;

    /**
     * Path of the compressed image from the last accepted pick. It is set only in
     * onActivityResult; the empty default makes saveAvatarAndNick send a zero-length byte array
     * instead of an image.
     */
    private String filePath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();

        initListener();

        inflater = LayoutInflater.from(this);
        // Inflated once with a null root, so the same view and popup are reused every time the
        // popup is shown.
        popView_select_photo = inflater.inflate(R.layout.popview_select_photo, null);
        // Sized MATCH_PARENT in both directions, so the popup fills the window rather than
        // wrapping its content.
        selectPhotoPopupWindow = new PopupWindow(popView_select_photo, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
    }

    private void initView() {
        // Must run before the findViewById calls below, which would otherwise find nothing.
        setContentView(R.layout.activity_user_info);

        rlBack = findViewById(R.id.rl_back);

        civUserAvatar = findViewById(R.id.civ_user_avatar);

        tvRealName = findViewById(R.id.tv_real_name);

        etNickName = findViewById(R.id.et_nick_name);

        btnSave = findViewById(R.id.btn_save);

        /* 设置头像 */
        if (User.getInstance().getHeadPic() != null) {
            Glide.with(this).load(User.getInstance().getHeadPic()).into(civUserAvatar);
        } else {
            civUserAvatar.setImageResource(R.mipmap.ic_my_default_avatar);
        }

        /* 设置真实姓名 */
        if (User.getInstance().getName() != null) {
            tvRealName.setText(User.getInstance().getName());
        } else {
            tvRealName.setText("未实名");
        }

        /* 设置昵称 */
        if (User.getInstance().getNickName() != null) {
            etNickName.setText(User.getInstance().getNickName());
        } else {
            // The placeholder is written into the editable field itself. It is non-empty and short
            // enough to pass the checks in saveAvatarAndNick, so saving without editing submits it
            // as the nickname.
            etNickName.setText("昵称未设置");
        }
    }

    private void initListener() {
        rlBack.setOnClickListener(this);

        civUserAvatar.setOnClickListener(this);

        btnSave.setOnClickListener(this);
    }

    /**
     * title: 展示选择照片操作PopupWindow
     */
    @SuppressLint({"InflateParams", "SetTextI18n"})
    private void showSelectPhotoPopupWindow() {

        // The popup's views are looked up and their listeners reattached on every show; all four
        // route back to this activity's onClick.
        ImageView toHidePhotoPopIv = popView_select_photo.findViewById(R.id.toHidePhotoPop_iv);
        TextView takePhotoTv = popView_select_photo.findViewById(R.id.takePhoto_tv);
        TextView chooseFromAlbumTv = popView_select_photo.findViewById(R.id.chooseFromAlbum_tv);
        TextView cancelPhotoTv = popView_select_photo.findViewById(R.id.cancel_photo_tv);

        toHidePhotoPopIv.setOnClickListener(this);
        takePhotoTv.setOnClickListener(this);
        chooseFromAlbumTv.setOnClickListener(this);
        cancelPhotoTv.setOnClickListener(this);

        /* showAtLocation(View parent, int gravity, int x, int y) */
        selectPhotoPopupWindow.showAtLocation(btnSave, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.civ_user_avatar:
                showSelectPhotoPopupWindow();
                break;
            case R.id.btn_save:
                saveAvatarAndNick();
                break;
            case R.id.takePhoto_tv:
                // Camera route: square (1:1) crop with a circular overlay, then compression. The
                // result comes back to onActivityResult under CHOOSE_REQUEST. The popup is
                // dismissed right after launching.
                PictureSelector.create(this)
                        .openCamera(PictureMimeType.ofImage())
                        .previewImage(true)
                        .enableCrop(true)
                        .showCropFrame(true)
                        .circleDimmedLayer(true)
                        .compress(true)
                        .withAspectRatio(1, 1)//圆形头像必须为1：1
                        .minimumCompressSize(100)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                selectPhotoPopupWindow.dismiss();
                break;
            case R.id.chooseFromAlbum_tv:
                /* 打开多图选择配置 */
                PictureSelector.create(UserInfoActivity.this)
                        .openGallery(PictureMimeType.ofImage())//只选图片
                        .maxSelectNum(1)
                        .minSelectNum(1)
                        .imageSpanCount(4)
                        .withAspectRatio(1, 1)//圆形头像必须为1：1
                        .isCamera(false)
                        .circleDimmedLayer(true)
                        .compress(true)
                        .enableCrop(true)//是否开启图片裁剪功能
                        .showCropGrid(true)//是否显示裁剪网格
                        .minimumCompressSize(100)//大于多少kb，该值为大于等于
                        .selectionMode(PictureConfig.SINGLE)//SINGLE（单选）or MULTIPLE（多选）
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                selectPhotoPopupWindow.dismiss();
                break;
            case R.id.toHidePhotoPop_iv:
            // The popup's own image view and its cancel text both only close the popup.
            case R.id.cancel_photo_tv:
                selectPhotoPopupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A pick that is cancelled or fails is ignored, so filePath and the preview keep their
        // earlier values.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    //图片、视频、音频选择结果回调
                    List<LocalMedia> localMediaList = PictureSelector.obtainMultipleResult(data);
                    //此刻是否已经压缩
                    if (localMediaList.get(0).isCompressed()) {
                        // If the first item is not marked compressed, this branch is skipped:
                        // filePath keeps its previous value and the avatar view is not updated.
                        filePath = localMediaList.get(0).getCompressPath();
                        File file = new File(filePath);
                        // Only a local preview; nothing is uploaded until the save button is
                        // pressed.
                        Glide.with(this).load(file).into(civUserAvatar);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Encodes the bitmap as JPEG and lowers the quality until the size is at most 30 in whole
     * kilobytes (length/1024, so anything under 31744 bytes passes) or the quality runs out.
     */
    private byte[] bitmap2Bytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        // Example: a first pass of 120000 bytes gives 117 > 30, so the loop encodes again at 100,
        // then 95, 90 and so on. If even quality 5 is too large, options drops to 0 and the
        // quality-5 bytes are returned.
        while (baos.toByteArray().length / 1024 > 30 && options > 0) {  //循环判断如果压缩后图片是否大于30kb,大于继续压缩
            // Without the reset, compress would append to the earlier bytes and the measured size
            // would only grow.
            baos.reset();   //重置baos即清空baos
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            options -= 5;  //每次都减少5
        }
        byte[] bytes = baos.toByteArray();
        return bytes;
    }


    /**
     * title: 保存头像和昵称
     */
    private void saveAvatarAndNick() {
        /* 检查昵称是否正确 */
        String nickName = etNickName.getText().toString().trim();
        // The text is trimmed first, so a nickname made only of spaces is rejected here.
        if (TextUtils.isEmpty(nickName)) {
            ToastUtil.showToast("昵称不能为空！", Toast.LENGTH_LONG);
            return;
        }
        // length() counts UTF-16 units: ten Chinese characters pass, and eleven letters of any
        // kind fail.
        if (nickName.length() > 10) {
            ToastUtil.showToast("昵称最多为10个字符！", Toast.LENGTH_LONG);
            return;
        }

        // Shown only after validation, so the early returns never leave a dialog open. Both HTTP
        // callbacks hide it.
        showProgressDialog("个人信息提交中");

        byte[] picbyte = new byte[0];
        /* 头像不为空 */
        if (!TextUtils.isEmpty(filePath)) {
            // The whole picked file is decoded and then re-encoded by bitmap2Bytes to bring it
            // near 30 KB.
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            picbyte = bitmap2Bytes(bitmap);
        }

        Map<String, Object> data = new HashMap<>();
        // The "url" key carries the raw image bytes (possibly empty) alongside the trimmed
        // nickname.
        data.put("url", picbyte);
        data.put("nickName", nickName);

        // The request envelope holds the app version code, the session token from User and the
        // data map. ParameterUtil.toMap converts it into the map form that HTTPUtil.post takes.
        Parameter parameter = new Parameter<Map<String, Object>>();
        parameter.setVersionCode(AppInfoUtil.getVersionCode(this));
        parameter.setToken(User.getInstance().getToken());
        parameter.setData(data);

        /* 上传头像昵称接口URL */
        String url = "https://app.example:8443/api/user/v2/uploadHeadPic";

        HTTPUtil.post(url, ParameterUtil.toMap(parameter), new HTTPUtil.CallBack() {
            @Override
            public void onSuccess(Response<String> response) {
                hideProgressDialog();
                handleUploadResponse(response);
            }

            @Override
            public void onError(Response<String> response) {
                hideProgressDialog();
                // Any error callback is reported to the user as a server timeout.
                ToastUtil.showToast("服务器超时！", Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * Reads "code" from the JSON body and acts on 114, 1, -1 and 100; other codes do nothing. A
     * body that is not JSON, or lacks "code" or the success fields, throws JSONException, which is
     * only printed; the dialog was already hidden by the caller.
     */
    private void handleUploadResponse(Response<String> response) {
        try {
            String body = response.body();
            JSONObject responseJSON = new JSONObject(body);
            int errorCode = responseJSON.getInt("code");
            switch (errorCode) {
                case 114:
                    /* 文件上传异常！ */
                    ToastUtil.showToast("文件上传异常！", Toast.LENGTH_LONG);
                    break;
                case 1:
                    /* 上传成功 */
                    JSONObject data = responseJSON.getJSONObject("data");
                    /* 获取昵称和头像链接 */
                    String nickName = data.getString("nickName");
                    String headPic = data.getString("headPic");
                    /* 设置下单例中的昵称和头像链接 */
                    User.getInstance().setNickName(nickName);
                    User.getInstance().setHeadPic(headPic);
                    /* 清理缓存 */
                    PictureFileUtils.deleteCacheDirFile(this);
                    ToastUtil.showToast("上传成功！", Toast.LENGTH_SHORT);
                    // Closes this screen after success, returning to whatever started it.
                    finish();
                    break;
                case -1:
                    /* 跳转登录界面 */
                    startActivity(new Intent(UserInfoActivity.this, LoginActivity.class));
                    break;
                case 100:
                    /* 请求体JSON字符串格式异常！ */
                    LogUtil.e(TAG, "请求体JSON字符串格式异常！");
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
