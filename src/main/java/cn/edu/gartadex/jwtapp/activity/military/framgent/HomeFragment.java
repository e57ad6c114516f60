/*
 * Builds the home screen of the military section: a medal list cut to its first three entries, a
 * list of events requested for today's date, a three-page banner, and buttons for QR scanning and
 * for showing the user's own code. onCreateView caches the host activity and its sliding pane,
 * wires the views in initView, and then starts two asynchronous requests whose callbacks refill
 * lists that the adapters share. Scan results come back through onActivityResult and are parsed as
 * JSON. Their "type" field then routes them either to a face-verification screen or to a signed
 * POST, whose reply code becomes a toast or, for A3, a confirmation dialog. The login token and
 * registration status from the Users singleton gate scanning, code display and the handling of
 * typed codes.
 */
package cn.edu.gartadex.jwtapp.activity.military.framgent;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.activity.DeptA3QrCodeDisplayActivity;
import cn.edu.gartadex.jwtapp.activity.FaceHintActivity;
import cn.edu.gartadex.jwtapp.activity.QrcodeScanActivity;
import cn.edu.gartadex.jwtapp.activity.military.MLoginActivity;
import cn.edu.gartadex.jwtapp.activity.military.MQrcodeDisplayActivity;
import cn.edu.gartadex.jwtapp.activity.military.MatchActivity;
import cn.edu.gartadex.jwtapp.activity.military.MatchDescActivity;
import cn.edu.gartadex.jwtapp.activity.military.MedalActivity;
import cn.edu.gartadex.jwtapp.activity.military.MilitarymainActivity;
import cn.edu.gartadex.jwtapp.activity.military.adapter.MatchAdapter;
import cn.edu.gartadex.jwtapp.activity.military.adapter.MedalAdapter;
import cn.edu.gartadex.jwtapp.activity.military.model.GamesBean;
import cn.edu.gartadex.jwtapp.activity.military.model.MedalListBean;
import cn.edu.gartadex.jwtapp.activity.military.view.MySlidingPaneLayout;
import cn.edu.gartadex.jwtapp.bean.BannerItem;
import cn.edu.gartadex.jwtapp.bean.Users;
import cn.edu.gartadex.jwtapp.util.HMACSHA256;
import cn.edu.gartadex.jwtapp.util.HTTPUtil;
import cn.edu.gartadex.jwtapp.util.MQTTResolveUtil;
import cn.edu.gartadex.jwtapp.util.ToastUtil;
import cn.edu.gartadex.jwtapp.view.WrapContentListView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.lzy.okgo.model.Response;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment implements View.OnClickListener {
    /**
     * Set in onCreateView by casting getActivity(), so this fragment must be hosted by
     * MilitarymainActivity or the cast throws; the signed-request paths use it for the progress
     * dialog.
     */
    private MilitarymainActivity activity;
    private ImageView img_1, img_2;
    private WrapContentListView lv_1, lv_2;
    private TextView tv_3, tv_8, tv_noData;
    private MedalAdapter adapter1;  // 奖牌榜adapter
    /**
     * This list object is the one handed to adapter1, so it must be changed in place (clear/add)
     * and followed by notifyDataSetChanged; assigning a new list would leave the adapter showing
     * the old one.
     */
    private List<MedalListBean.DataBean> medalModelList = new ArrayList<>();
    private MatchAdapter adapter2;
    /**
     * Backs adapter2 and is also indexed directly by the item-click listener, so a row position
     * maps straight to an entry here.
     */
    private List<GamesBean.DataBean> data2 = new ArrayList<>();
    private Banner banner;
    /**
     * Filled by setData3 before initBanner hands it to the banner; its size decides how many pages
     * the banner shows.
     */
    private List<BannerItem> bannerItemList = new ArrayList<>();
    /**
     * Looked up in the activity's view tree, not the fragment's, so the host layout must contain
     * R.id.sl; onClick checks it before doing anything else.
     */
    private MySlidingPaneLayout slidingPaneLayout;

    public HomeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_red, container, false);
        activity = (MilitarymainActivity) getActivity();
        slidingPaneLayout = activity.findViewById(R.id.sl);
        // The dpp view falls to the default case in onClick, so its only effect is closing the
        // pane when it is open.
        view.findViewById(R.id.dpp).setOnClickListener(this);
        // initView must run before setData1 and setData2, because their callbacks use adapter1,
        // adapter2, lv_2 and tv_noData.
        initView(view);
        setData1();
        setData2();
        // setData3 must precede initBanner so the banner receives a non-empty list.
        setData3();
        initBanner();
        return view;
    }


    private void initView(View view) {
        banner = view.findViewById(R.id.banner);
        img_1 = view.findViewById(R.id.img_1);
        img_2 = view.findViewById(R.id.img_2);

        lv_1 = view.findViewById(R.id.lv_1);
        lv_2 = view.findViewById(R.id.lv_2);
        tv_noData = view.findViewById(R.id.tv_noData);
        tv_noData.setText("No data available for the time being");

        tv_3 = view.findViewById(R.id.tv_3);
        tv_8 = view.findViewById(R.id.tv_8);
        SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");// 设置日期格式
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);//取前一天的日期
        // The date is one day before now, so the label shows the day before the current one.
        String day = df.format(yesterday.getTime());
        String[] split = day.split("/");
        // Parsing the day part to int drops its leading zero, so a day field of 05 prints as 5
        // while the month keeps its zero.
        int str = Integer.parseInt(split[2]);
        tv_3.setText("Statistical Deadline " + split[0] + "/" + split[1] + "/" + str);

        SimpleDateFormat df3 = new SimpleDateFormat("yy/MM/dd HH:mm:ss");// 设置日期格式
        // Captured once when the view is built; nothing in this class refreshes tv_8 afterwards.
        String day3 = df3.format(new Date());// new Date()为获取当前系统时间
        tv_8.setText("Current Time " + day3);

        view.findViewById(R.id.rl_1).setOnClickListener(this);
        view.findViewById(R.id.rl_2).setOnClickListener(this);

//奖牌榜
        adapter1 = new MedalAdapter(getContext(), medalModelList);
        lv_1.setAdapter(adapter1);
//最近比赛
        adapter2 = new MatchAdapter(getContext(), data2);
        lv_2.setAdapter(adapter2);
//菜单
        img_1.setOnClickListener(this);
        // The click position indexes data2 directly and copies twelve fields of the chosen event
        // into extras. The key strings are the contract with the detail screen, so renaming one
        // here needs the same change where it is read.
        lv_2.setOnItemClickListener((parent, view1, position, id) -> {
            Intent intent = new Intent(getActivity(), MatchDescActivity.class);
            GamesBean.DataBean dataBean = data2.get(position);

            {
                intent.putExtra("categoryUrl", dataBean.getCategoryUrl());
                intent.putExtra("eventCategoryId", dataBean.getEventCategoryId());
                intent.putExtra("eventChineseName", dataBean.getEventChineseName());
                intent.putExtra("eventDateTime", dataBean.getEventDateTime());
                intent.putExtra("eventForeginName", dataBean.getEventForeginName());
                intent.putExtra("eventProgress", dataBean.getEventProgress());
                intent.putExtra("eventVenueId", dataBean.getEventVenueId());
                intent.putExtra("id", dataBean.getId());
                intent.putExtra("venueChineseName", dataBean.getVenueChineseName());
                intent.putExtra("venueForeignName", dataBean.getVenueForeignName());
                intent.putExtra("venueLatitude", dataBean.getVenueLatitude());
                intent.putExtra("venueLongitude", dataBean.getVenueLongitude());
            }
            startActivity(intent);

        });
        // Without a login token the user is sent to the login screen instead of the scanner, so
        // resolveQrcodeContent is only reached by logged-in users.
        view.findViewById(R.id.img_2).setOnClickListener(v -> {
            if (TextUtils.isEmpty(Users.getInstance().getToken())) {
                startActivity(new Intent(getContext(), MLoginActivity.class));
            } else {
                scanQrCode();
            }
        });

        // Showing one's own code needs both a token and a registration status of exactly "1"; any
        // other status, including null, gives the under-review toast.
        view.findViewById(R.id.img_3).setOnClickListener(v -> {
            if (TextUtils.isEmpty(Users.getInstance().getToken())) {
                startActivity(new Intent(getContext(), MLoginActivity.class));
            } else if ("1".equals(Users.getInstance().getRegisterStatus())) {
                startActivity(new Intent(getContext(), MQrcodeDisplayActivity.class));
            } else {
                ToastUtil.showToast("Account is under review!",Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * 扫描Qrcode二维码
     */
    private void scanQrCode() {
        // forSupportFragment routes the result back to this fragment's onActivityResult, and the
        // request code given here must match the one checked there. The scan times out after 15000
        // ms.
        IntentIntegrator.forSupportFragment(this)
                .setOrientationLocked(false)
                .setCaptureActivity(QrcodeScanActivity.class)
                .setPrompt("")
                .setRequestCode(0xc0de)
                .setTimeout(15000)
                .initiateScan();
    }

    @Override
    public void onClick(View v) {
        // An open pane swallows the click: the tap only closes it, and the tapped item's action
        // does not run until the next click.
        if (slidingPaneLayout.isOpen()) {
            slidingPaneLayout.closePane();
        } else {
            switch (v.getId()) {
                case R.id.img_1:
                    slidingPaneLayout.openPane();

                    break;
                case R.id.rl_1://奖牌榜
                    startActivity(new Intent(getActivity(), MedalActivity.class));
                    break;
                case R.id.rl_2://比赛赛事
                    // The "type" extra "1" is the only value this class passes to MatchActivity.
                    startActivity(new Intent(getActivity(), MatchActivity.class).putExtra("type", "1"));
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * 奖牌榜
     */
    private void setData1() {
        // Requests only the first page; the callback then keeps just the first three entries of
        // that page.
        HashMap<String, Object> params = new HashMap<>();
        params.put("currPage", 1);
        HTTPUtil.post("https://app.backend.example:8443/portal/medal/getMedalByPage", params, new HTTPUtil.CallBack() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    Gson gson = new Gson();
                    // Any exception thrown while parsing or reading the bean, including an
                    // unparsable body, lands in the catch below. It is only printed, with no
                    // toast, and the list keeps whatever it held before.
                    MedalListBean bean = gson.fromJson(response.body(), MedalListBean.class);
                    if (bean.getCode() == 1) {
                        medalModelList.clear();
                        // The loop walks every entry but adds only while fewer than three are
                        // held; with five entries the list ends with entries one to three, and
                        // with two it holds both.
                        for (MedalListBean.DataBean bean1 : bean.getData()) {
                            if (medalModelList.size() < 3) {
                                medalModelList.add(bean1);
                            }
                        }
                        adapter1.notifyDataSetChanged();
                    } else {
                        // Any code other than 1 leaves the previous list on screen and only shows
                        // a toast.
                        ToastUtil.showToast("No data available for the time being", Toast.LENGTH_LONG);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                ToastUtil.showToast("server time-out！", Toast.LENGTH_LONG);

            }
        });
    }

    /**
     * 最近比赛
     */
    private void setData2() {
        Map<String, Object> params = new HashMap<>();
        params.put("curPage", 1);
        String day3 = new SimpleDateFormat("yyyy-MM-dd").format(new Date());// new Date()为获取当前系统时间
        // The current date in yyyy-MM-dd form is sent as the eventDateTime filter, so the result
        // depends on the device clock.
        params.put("eventDateTime", day3);
        HTTPUtil.post("https://app.backend.example:8443/portal/event/getEventsByCondition", params, new HTTPUtil.CallBack() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    Gson gson = new Gson();
                    // The list is cleared only on success. A failed parse or an error code
                    // therefore leaves it as it was.
                    GamesBean gamesBean = gson.fromJson(response.body(), GamesBean.class);
                    if (gamesBean.getCode() == 1) {
                        data2.clear();
                        for (GamesBean.DataBean dataBean : gamesBean.getData()) {
                            data2.add(dataBean);
                        }
                        // Visibility is changed only when entries arrived; with an empty result
                        // lv_2 and tv_noData keep whatever visibility they already had.
                        if (data2.size() > 0) {
                            lv_2.setVisibility(View.VISIBLE);
                            tv_noData.setVisibility(View.GONE);
                        }
                        adapter2.notifyDataSetChanged();
                    } else {
                        int code = gamesBean.getCode();  // 错误码
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                ToastUtil.showToast("server time-out！", Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * 设置banner图
     */
    private void setData3() {
        // Fills only when empty, so a second onCreateView on the same fragment instance does not
        // add three more items to the retained list.
        if (bannerItemList.size() == 0) {
            for (int i = 0; i < 3; i++) {
                // Every item gets the same string; the loader below ignores it and always loads
                // the same local image, so the items only set the page count.
                BannerItem bannerItem = new BannerItem("2131624176");
                bannerItemList.add(bannerItem);
            }
        }

    }

    /**
     * 轮播适配器
     */
    private void initBanner() {
        System.out.println("图片集合和banner绑定======" + bannerItemList.size());
        banner.setImages(bannerItemList)
                .setImageLoader(new ImageLoader() {
                    @Override
                    public void displayImage(Context context, Object path, ImageView imageView) {
                        // The path object is each BannerItem from bannerItemList; the image shown
                        // does not depend on it.
                        BannerItem item = (BannerItem) path;
                        // Glide is bound to the cached activity, so loads follow the activity's
                        // lifecycle rather than the fragment's.
                        Glide.with(activity).load(R.mipmap.m_banner).into(imageView);
                    }
                })

                .setBannerStyle(1)
                .setIndicatorGravity(7)
                .start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for the scan request code are handled; results for other request codes go
        // no further than the first super call.
        if (requestCode == 0xc0de) {
            IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            if (scanResult != null) {
                // A null content string from the zxing result is treated as the user cancelling
                // the scan.
                if (scanResult.getContents() == null) {
                    ToastUtil.showToast("Cancel Scanning", Toast.LENGTH_LONG);
                } else {
                    resolveQrcodeContent(scanResult.getContents());
                }
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }

    }

    /**
     * 解析二维码中的内容
     *
     * @param contents 二维码的内容
     */
    private void resolveQrcodeContent(String contents) {
        try {
            JSONObject jsonObject = new JSONObject(contents);
            // Both keys are read up front, but "type" is tested first, so a code carrying both
            // keys takes the "type" path.
            boolean qrType = jsonObject.has("qrType");
            boolean type = jsonObject.has("type");
            if (type) {

                // A logged-in user whose registration status is not "1" is stopped here, before
                // any handler or network call runs.
                if (!"1".equals(Users.getInstance().getRegisterStatus())) {
                    ToastUtil.showToast("Account is under review!",Toast.LENGTH_LONG);
                    return;
                }
                handleV2QrType(contents);
            } else if (qrType) {

            } else {
                ToastUtil.showToast("The two-dimensional code format is invalid!", Toast.LENGTH_LONG);
            }
        } catch (JSONException e) {
            // Content that is not a JSON object, such as a plain URL, ends here with the same
            // toast as JSON lacking both keys.
            ToastUtil.showToast("The two-dimensional code format is invalid!", Toast.LENGTH_LONG);
        }
    }


    /**
     * 处理V2版本的二维码信息
     *
     * @param contents 二维码中的内容：json字符串
     */
    private void handleV2QrType(String contents) {
        try {
            JSONObject jsonObject = new JSONObject(contents);
            // getString throws JSONException if "type" is absent; that exception, and any type
            // value other than the four listed, are dropped without a message.
            String type = jsonObject.getString("type");
            switch (type) {
                case "A4":
                    handleV2PersonQrType(contents);
                    break;
                case "A1":
                    handleV2DepGetQrType(contents);
                    break;
                case "A2":
                    handleV2DepPushQrType(contents);
                    break;
                case "A3":
                    handleV2DepShowQrType(contents);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理A1二维码
     *
     * @param contents 二维码的内容
     */
    private void handleV2DepGetQrType(String contents) {
        try {
            JSONObject jsonObject = new JSONObject(contents);
            // face decides the path: "1" hands off to face verification, "0" sends the signed
            // request now, and any other value does nothing. A missing face or dept field throws
            // JSONException, which is only printed.
            String face = jsonObject.getString("face");
            switch (face) {
                case "1"://支持面容识别
                    Intent intent = new Intent(activity, FaceHintActivity.class);
                    // The "from" extra tells FaceHintActivity which flow started it; the full QR
                    // contents go along so that screen has the original code.
                    intent.putExtra("from", "deptA1");
                    intent.putExtra("dept", jsonObject.getString("dept"));
                    intent.putExtra("contents", contents);
                    startActivity(intent);
                    break;
                case "0"://不支持
                    // The user's eid is the sender and the dept field prefixed with "dept/" is the
                    // recipient; "61" marks this as an A1 request.
                    String from = Users.getInstance().getEid();
                    String to = "dept/" + jsonObject.getString("dept");
                    String type = "61";
                    List<String> with = new ArrayList<>();
                    with.add(contents);
                    // Milliseconds since the epoch as a decimal string; the same string goes into
                    // both the signed data and the body, so the receiver can rebuild the signed
                    // text.
                    String ts = "" + new Date().getTime();
                    // The signed text is from, to, type, raw contents and ts joined with no
                    // separators, in that order. The server must concatenate the same fields in
                    // the same order for the signature to match.
                    String dataToSha256 = from + to + type + contents + ts;
                    // The HMAC key is the part from index 32 onward of the value
                    // MQTTResolveUtil.getSHA256 returns for the user's mid, so getSHA256 must
                    // return at least 32 characters or substring throws.
                    String sha256_hmac = HMACSHA256.sha256_HMAC(dataToSha256, MQTTResolveUtil.getSHA256(Users.getInstance().getMid()).substring(32));
                    // The HMAC string is read as hex and its raw bytes are Base64-encoded; a
                    // non-hex string raises DecoderException, caught at the end. Base64.DEFAULT
                    // keeps Android's line wrapping and trailing newline in the result.
                    String sign = Base64.encodeToString(Hex.decodeHex(sha256_hmac.toCharArray()), Base64.DEFAULT);
                    // Shown just before the request is sent and hidden first thing in both
                    // callbacks. It stays up only if the hex decode above has already failed,
                    // because that throws before this line runs.
                    activity.showProgressDialog("Information transmission");
                    Map<String, Object> map = new HashMap<>();
                    map.put("from", from);
                    map.put("to", to);
                    map.put("type", type);
                    // The list holds one element, the raw scanned contents, which are also part of
                    // the signed text.
                    map.put("with", with);
                    map.put("ts", ts);
                    map.put("sign", sign);
                    HTTPUtil.post("https://pub.backend.example:8883", map, new HTTPUtil.CallBack() {
                        @Override
                        public void onSuccess(Response<String> response) {

                            activity.hideProgressDialog();
                            try {
                                String body = response.body();
                                JSONObject jsonObject1 = new JSONObject(body);
                                String result = jsonObject1.getString("code");
                                // Each of the five listed codes maps to one toast; any other code,
                                // or a body without "code", shows nothing after the dialog is
                                // hidden.
                                switch (result) {
                                    case "000":
                                        ToastUtil.showToast("Authorization succeeded!", Toast.LENGTH_SHORT);
                                        break;
                                    case "001":
                                        ToastUtil.showToast("Data error!", Toast.LENGTH_LONG);
                                        break;
                                    case "002":
                                        ToastUtil.showToast("Digital signature error!", Toast.LENGTH_LONG);
                                        break;
                                    case "003":
                                        ToastUtil.showToast("User information error!", Toast.LENGTH_LONG);
                                        break;
                                    case "004":
                                        ToastUtil.showToast("Unit information error!", Toast.LENGTH_LONG);
                                        break;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {

                            activity.hideProgressDialog();
                            ToastUtil.showToast("server time-out！", Toast.LENGTH_LONG);
                        }
                    });
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (DecoderException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理A2二维码
     *
     * @param contents 二维码的内容
     */
    private void handleV2DepPushQrType(String contents) {
        try {
            JSONObject jsonObject = new JSONObject(contents);
            String face = jsonObject.getString("face");
            switch (face) {
                case "1"://支持面容识别
                    Intent intent = new Intent(activity, FaceHintActivity.class);
                    intent.putExtra("from", "deptA2");
                    intent.putExtra("dept", jsonObject.getString("dept"));
                    intent.putExtra("contents", contents);
                    startActivity(intent);
                    break;
                case "0"://不支持
                    String from = Users.getInstance().getEid();
                    String to = "dept/" + jsonObject.getString("dept");
                    // Same flow as the A1 handler; only the flow marker "deptA2" and the message
                    // type "62" differ.
                    String type = "62";
                    List<String> with = new ArrayList<>();
                    with.add(contents);
                    String ts = "" + new Date().getTime();
                    String dataToSha256 = from + to + type + contents + ts;
                    String sha256_hmac = HMACSHA256.sha256_HMAC(dataToSha256, MQTTResolveUtil.getSHA256(Users.getInstance().getMid()).substring(32));
                    String sign = Base64.encodeToString(Hex.decodeHex(sha256_hmac.toCharArray()), Base64.DEFAULT);
                    activity.showProgressDialog("Information transmission");
                    Map<String, Object> map = new HashMap<>();
                    map.put("from", from);
                    map.put("to", to);
                    map.put("type", type);
                    map.put("with", with);
                    map.put("ts", ts);
                    map.put("sign", sign);
                    HTTPUtil.post("https://pub.backend.example:8883", map, new HTTPUtil.CallBack() {
                        @Override
                        public void onSuccess(Response<String> response) {

                            activity.hideProgressDialog();
                            try {
                                String body = response.body();
                                JSONObject jsonObject1 = new JSONObject(body);
                                String result = jsonObject1.getString("code");
                                switch (result) {
                                    case "000":
                                        ToastUtil.showToast("Authorization succeeded!", Toast.LENGTH_SHORT);
                                        break;
                                    case "001":
                                        ToastUtil.showToast("Data error!", Toast.LENGTH_LONG);
                                        break;
                                    case "002":
                                        ToastUtil.showToast("Digital signature error!", Toast.LENGTH_LONG);
                                        break;
                                    case "003":
                                        ToastUtil.showToast("User information error!", Toast.LENGTH_LONG);
                                        break;
                                    case "004":
                                        ToastUtil.showToast("Unit information error!", Toast.LENGTH_LONG);
                                        break;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {

                            activity.hideProgressDialog();
                            ToastUtil.showToast("server time-out！", Toast.LENGTH_LONG);
                        }
                    });
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (DecoderException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理A3类型的二维码
     *
     * @param contents a3 contents
     */
    private void handleV2DepShowQrType(String contents) {
        try {
            JSONObject jsonObject = new JSONObject(contents);
            String face = jsonObject.getString("face");
            switch (face) {
                case "1"://支持面容识别
                    Intent intent = new Intent(activity, FaceHintActivity.class);
                    intent.putExtra("from", "deptA3");
                    intent.putExtra("dept", jsonObject.getString("dept"));
                    intent.putExtra("contents", contents);
                    startActivity(intent);
                    break;
                case "0"://不支持
                    String from = Users.getInstance().getEid();
                    String to = "dept/" + jsonObject.getString("dept");
                    // Same signing and sending as A1 with message type "63"; unlike A1 and A2,
                    // success opens a confirmation dialog rather than a toast.
                    String type = "63";
                    List<String> with = new ArrayList<>();
                    with.add(contents);
                    String ts = "" + new Date().getTime();
                    String dataToSha256 = from + to + type + contents + ts;
                    String sha256_hmac = HMACSHA256.sha256_HMAC(dataToSha256, MQTTResolveUtil.getSHA256(Users.getInstance().getMid()).substring(32));
                    String sign = Base64.encodeToString(Hex.decodeHex(sha256_hmac.toCharArray()), Base64.DEFAULT);
                    activity.showProgressDialog("Information transmission");
                    Map<String, Object> map = new HashMap<>();
                    map.put("from", from);
                    map.put("to", to);
                    map.put("type", type);
                    map.put("with", with);
                    map.put("ts", ts);
                    map.put("sign", sign);
                    HTTPUtil.post("https://pub.backend.example:8883", map, new HTTPUtil.CallBack() {
                        @Override
                        public void onSuccess(Response<String> response) {

                            activity.hideProgressDialog();
                            try {
                                String body = response.body();
                                JSONObject jsonObject1 = new JSONObject(body);
                                String result = jsonObject1.getString("code");
                                switch (result) {
                                    case "000":
                                        // Reads from the scanned QR JSON, not from the reply, and
                                        // keeps only the part before the first "/", so a dept of
                                        // "X/Y" shows as X.
                                        String dept = jsonObject.getString("dept").split("/")[0];
                                        // The reply's "message" is captured now and only forwarded
                                        // when the user confirms; a reply without it throws here,
                                        // is caught below, and no dialog appears.
                                        String message = jsonObject1.getString("message");
                                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                        builder.setMessage(dept + " Will get your identity information")
                                                .setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        // Confirming passes the shortened dept and the
                                                        // server message to the display screen; cancelling
                                                        // only closes the dialog.
                                                        Intent intent = new Intent(activity, DeptA3QrCodeDisplayActivity.class);
                                                        intent.putExtra("dept", dept);
                                                        intent.putExtra("message", message);
                                                        startActivity(intent);

                                                    }
                                                })
                                                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        dialog.dismiss();

                                                    }
                                                });
                                        AlertDialog alertDialog = builder.show();
                                        break;
                                    case "001":
                                        ToastUtil.showToast("Data error!", Toast.LENGTH_LONG);
                                        break;
                                    case "002":
                                        ToastUtil.showToast("Digital signature error!", Toast.LENGTH_LONG);
                                        break;
                                    case "003":
                                        ToastUtil.showToast("User information error!", Toast.LENGTH_LONG);
                                        break;
                                    case "004":
                                        ToastUtil.showToast("Unit information error!", Toast.LENGTH_LONG);
                                        break;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {

                            ((MilitarymainActivity) getActivity()).hideProgressDialog();
                            ToastUtil.showToast("server time-out！", Toast.LENGTH_LONG);
                        }
                    });
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (DecoderException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理人员二维码
     *
     * @param contents 二维码信息
     */
    private void handleV2PersonQrType(String contents) {
        try {
            JSONObject jsonObject = new JSONObject(contents);
            // Only eid is read from an A4 code, and the face-verification screen is always opened
            // with it; a code without eid is dropped with a printed exception.
            String eid = jsonObject.getString("eid");

            Intent intent = new Intent(activity, FaceHintActivity.class);
            intent.putExtra("from", "v2Person");
            intent.putExtra("eid", eid);
            startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
