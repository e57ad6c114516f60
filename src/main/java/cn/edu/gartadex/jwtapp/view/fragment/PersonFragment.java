/*
 * Profile screen: on each resume it fills the avatar, name, verified badge, phone and login button
 * from the logged-in user, or shows placeholders when logged out. One click handler routes to
 * settings, password change, phone change, logout, gesture password and avatar change, and most of
 * these are gated by the host's isLogin(). Avatar change runs as a chain: checkPermission,
 * initFile creating the capture file and imageUri, a popup for camera or album, onActivityResult,
 * initCropFile, a 1:1 crop into tempImage.jpg, upload, then changeHeadPic. The steps pass state
 * through the imageUri, capture, cropUri and file fields, so they must run in that order.
 */
package cn.edu.gartadex.jwtapp.view.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.edu.gartadex.jwtapp.MyApplication;
import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.bean.Parameter;
import cn.edu.gartadex.jwtapp.bean.PicPath;
import cn.edu.gartadex.jwtapp.util.ACache;
import cn.edu.gartadex.jwtapp.util.BaseObserver;
import cn.edu.gartadex.jwtapp.util.ByteUtils;
import cn.edu.gartadex.jwtapp.util.LoginManager;
import cn.edu.gartadex.jwtapp.util.ParameterUtil;
import cn.edu.gartadex.jwtapp.util.RetrofitManager;
import cn.edu.gartadex.jwtapp.util.SharePreferenceUtils;
import cn.edu.gartadex.jwtapp.util.StringUtils;
import cn.edu.gartadex.jwtapp.view.activity.BaseActivity;
import cn.edu.gartadex.jwtapp.view.activity.CreateGestureActivity;
import cn.edu.gartadex.jwtapp.view.activity.ForgetPswActivity;
import cn.edu.gartadex.jwtapp.view.activity.GestureLoginActivity;
import cn.edu.gartadex.jwtapp.view.activity.QAActivity;
import cn.edu.gartadex.jwtapp.view.activity.SettingsActivity;
import cn.edu.gartadex.jwtapp.view.widget.CircleImageView;
import cn.edu.gartadex.jwtapp.view.widget.PopupWindowChangeHeadPic;

import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PersonFragment extends Fragment {
    @BindView(R.id.logout_btn)
    Button logoutBtn; // 登录登出按钮

    @BindView(R.id.head_pic)
    CircleImageView headPic; // 头像
    @BindView(R.id.my_name)
    TextView myName; // 我的名字
    @BindView(R.id.has_verify)
    TextView hasVerify;
    @BindView(R.id.my_tel)
    TextView myTel; // 我的联系方式

    /**
     * Upload progress dialog, shared by both network steps of the avatar change through
     * BaseObserver.
     */
    ProgressDialog dialog;

    String imgPath;

    private AlertDialog.Builder builder;

    /**
     * Request codes matched in onActivityResult; CROP_PHOTO is the one this class passes when it
     * starts the crop.
     */
    public static final int CROP_PHOTO = 2;
    public static final int TAKE_PHOTO = 1;
    public static final int FROM_ALBUM = 3;
    /**
     * Source image for the crop: the capture file's URI from initFile, replaced when the camera or
     * album returns its own URI.
     */
    Uri imageUri;
    File capture;
    Uri cropUri;
    /**
     * The crop output file (tempImage.jpg) that is uploaded and then deleted.
     */
    protected File file;

    private final static MediaType MEDIA_OBJECT_STREAM = MediaType.parse("application/octet-stream");
    private final static MediaType MEDIA_MULTIPART = MediaType.parse("multipart/form-data");

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_person, container, false);
        ButterKnife.bind(this, view);
        // Rebuilt with each view; touches outside it do not close it during an upload.
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("正在上传...");
        dialog.setCanceledOnTouchOutside(false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PersonFragment");
        // Runs on every resume so a login or logout made on another screen shows up here.
        initInfo();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PersonFragment");
    }

    // 从MyApplication中获得User信息，设置界面控件
    private void initInfo() {
        if ((LoginManager.getInstance().isLogined())) { // 已经登录
            // Gender picks the default avatar used when no URL exists, as the loading placeholder,
            // and when loading fails.
            boolean isMan = MyApplication.getInstance().getUserGender() == MyApplication.Gender.Man;

            imgPath = MyApplication.getInstance().getUser_2().getHeadPic();
            if (StringUtils.isNotNull(imgPath)) {
                Picasso.with(getContext()).load(imgPath)
                        .placeholder(isMan ? R.mipmap.head_man : R.mipmap.head_woman)
                        .error(isMan ? R.mipmap.head_man : R.mipmap.head_woman)
                        .into(headPic);
            } else {
                if (isMan) {
                    headPic.setImageResource(R.mipmap.head_man);
                } else {
                    headPic.setImageResource(R.mipmap.head_woman);
                }
            }

            myName.setText(MyApplication.getInstance().getUser_2().getName());
            hasVerify.setVisibility(View.VISIBLE);

            myTel.setText(MyApplication.getInstance().getUser_2().getTelephone());
            logoutBtn.setText(getString(R.string.logout));
        } else { // 未登录
            // Logged-out state resets every field, so logging out and then calling initInfo leaves
            // no user data on screen.
            headPic.setImageResource(R.mipmap.head_man);
            myName.setText("未登录");
            hasVerify.setVisibility(View.GONE);
            myTel.setText(null);
            logoutBtn.setText(getString(R.string.login));
        }
    }

    @OnClick({R.id.settings, R.id.change_psw, R.id.change_tel, R.id.logout_btn, R.id.gesture,R.id.head_pic})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.settings: //点击设置按钮

                getActivity().startActivity(new Intent(getActivity(), SettingsActivity.class));
                break;

            case R.id.change_psw: // 点击更改密码列表项

                // The cast requires the host to be a BaseActivity; change_psw, change_tel,
                // logout_btn and gesture all go through its isLogin() check.
                if (((BaseActivity)getActivity()).isLogin()) { //登陆检查
                    getActivity().startActivity(new Intent(getActivity(), ForgetPswActivity.class));
                }
                break;

            case R.id.change_tel: // 点击 更改联系方式 列表项
                if (((BaseActivity)getActivity()).isLogin()){ // 登陆检查
                    // 启动QAActivity, 将whichActivity传递过去
                    Intent i = new Intent(getActivity(), QAActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt(QAActivity.FROM_WHICH, QAActivity.FROM_CHANGE_TEL);
                    i.putExtras(bundle);
                    startActivity(i);
                }
                break;

            case R.id.logout_btn: // 点击 退出/登录 列表项
                if (((BaseActivity)getActivity()).isLogin()) { // 登陆检查
                    showDialog();
                }
                break;

            case R.id.head_pic: // 点击 头像 列表项
                // Avatar change checks LoginManager directly and shows a toast instead of calling
                // isLogin().
                if (LoginManager.getInstance().isLogined()) {
                    checkPermission();
                } else {
                    showToast("未登录！");
                }
                break;
            case R.id.gesture:
                if (((BaseActivity)getActivity()).isLogin()) {
                    String gesturePwd = ACache.get(getActivity()).getAsString("GesturePassword");
                    // With no stored gesture password (null or empty) the user creates one;
                    // otherwise GestureLoginActivity opens with isSetting true to verify the
                    // existing one.
                    if (gesturePwd == null || "".equals(gesturePwd)) {
                        startActivity(new Intent(getActivity(), CreateGestureActivity.class));
                    } else {
                        Intent intent = new Intent(getActivity(), GestureLoginActivity.class);
                        intent.putExtra("isSetting", true);
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case TAKE_PHOTO:
                // If the result carries a "data" extra, a returned URI becomes the source; with no
                // URI the thumbnail bitmap is written as JPEG at quality 100 into capture, which
                // imageUri already points to. Without that extra, imageUri from initFile stays the
                // source.
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        if (data.hasExtra("data")) {
                            if (data.getData() != null) {
                                imageUri = data.getData();
                            } else {
                                Bitmap bitmap = data.getParcelableExtra("data");
                                try {
                                    FileOutputStream fos = new FileOutputStream(capture);
                                    //将图片压缩到流中
                                    if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                                        fos.close();
                                    } else {
                                        fos.close();
                                        showToast("拍照失败");
                                        // Leaves the switch, so no crop starts when the bitmap
                                        // could not be written.
                                        break;
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    // The crop asks for a square 640x640 result written to cropUri; the read/write
                    // grant flags let the crop app open a FileProvider URI.
                    initCropFile();
                    Intent intent = new Intent("com.android.camera.action.CROP");
                    intent.setDataAndType(imageUri, "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intent.putExtra("scale", true);
                    intent.putExtra("crop", "true");
                    intent.putExtra("aspectX", 1);
                    intent.putExtra("aspectY", 1);
                    intent.putExtra("outputX", 640);
                    intent.putExtra("outputY", 640);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);// 传入目标文件
                    startActivityForResult(intent, CROP_PHOTO);
                } else {
                    // On cancel the empty capture file from initFile is removed, along with any
                    // crop file left over.
                    capture.getAbsoluteFile().delete();
                    if (file != null) {
                        file.getAbsoluteFile().delete();
                    }
                }
                break;
            case CROP_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    // The cropped image is in file; upload reads it from there.
                    upload(cropUri);
                } else {
                    if (file.exists()) {
                        file.getAbsoluteFile().delete();
                    }
                }
                break;
            case FROM_ALBUM:
                if (resultCode == Activity.RESULT_OK) {
                    // A null URI from the picker aborts with a toast before any crop file is
                    // created.
                    imageUri = data.getData();
                    if (imageUri == null) {
                        showToast("相册选取失败，请重新尝试");
                        break;
                    }
                    initCropFile();
                    Intent intent = new Intent("com.android.camera.action.CROP");
                    intent.setDataAndType(data.getData(), "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intent.putExtra("scale", true);
                    intent.putExtra("crop", "true");
                    intent.putExtra("aspectX", 1);
                    intent.putExtra("aspectY", 1);
                    intent.putExtra("outputX", 640);
                    intent.putExtra("outputY", 640);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);// 传入目标文件
                    startActivityForResult(intent, CROP_PHOTO);
                } else {
                    if (file != null && file.exists()) {
                        file.getAbsoluteFile().delete();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void checkPermission() { // 检查访问“外部存储空间”、“相机”的权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionList = null;
            // Collects only the storage and camera permissions still missing; the list stays null
            // when both are already granted.
            if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                permissionList = new ArrayList<>();
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (getActivity().checkSelfPermission(Manifest.permission.CAMERA) !=
                    PackageManager.PERMISSION_GRANTED) {
                if (permissionList == null) {
                    permissionList = new ArrayList<>();
                }
                permissionList.add(Manifest.permission.CAMERA);
            }
            // Null means nothing is missing, so the popup opens at once; otherwise request code 0
            // continues in onRequestPermissionsResult.
            if (permissionList == null) {
                initFile();
                PopupWindowChangeHeadPic.showPopupWindow(this, imageUri, capture.getAbsolutePath());
            } else {
                String[] permissionArray = new String[permissionList.size()];
                permissionList.toArray(permissionArray);
                requestPermissions(permissionArray, 0);
            }
        } else {
            // Below Android M permissions are granted at install time, so the popup opens
            // directly.
            initFile();
            PopupWindowChangeHeadPic.showPopupWindow(this, imageUri, capture.getAbsolutePath());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case 0:
                // Counts as granted only when there is at least one result and every one is
                // granted; an empty result array counts as denied.
                boolean granted = grantResults.length > 0;
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                    }
                }
                if (granted) {
                    initFile();
                    PopupWindowChangeHeadPic.showPopupWindow(this, imageUri, capture.getAbsolutePath());
                } else {
                    showToast("权限获取失败，请重新设置");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    private void grantUriPermission(Uri uri) {
        Context context = getContext();
        String packageName = getActivity().getPackageName();
        int readUriMode = Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        context.grantUriPermission(packageName, uri, readUriMode);
    }

    /**
     * Builds external storage / app image folder / a timestamp down to the second plus ".jpg". Two
     * calls in the same second share a name, and createNewFile then keeps the existing file.
     */
    private void initFile() {
        String fileName = getString(R.string.app_images_directory);
        String path = Environment.getExternalStorageDirectory() + File.separator + fileName + File.separator;
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        capture = new File(path, time + ".jpg");
        try {
            if (!capture.getParentFile().exists()) {
                capture.getParentFile().mkdirs();
            }
            capture.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= 24) {
            imageUri = FileProvider.getUriForFile(getContext(),
                    "cn.edu.gartadex.jwtapp.fileprovider", capture);
        } else {
            imageUri = Uri.fromFile(capture);
        }
    }

    private void initCropFile() {
        String fileName = getString(R.string.app_images_directory);
        String path = Environment.getExternalStorageDirectory() + File.separator + fileName + File.separator;
        file = new File(path, "tempImage.jpg");
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        cropUri = Uri.fromFile(file);
    }

    /**
     * Stops with a toast if the crop gave no URI or the crop file is gone. Otherwise it sends the
     * file as a multipart part named "file" on an io thread, and on success passes the returned
     * PicPath to changeHeadPic.
     */
    private void upload(Uri uri) {
        if (uri == null) {
            showToast("裁剪失败");
            return;
        }
        if (!file.exists()) {
            showToast("上传头像失败，请稍后再试");
            return;
        }
        try {
            dialog.show();
            RequestBody fileBody = RequestBody.create(MEDIA_MULTIPART,file);
            MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), fileBody);
            RetrofitManager
                    .getInstance(30)
                    .uploadPic(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete(new Action() {
                        @Override
                        public void run() throws Exception {
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                    })
                    .subscribe(new BaseObserver<PicPath>(getActivity(), dialog) {
                        @Override
                        public void onHandleSuccess(PicPath picPath) {
                            changeHeadPic(picPath);
                        }

                        @Override
                        public void onHandleError() {
                            showToast("头像上传失败，请稍后重试");
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Needs a PicPath with a non-null URL. It sends that PicPath, wrapped by ParameterUtil, to the
     * server, and only after the server accepts it does it update the view, the in-memory user and
     * the stored copy.
     */
    private void changeHeadPic(final PicPath picPath) {
        if (picPath != null && picPath.getUrl() != null) {
            Parameter parameter = ParameterUtil.getParameterWithData(picPath);
            RetrofitManager
                    .getInstance(20)
                    .changeHeadPic(parameter)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<Void>(getActivity(), dialog) {
                        @Override
                        public void onHandleSuccess(Void aVoid) {
                            showToast("头像上传成功");
                            Picasso.with(getContext())
                                    .load(picPath.getUrl())
                                    .into(headPic);
                            MyApplication.getInstance().getUser_2().setHeadPic(picPath.getUrl());
                            String key = "head_pic";
                            // Stored under "head_pic" after ByteUtils.reverse, so any code reading
                            // this key must apply the matching transform.
                            SharePreferenceUtils.putString(MyApplication.getInstance(), key, ByteUtils.reverse(picPath.getUrl()));

                        }

                        @Override
                        public void onHandleError() {
                            showToast("头像上传失败，请稍后重试");
                        }
                    });
        } else {
            showToast("头像上传失败，请稍后重试");
        }
    }

    /**
     * The negative button only closes the dialog; the positive one logs out and then re-runs
     * initInfo to reset the screen.
     */
    private void showDialog() {
        builder = new AlertDialog.Builder(getActivity())
                .setMessage("请问您是否确定要退出登录？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        LoginManager.getInstance().logout();
                        initInfo();
                    }
                });
        builder.show();
    }

    private Toast mToast;
    private void showToast(String message) {
        // Cancels the previous toast so a new message replaces it at once instead of queueing
        // behind it.
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
        mToast.show();
    }
}
