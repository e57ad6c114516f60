/*
 * Drives a card top-up over NFC in three steps: read a card that matches the expected print
 * number, pick an amount and pay through the Alipay SDK, then write the paid amount onto the card.
 * The field state decides what a tap does, and nfcStep, onCreate and orderDoubtDialog change it.
 * onNewIntent sends each tap to checkCard and then to writeInit or orderFailedVerify. The write
 * chain writeInit → writeApply → writeupload alternates signed server calls with APDU exchanges
 * through doAPDU. It keeps one IsoDep connection open across those asynchronous callbacks and
 * closes it at the end or on any failure. Each request is a query string signed with MD5 over its
 * own text plus signkey.
 */
package cn.edu.gartadex.jwtapp.view.activity;

import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.TagLostException;
import android.nfc.tech.IsoDep;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.gartadex.jwtapp.MyApplication;
import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.nfc.BaseObserver;
import cn.edu.gartadex.jwtapp.nfc.PayResult;
import cn.edu.gartadex.jwtapp.nfc.RetrofitManager;
import cn.edu.gartadex.jwtapp.nfc.bean.ResForAliPayOrderSign;
import cn.edu.gartadex.jwtapp.nfc.bean.ResForApply;
import cn.edu.gartadex.jwtapp.nfc.bean.ResForInit;
import cn.edu.gartadex.jwtapp.nfc.bean.ResForOrderFailedVerify;
import cn.edu.gartadex.jwtapp.nfc.bean.ResForQueryAlipayDetailById;
import cn.edu.gartadex.jwtapp.nfc.bean.ResForUpload;
import cn.edu.gartadex.jwtapp.nfc.util.NFCUtil;
import cn.edu.gartadex.jwtapp.nfc.util.ReadCard;
import cn.edu.gartadex.jwtapp.util.MD5Util;
import cn.edu.gartadex.jwtapp.util.StringUtils;
import cn.edu.gartadex.jwtapp.view.widget.NFCAlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 *@desc：nfc充值
 */
public class NFCRechargeActivity extends BaseActivity {

    private ImageView NFCRectImage1, NFCRectImage2, NFCRectImage3;
    private TextView NFCStep1Text, NFCStep2Text, NFCStep3Text;
    private ScrollView NFCStepContent1, NFCStepContent2, NFCStepContent3;
    private Button NFCStep2Btn1, NFCStep2Btn2, NFCStep2Btn3, NFCStep2Btn4;
    private Button nfc_step2_submit;
    // 记录step2中之前选择的按钮间的切换状态
    private Button oldStep2Btn;
    private LinearLayout NFCStepLin1;
    private TextView NFCStepOtherText;
    private EditText NFCStep2Et1;
    // 记录step2中之前选择的UI购买方式的切换状态
    private LinearLayout oldStep2BuyMode;
    // 按钮上的各种购买方式
    private LinearLayout NFCStepModeZfb;
    // UI下的各个购买方式按钮
    private ImageView NFCStepSelectZfb;
    private TextView cst_print_no, cst_bal;
    public static final int APIPAY_FLAG = 1;
    // 选择的充值金额
    private int buyCount;
    // 购买方式
    private int buyMode;

    // 卡号
    private String card_no;
    // 余额
    private String left_money;
    // 卡内物理号
    private String phy_no;

    /**
     * Every request appends "&signkey=" and this value to its parameter string, hashes that with
     * MD5, and sends the hash as the sign field. The key itself never goes into the query.
     */
    private String signkey = "YOUR_SIGN_KEY";
    private String partner = "YOUR_PARTNER_ID";
    /**
     * Service number read in init and shown as the sub-message of the write and doubt dialogs.
     */
    private String servicejNumber;
    /**
     * Trade number of the current write. writeApply sets it, the launching intent sets it for
     * rechargeState "3", and orderFailedVerify reads it when a tap arrives in state 3.
     */
    private String trade_no;
    private String identifid;
    /**
     * Amount in hundredths as a string, for example "5000" for a 50 top-up. The write requests
     * send it as trade_amount and the refund sends it as refund_fee.
     */
    private String trade_amount;
    /**
     * Payment id returned by QueryAlipayDetailById or passed in the intent. The write requests
     * send it as payment_id and the refund dialog passes it to AliPayOrderRefund.
     */
    private String pay_id;
    // 当前贴卡状态：0读卡、2选择金额、1圈存、3订单存疑校验
    private int state;

    private String print_no;
    private NfcAdapter mNfcAdapter;
    private PendingIntent pi;
    private IntentFilter tagDetected;
    /**
     * Tag from the latest discovery intent. checkCard reads it, and writeInit and
     * orderFailedVerify open IsoDep on it, so both must run on the same tap that set it.
     */
    private Tag tagFromIntent;
    private IsoDep isodep;
    // 最近一次贴卡是否与当前卡号相符
    private boolean cardMatched;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView runs before super.onCreate. The header fields are used only after super
        // returns.
        setContentView(R.layout.activity_nfc_recharge);
        super.onCreate(savedInstanceState);

        headbarTitle.setText(R.string.bind_nfc_recharge_title);
        headbarLeftBtn.setVisibility(View.VISIBLE);

        // Needs the launching intent to carry extras with "printno". Every tapped card is compared
        // with this value, though the rechargeState branch in init may replace it.
        print_no = getIntent().getExtras().getString("printno");

        // 当前用户身份证号的MD5
        identifid = MD5Util.encrypt(MyApplication.getInstance().getUser_2().getIdNum());

        // May be null on devices without NFC. onResume only enables dispatch when it is not null.
        mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // SINGLE_TOP makes the system deliver a tag to this running instance through onNewIntent
        // instead of starting a new activity.
        pi = PendingIntent.getActivity(this, 0, new Intent(this, this.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
        // The Handler is created on the main thread, so handleMessage runs there and can show
        // dialogs. recharge_alipay posts the payment result to it from a worker thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                progressDialog.setMessage("正在处理支付结果...");
                // msg.obj is the map that recharge_alipay builds around the SDK result.
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                String resultInfo = payResult.getResult();
                // 同步返回需要验证的信息
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // 成功,发通知给服务器
                    Toast.makeText(NFCRechargeActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    // 获取订单号
                    JSONObject dataJson = JSONObject.parseObject(resultInfo);
                    // The result string is parsed as JSON, and out_trade_no is taken from its
                    // alipay_trade_app_pay_response object.
                    JSONObject dataJson2 = dataJson.getJSONObject("alipay_trade_app_pay_response");
                    // 拿到订单号
                    String out_trade_no = dataJson2.getString("out_trade_no");
                    // The timestamp is in whole seconds, and the nonce here reuses that same
                    // value.
                    String timestamp = System.currentTimeMillis() / 1000 + "";
                    String nonce = timestamp;
                    String sign = "";
                    sign = "noncestr=" + nonce +
                            "&out_trade_no=" + out_trade_no +
                            "&partner=" + partner +
                            "&timestamp=" + timestamp;

                    // The keys are concatenated in alphabetical order and the MD5 covers exactly
                    // that text plus signkey. Reordering, renaming or adding a field changes the
                    // sign value.
                    sign = sign + "&sign=" + MD5Util.encrypt(sign + "&signkey=" + signkey);
                    // Asks the server for the payment record of this order. The request runs on
                    // the io scheduler and its callbacks come back on the main thread.
                    RetrofitManager.getInstance(20).getQueryAlipayDetailById("QueryAlipayDetailById?" + sign)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseObserver<ResForQueryAlipayDetailById>(NFCRechargeActivity.this, progressDialog, false) {
                                @Override
                                public void onHandleSuccess(ResForQueryAlipayDetailById res) {
                                    // Stores the payment id for the write and refund requests,
                                    // then moves to step 3. That sets state to 1, so the next tap
                                    // starts writing to the card.
                                    pay_id = res.getPayment_id();
                                    nfcStep(3);
                                }

                                @Override
                                public void onHandleError(int errorCode, String result) {
                                    // Error code 6 shows the invalid-order dialog. Every other
                                    // error asks the user to pay again.
                                    if (errorCode == 6){
                                        orderNoDialog();
                                    }else {
                                        operationFailDialog("未支付成功，请重新支付！");
                                    }
                                }
                            });
                } else {
                    // 失败
                    NFCRechargeActivity.this.operationFailDialog("未支付成功，请重新支付！");
                }
            }
        };
        init();
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // With null filters in enableForegroundDispatch, tags arrive with this action. Other
        // actions are ignored.
        if (NfcAdapter.ACTION_TAG_DISCOVERED.equals(intent.getAction())) {
            tagFromIntent = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            // State 0 reads the card and moves to amount selection. State 2 ignores taps. State 1
            // writes to the card, and state 3 verifies a doubtful order. The last two run only if
            // checkCard found the same card.
            if (state == 0) {
                checkCard(intent, true);
            } else if (state == 1) {
                checkCard(intent, false);
                if (cardMatched) {
                    writeInit();
                }
            }//订单存疑
            else if (state == 3) {
                // checkCard runs with false here, so it refreshes card_no, left_money and phy_no
                // without moving the UI back to step 2.
                checkCard(intent, false);
                if (cardMatched) {
                    orderFailedVerify(trade_no);
                }
            }
        }
    }

    // 检查卡号，true:走第二步，false:不走
    private void checkCard(Intent intent, boolean step) {
        // Reset first so that a mismatched card or a lost tag leaves the flag false, and the
        // caller in onNewIntent skips the write or the verification.
        cardMatched = false;
        try {

            // The print number read from the tag must equal print_no. Otherwise the dialog is
            // shown and no card field is updated.
            if (!ReadCard.getprint(tagFromIntent).equals(print_no)) {
                operationFailDialog("卡号不符！");
                return;
            }
            // These three values feed the balance check on submit and every later signed request,
            // so they always describe the most recently matched tap.
            card_no = ReadCard.getcard(tagFromIntent);
            left_money = ReadCard.getmoney(tagFromIntent);
            phy_no = ReadCard.getphysic(tagFromIntent);
            cardMatched = true;

            // Only the first tap (state 0) advances the UI. Later taps just refresh the card data.
            if (step) {
                nfcStep(2);
            }
        } catch (TagLostException e) {
            // The card left the field during a read. cardMatched stays false, so no write starts.
            operationFailDialog("圈存完成前请不要移动卡片");
        }
    }

    protected void onResume() {
        super.onResume();
        // Foreground dispatch gives this activity priority over other NFC handlers while it is
        // resumed. Without NFC support, only the failure dialog is shown.
        if (NFCUtil.hasNfc(MyApplication.getInstance())) {
            //设置处理优于所有其他NFC的处理
            if (mNfcAdapter != null) {
                mNfcAdapter.enableForegroundDispatch(this,pi,null,null);
            }
        } else {
            operationFailDialog("NFC功能无法使用，请检查");
        }
    }

    private void recharge_alipay(final String info) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(NFCRechargeActivity.this);
                // 需要进行处理,确保"&"能显示在支付宝的SDK中
                String orderInfo = info;
                // The SDK receives a literal "&" wherever the server string contained "&amp;".
                orderInfo = orderInfo.replace("&amp;", "&");
                PayTask payTask = new PayTask(NFCRechargeActivity.this);

                // payV2 blocks until the payment UI finishes, which is why this runs on a separate
                // thread.
                Map<String, String> result = payTask.payV2(orderInfo, true);

                // The SDK result is stored under "result" in a new map, and that map is posted to
                // mHandler on the main thread.
                Map resultDate = new HashMap<>();
                resultDate.put("result", result);
                Message msg = new Message();
                msg.obj = resultDate;
                mHandler.sendMessage(msg);
            }

        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void init() {
        NFCRectImage1 = (ImageView) findViewById(R.id.nfc_step1_rect);
        NFCRectImage2 = (ImageView) findViewById(R.id.nfc_step2_rect);
        NFCRectImage3 = (ImageView) findViewById(R.id.nfc_step3_rect);
        NFCStep1Text = (TextView) findViewById(R.id.nfc_step1_text);
        NFCStep2Text = (TextView) findViewById(R.id.nfc_step2_text);
        NFCStep3Text = (TextView) findViewById(R.id.nfc_step3_text);
        NFCStepContent1 = (ScrollView) findViewById(R.id.nfc_sv1);
        NFCStepContent2 = (ScrollView) findViewById(R.id.nfc_sv2);
        NFCStepContent3 = (ScrollView) findViewById(R.id.nfc_sv3);
        NFCStep2Btn1 = (Button) findViewById(R.id.nfc_step2_btn1);
        NFCStep2Btn2 = (Button) findViewById(R.id.nfc_step2_btn2);
        NFCStep2Btn3 = (Button) findViewById(R.id.nfc_step2_btn3);
        NFCStep2Btn4 = (Button) findViewById(R.id.nfc_step2_btn4);
        NFCStepLin1 = (LinearLayout) findViewById(R.id.nfc_step2_lin1);
        NFCStepOtherText = (TextView) findViewById(R.id.nfc_step2_other_tv);
        NFCStep2Et1 = (EditText) findViewById(R.id.nfc_step2_et1);
        NFCStepModeZfb = (LinearLayout) findViewById(R.id.nfc_step2_mode_zfb);
        NFCStepSelectZfb = (ImageView) findViewById(R.id.nfc_step2_select_zfb);
        nfc_step2_submit = (Button) findViewById(R.id.nfc_step2_submit);
        cst_print_no = (TextView) findViewById(R.id.print_no);
        cst_bal = (TextView) findViewById(R.id.bal);
        // 默认选择50元
        oldStep2Btn = NFCStep2Btn2;
        // Defaults match the preselected 50 button and the Alipay row. If the user submits without
        // touching anything, 50 is charged.
        buyCount = 50;

        // 默认选择支付宝
        buyMode = 1;
        // setBuyMode later clears this row's background, so it must hold a row before the first
        // click.
        oldStep2BuyMode = NFCStepModeZfb;

        NFCStep2Btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelected(v);
                buyCount = 10;
            }
        });
        NFCStep2Btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelected(v);
                buyCount = 50;
            }
        });
        NFCStep2Btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelected(v);
                buyCount = 100;
            }
        });
        NFCStep2Btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelected(v);
                buyCount = 200;
            }
        });

        // 自定义金额编辑框聚焦后，选择的变更
        NFCStep2Et1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus matters. Losing focus keeps the custom-amount look until a
                // preset button is tapped.
                if (!hasFocus) {
                    return;
                }
                NFCStepLin1.setBackgroundResource(R.drawable.bg_nfc_btn);
                NFCStepOtherText.setTextColor(getResources().getColor(R.color.ctid_white));
                // Deselecting the preset button also sets oldStep2Btn to null. Submit reads that
                // null as a request to use the typed amount.
                if (oldStep2Btn != null) {
                    oldStep2Btn.setTextColor(getResources().getColor(R.color.ctid_black));
                    oldStep2Btn.setBackgroundResource(R.color.gray_dde1e7);
                    oldStep2Btn = null;
                }
            }
        });

        // 选择支付宝支付
        NFCStepModeZfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBuyMode(v);
                // Order matters here: setBuyMode resets the checkbox image first, and the selected
                // image is set afterwards.
                buyMode = 1;
                NFCStepSelectZfb.setBackgroundResource(R.mipmap.nfc_selected);
            }
        });

        // 提交充值
        nfc_step2_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null oldStep2Btn means the custom field has focus or had focus last, so
                // buyCount must come from the typed text.
                if (oldStep2Btn == null) {
                    // 正则表达式判断一个字符串是否为十的整数(适用于充值情况)
                    boolean bool = Pattern.matches("^[1-9]\\d*0$", NFCStep2Et1.getText());
                    // The pattern accepts positive multiples of ten with no leading zero. For
                    // example "10" and "120" pass, while "5", "0", "05" and "" fail.
                    if (bool) {
                        try {
                            // The text already matches the pattern, so parsing can only fail when
                            // the number exceeds the int range. That case gets the same over-limit
                            // toast.
                            buyCount = Integer.parseInt(NFCStep2Et1.getText() + "");
                        } catch (NumberFormatException e) {
                            // Returns without changing buyCount or starting a payment.
                            Toast.makeText(NFCRechargeActivity.this, "超过卡内金额上限1000元！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else {
                        Toast.makeText(NFCRechargeActivity.this, "充值金额需为10的整倍数", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // left_money comes from the last matched tap. The card's balance plus the new
                // amount may not exceed 1000, so for example 960.5 + 50 = 1010.5 is rejected.
                float bal = Float.parseFloat(left_money);
                Log.e("lrqq","bal: " + bal);
                if (bal + buyCount > 1000) {
                    Toast.makeText(NFCRechargeActivity.this, "超过卡内金额上限1000元！", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Converts to hundredths: 50 becomes "5000", and the same string is later sent as
                // trade_amount and refund_fee.
                trade_amount = String.valueOf(buyCount * 100);
                String total_fee = trade_amount;

                String timestamp = System.currentTimeMillis() / 1000 + "";
                // Unlike the other requests, this nonce is in milliseconds while the timestamp
                // stays in seconds.
                String nonce = String.valueOf(System.currentTimeMillis());
                // Keys are in alphabetical order. The MD5 sign added below covers this exact text.
                String str = "card_no=" + card_no +
                        "&identifid=" + identifid +
                        "&noncestr=" + nonce +
                        "&partner=" + partner +
                        "&physic_no=" + phy_no +
                        "&print_no=" + print_no +
                        "&timestamp=" + timestamp +
                        "&total_fee=" + total_fee;
                // The sign is added and the order request sent only when all three card values are
                // known. Otherwise submit does nothing further.
                if (card_no != null && print_no != null && phy_no != null) {

                    progressDialog.setMessage("正在支付...");
                    // The sign is added only after the null check, so no request goes out without
                    // it.
                    str += "&sign=" + MD5Util.encrypt(str + "&signkey=" + signkey);

                    RetrofitManager.getInstance(20).getAliPayOrderSign("AliPayOrderSign?" + str)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseObserver<ResForAliPayOrderSign>(NFCRechargeActivity.this, progressDialog, false) {
                                @Override
                                public void onHandleSuccess(final ResForAliPayOrderSign res) {
                                    // Order info signed by the server is handed straight to the
                                    // Alipay SDK. The payment result comes back through mHandler.
                                    String info = res.getOrder_info();
                                    recharge_alipay(info);
                                }

                                @Override
                                public void onHandleError(int errorCode, String result) {
                                    operationFailDialog("支付失败");
                                }
                            });
                }
            }
        });


        // Starts on step 1 with state 0, then lets an intent from another screen jump to step 3.
        nfcStep(1);
        servicejNumber = MyApplication.getInstance().getServiceNumber();
        String status = getIntent().getStringExtra("rechargeState");

        // Statuses "0", "2" and "4" restore the fee, payment id and print number and go to step 3
        // in state 1, so the next tap writes to the card. Other values keep step 1.
        if (StringUtils.isNotNull(status)) {
            switch (status) {
                case "2":
                    trade_amount = getIntent().getStringExtra("fee");
                    pay_id = getIntent().getStringExtra("payId");
                    print_no = getIntent().getStringExtra("printNo");
                    nfcStep(3);
                    break;
                case "0":
                    trade_amount = getIntent().getStringExtra("fee");
                    pay_id = getIntent().getStringExtra("payId");
                    print_no = getIntent().getStringExtra("printNo");
                    nfcStep(3);
                    break;
                // Also restores trade_no for verification of an order in doubt.
                case "3":
                    trade_no = getIntent().getStringExtra("trade_no");
                    trade_amount = getIntent().getStringExtra("fee");
                    pay_id = getIntent().getStringExtra("payId");
                    print_no = getIntent().getStringExtra("printNo");
                    nfcStep(3);
                    // Must follow nfcStep(3), which sets state to 1. Reversing the two lines would
                    // make the next tap write instead of verify.
                    state = 3;
                    break;
                case "4":
                    trade_amount = getIntent().getStringExtra("fee");
                    pay_id = getIntent().getStringExtra("payId");
                    print_no = getIntent().getStringExtra("printNo");
                    nfcStep(3);
                    break;
            }
        }
    }

    // 初始化复选框
    private void initSelectCheckbox() {
        // Resets the only payment-mode checkbox to its unselected image.
        NFCStepSelectZfb.setBackgroundResource(R.mipmap.nfc_select);
    }

    /*
    购买方式
     */
    private void setBuyMode(View view) {
        // 去除之前恢复为原状
        oldStep2BuyMode.setBackground(null);
        // The previous row's background is cleared before the clicked row is highlighted, so only
        // one row looks selected.
        view.setBackgroundResource(R.drawable.nfc_select_shape);
        oldStep2BuyMode = (LinearLayout) view;
        // 初始化已选择的复选框
        initSelectCheckbox();

    }

    /*
    选择金额
     */
    private void setSelected(View v) {
        // Null after the custom field took focus. Then there is no button to restore.
        if (oldStep2Btn != null) {
            oldStep2Btn.setTextColor(getResources().getColor(R.color.ctid_black));
            oldStep2Btn.setBackgroundResource(R.color.gray_dde1e7);
        }
        Button bt = (Button) v;
        bt.setTextColor(getResources().getColor(R.color.ctid_white));
        bt.setBackgroundResource(R.drawable.bg_nfc_btn);
        oldStep2Btn = bt;
        NFCStepLin1.setBackgroundResource(R.color.gray_dde1e7);
        NFCStepOtherText.setTextColor(getResources().getColor(R.color.ctid_black));
        // Clearing the custom field keeps the typed amount out of the next submit, which now uses
        // the button value.
        NFCStep2Et1.clearFocus();
        NFCStep2Et1.setText("");
    }

    /**
     * Maps the visible step to state: step 1 gives 0, step 2 gives 2, step 3 gives 1. Other values
     * change nothing.
     */
    private void nfcStep(int param) {
        switch (param) {
            case 1:
                NFCRectImage1.setBackgroundResource(R.mipmap.nfc_rect_light);
                NFCRectImage2.setBackgroundResource(R.mipmap.nfc_rect_gray);
                NFCRectImage3.setBackgroundResource(R.mipmap.nfc_rect_gray);
                NFCStep1Text.setTextColor(getResources().getColor(R.color.light_blue));
                NFCStep2Text.setTextColor(getResources().getColor(R.color.gray_4A4B4B));
                NFCStep3Text.setTextColor(getResources().getColor(R.color.gray_4A4B4B));
                NFCStepContent1.setVisibility(View.VISIBLE);
                NFCStepContent2.setVisibility(View.GONE);
                NFCStepContent3.setVisibility(View.GONE);
                state = 0;
                break;
            case 2:
                NFCRectImage1.setBackgroundResource(R.mipmap.nfc_rect_gray);
                NFCRectImage2.setBackgroundResource(R.mipmap.nfc_rect_light);
                NFCRectImage3.setBackgroundResource(R.mipmap.nfc_rect_gray);
                NFCStep1Text.setTextColor(getResources().getColor(R.color.gray_4A4B4B));
                NFCStep2Text.setTextColor(getResources().getColor(R.color.light_blue));
                NFCStep3Text.setTextColor(getResources().getColor(R.color.gray_4A4B4B));
                NFCStepContent1.setVisibility(View.GONE);
                NFCStepContent2.setVisibility(View.VISIBLE);
                NFCStepContent3.setVisibility(View.GONE);
                Log.e("lrqq","left: " + left_money);
                cst_print_no.setText(MessageFormat.format(getString(R.string.cst_no), print_no));
                cst_bal.setText(MessageFormat.format(getString(R.string.cst_bal), left_money));
                // State 2 makes onNewIntent ignore taps while the user chooses an amount and pays.
                state = 2;
                break;
            case 3:
                NFCRectImage1.setBackgroundResource(R.mipmap.nfc_rect_gray);
                NFCRectImage2.setBackgroundResource(R.mipmap.nfc_rect_gray);
                NFCRectImage3.setBackgroundResource(R.mipmap.nfc_rect_light);
                NFCStep1Text.setTextColor(getResources().getColor(R.color.gray_4A4B4B));
                NFCStep2Text.setTextColor(getResources().getColor(R.color.gray_4A4B4B));
                NFCStep3Text.setTextColor(getResources().getColor(R.color.light_blue));
                NFCStepContent1.setVisibility(View.GONE);
                NFCStepContent2.setVisibility(View.GONE);
                NFCStepContent3.setVisibility(View.VISIBLE);
                // Step 3 means the card is waiting for a write. State 1 sends the next matching
                // tap to writeInit.
                state = 1;
            default:
                break;
        }
    }

    // 订单存疑
    private void orderDoubtDialog(final String trade_no, final boolean bool) throws TagLostException {
        // bool true comes from a write upload that returned "F0" and asks the user to tap again.
        // bool false comes from error code 8 and shows the doubt text from resources.
        NFCAlertDialog.Builder builder = new NFCAlertDialog.Builder(this);
        if (bool) {
            builder.setMessage("订单存疑！请重新贴卡确认！");
        } else {
            builder.setMessage(R.string.order_doubt);
        }
        builder.setSubMsg(servicejNumber)
                .setTitle(R.string.nfcWrite)
                .setImagRes(R.mipmap.nfc_order_doubt)
                .setHasDivider(true)
                .setPositiveButton(R.string.commit, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Setting state 3 on confirm turns the next matching tap into
                                // orderFailedVerify with the saved trade_no. With bool false the
                                // state is left unchanged.
                                if (bool) {
                                    state = 3;
                                    return;
                                }
                            }
                        },
                        -1);
        NFCAlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    // 订单无效！请检查后重新圈存。
    private void orderNoDialog() {
        // Shown for error 6 after payment, for error 5 during writing, and for errors 5 and 6
        // during a refund.
        NFCAlertDialog.Builder builder = new NFCAlertDialog.Builder(this);
        builder.setMessage(R.string.order_is_invalid)
                .setTitle(R.string.nfcWrite)
                .setImagRes(R.mipmap.nfc_order_no)
                .setHasDivider(true)
                .setPositiveButton(R.string.commit, null, -1);
        NFCAlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    // 已成功写入卡内！
    private void writeSuccessDialog() {
        NFCAlertDialog.Builder builder = new NFCAlertDialog.Builder(this);
        builder.setMessage(R.string.write_success)
                .setSubMsg(servicejNumber)
                .setTitle(R.string.nfcWrite)
                .setImagRes(R.mipmap.nfc_write_success)
                .setHasDivider(true)
                .setPositiveButton(R.string.commit, null, -1);
        NFCAlertDialog dialog = builder.create();
        // Closing this dialog ends the activity, so the success path leaves the screen.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                NFCRechargeActivity.this.finish();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    // 第一次写入失败后弹出的dialog
    public void writeFailDialog() {
        // Shown after the first write step fails or after a failed verification. The positive
        // button only dismisses and state stays 1, so the next tap runs writeInit again. The
        // negative button leads to a refund.
        NFCAlertDialog.Builder builder = new NFCAlertDialog.Builder(this);
        builder.setMessage(R.string.write_fail)
                .setSubMsg(servicejNumber)
                .setTitle(R.string.nfcWrite)
                .setImagRes(R.mipmap.nfc_write_fail)
                .setHasDivider(true)
                .setPositiveButton(R.string.continue_nfc_write, null, -1)
                .setNegativeButton(R.string.refund, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Opens a refund confirmation instead of refunding straight away.
                                refundOperationDialog();
                            }
                        },
                        1);
        NFCAlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    //二次写卡失败后弹出的dialog
    private void writeFailDialog2() {
        // Shown when the final upload fails. It offers only another write attempt and no refund.
        NFCAlertDialog.Builder builder = new NFCAlertDialog.Builder(this);
        builder.setMessage(R.string.write_fail)
                .setSubMsg(servicejNumber)
                .setTitle(R.string.nfcWrite)
                .setImagRes(R.mipmap.nfc_write_fail)
                .setHasDivider(true)
                .setPositiveButton(R.string.continue_nfc_write, null, -1);
        NFCAlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 订单退款
     */
    public void refundOperationDialog() {
        NFCAlertDialog.Builder builder = new NFCAlertDialog.Builder(this);
        builder.setMessage(R.string.refund_operation)
                .setTitle(R.string.refund)
                .setImagRes(R.mipmap.warning_icon)
                .setHasDivider(true)
                // 点击发起退款申请
                .setPositiveButton(R.string.sure_refund, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Refunds the full trade_amount for pay_id. Both come from the
                                // payment query or from the launching intent.
                                AliPayOrderRefund(trade_amount, pay_id);
                            }
                        },
                        1)
                .setNegativeButton(R.string.return_write, null, -1);
        NFCAlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 发起退款申请成功后的提示框
     */
    public void refundApplyDialog() {
        NFCAlertDialog.Builder builder = new NFCAlertDialog.Builder(this);
        builder.setMessage(R.string.refund_apply)
                .setSubMsg(R.string.refund_tips)
                .setTitle(R.string.refund)
                .setImagRes(R.mipmap.refund_apply)
                .setHasDivider(true)
                // 点击完成
                .setPositiveButton(R.string.commit, null, -1);
        NFCAlertDialog dialog = builder.create();
        // Closing this dialog also ends the activity, so a refund request ends the flow.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                NFCRechargeActivity.this.finish();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    // 操作失败提示框
    public void operationFailDialog(String msg) {
        // Shared error dialog with a caller-supplied message. It only shows the message and
        // changes no state.
        NFCAlertDialog.Builder builder = new NFCAlertDialog.Builder(this);
        builder.setMessage(msg)
                .setImagRes(R.mipmap.cst_error)
                .setHasDivider(false)
                .setPositiveButton(R.string.commit, null, -1);
        NFCAlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    // 拆分服务器下发的指令串
    private Map<Integer, String> down(String param) {
        // Parses a hex command block. Two hex characters at offset 4 give the command count, the
        // first 14 characters are a header, and each record has 4 characters, a one-byte length,
        // then the command bytes.
        Map<Integer, String> map = new HashMap<>();
        String s = param.substring(4, 6);
        byte[] strbyte2 = ReadCard.StringToHex(s);
        int size = ReadCard.byteToInt(strbyte2, strbyte2.length);
        System.out.println(size);
        // temp points just after the previous record, so the first record starts right after the
        // 14-character header.
        int temp = 14;
        for (int i = 1; i <= size; i++) {
            // Skips the record's first 4 characters (2 bytes) to reach its length byte, which
            // spans i1 to i2.
            int i1 = temp + 4;
            int i2 = i1 + 2;
            String s1 = param.substring(i1, i2);
            byte[] strbyte1 = ReadCard.StringToHex(s1);
            int size1 = ReadCard.byteToInt(strbyte1, strbyte1.length);
            // Example: if the first length byte decodes to 5, then i1=18, i2=20 and
            // temp=18+10+2=30. The command is characters 20 to 30, and the next record starts at
            // 30.
            temp = i1 + size1 * 2 + 2;
            String s2 = param.substring(i2, temp);
            // Commands are keyed from 1 in block order, so the caller can replay them in sequence.
            map.put(i, s2);
        }
        return map;
    }

    // 发指令
    private String doAPDU(String str, boolean step, IsoDep i) throws TagLostException {
        // Sends the server's commands to the card in order. Each response is prefixed with its
        // byte length in two hex digits, and all of them are joined under a header.
        try {
            Map<Integer, String> map = down(str);
            Map<Integer, String> mapw = new HashMap<>();
            String str3 = "";
            // Walks keys 1 to size in order, because down stores the commands under those keys.
            int size = map.size();
            String str2 = "";
            for (int j = 1; j <= size; j++) {
                byte[] intPut = ReadCard.StringToHex(map.get(j));
                System.out.println("input: " + map.get(j));
                byte[] transceive = i.transceive(intPut);
                mapw.put(j, ReadCard.HexToString(transceive));
                // Example: a 4-byte response "9000ABCD" becomes "04" + "9000ABCD".
                str3 = String.format("%02x", (ReadCard.HexToString(transceive).length()) / 2);
                str3 = str3 + ReadCard.HexToString(transceive);
                str2 = str2 + str3;
            }
            int length = str2.length() / 2;
            String temp ;
            // "01" marks responses to writeInit commands and "02" marks responses to writeApply
            // commands. orderFailedVerify writes "01" with the same layout.
            if (step) {
                temp = "01";
            } else {
                temp = "02";
            }
            // The header is the step code, the count in two hex digits, then the total byte length
            // as a little-endian 32-bit value. Example: 10 bytes becomes "0a000000".
            str2 = temp + String.format("%02x", size)
                    + String.format("%08x", Integer.reverseBytes(length))
                    + str2;
            return str2;
        } catch (TagLostException e) {
            // 确保抛出异常时仅仅是TagLostException时才被抛到外面,不然向上抛出外侧try的异常还会去捕获TagLostException,
            // 会缺失继续向上抛出TagLostException也就是丢失信号的错误了
            throw e;
        } catch (Exception e) {
            // On any other failure the write-failure dialog is shown and null is returned. Callers
            // treat null as a signal to close the connection and stop.
            Log.e("error", e.getMessage());
            writeFailDialog();
            return null;
        }
    }

    // 关闭卡片连接
    private void closeIsoDep(IsoDep i) {
        // Close errors are swallowed, so cleanup never replaces the dialog the caller is about to
        // show.
        try {
            i.close();
        } catch (Exception e) {

        }
    }

    // 初始化第二次贴卡
    private void writeInit() {

        // The IsoDep object opened here goes through writeApply to writeupload and is closed on
        // every exit path, either by closeIsoDep or by isodep.close at the end of writeupload.
        IsoDep i = IsoDep.get(tagFromIntent);

        try {
            progressDialog.setMessage("开始圈存...");
            // The card is connected before the network call, so the connection must stay open
            // while the request is in flight. Moving the card away surfaces as TagLostException in
            // doAPDU.
            i.connect();
            String time = System.currentTimeMillis() / 1000 + "";
            String nonce = time;
            String str = ("card_no=" + card_no) +
                    "&identifid=" + identifid +
                    "&left_amount=" + left_money +
                    "&noncestr=" + nonce +
                    "&partner=" + partner +
                    "&payment_id=" + pay_id +
                    "&physic_no=" + phy_no +
                    "&print_no=" + print_no +
                    "&timestamp=" + time +
                    "&trade_amount=" + trade_amount;
            // Keys in alphabetical order. The sign covers the balance just read, the payment id
            // and the amount.
            str += "&sign=" + MD5Util.encrypt(str + "&signkey=" + signkey);
            RetrofitManager.getInstance(20).getInit("writeInit?" + str)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<ResForInit>(this, progressDialog, false) {
                        @Override
                        public void onHandleSuccess(final ResForInit res) {
                            String apdu = res.getApdus();
                            String trade_no = res.getTrade_no();
                            try {
                                // Runs the init commands from the server on the card. The tagged
                                // responses and the server's trade number go on to writeApply.
                                String s1 = doAPDU(apdu, true, i);
                                if (s1 != null) {
                                    writeApply(s1, trade_no, i);
                                } else {
                                    // doAPDU has already shown the failure dialog, so the
                                    // connection is only closed here.
                                    closeIsoDep(i);
                                }
                            } catch (TagLostException e) {
                                closeIsoDep(i);
                                operationFailDialog("圈存完成前请不要移动卡片");
                            }
                        }

                        @Override
                        public void onHandleError(int errorCode, String result) {
                            // Errors here use firstIn true, so an unknown code offers a refund
                            // through writeFailDialog.
                            closeIsoDep(i);
                            handleCode(errorCode, true);
                        }
                    });
        } catch (Exception e) {
            closeIsoDep(i);
            writeFailDialog();
        }
    }

    // 写卡并及时上传
    private void writeApply(String apdus, final String trade_no, final IsoDep i) {
        // Saved in the field before signing, so a later state-3 verification can use it even if
        // this request fails.
        NFCRechargeActivity.this.trade_no = trade_no;
        // 下面先计算签名
        String time = System.currentTimeMillis() / 1000 + "";
        String nonce = time;
        String str = ("apdus=" + apdus) +
                "&card_no=" + card_no +
                "&left_amount=" + left_money +
                "&noncestr=" + nonce +
                "&partner=" + partner +
                "&payment_id=" + pay_id +
                "&physic_no=" + phy_no +
                "&print_no=" + print_no +
                "&timestamp=" + time +
                "&trade_amount=" + trade_amount +
                "&trade_no=" + NFCRechargeActivity.this.trade_no;
        str += "&sign=" + MD5Util.encrypt(str + "&signkey=" + signkey);
        // Sends the card's init responses and receives the commands that perform the write.
        RetrofitManager.getInstance(20).getApply("writeApply?" + str)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ResForApply>(this, progressDialog, false) {
                    @Override
                    public void onHandleSuccess(final ResForApply res) {
                        String apdus = res.getApdus();
                        String trade_no = res.getTrade_no();
                        // Takes the server's trade number in place of the one sent, so writeupload
                        // and any later verification use the latest value.
                        NFCRechargeActivity.this.trade_no = trade_no;
                        try {
                            // Runs the write commands under step code "02". Their responses are
                            // uploaded so the server can judge the result.
                            String str = doAPDU(apdus, false, i);
                            if (str != null) {
                                writeupload(str, trade_no, i);
                            } else {
                                closeIsoDep(i);
                            }
                        } catch (TagLostException e) {
                            closeIsoDep(i);
                            operationFailDialog("圈存完成前请不要移动卡片");
                        }
                    }

                    @Override
                    public void onHandleError(int errorCode, String result) {
                        closeIsoDep(i);
                        handleCode(errorCode, true);
                    }
                });
    }

    // 上传写卡结果
    private void writeupload(String apdus, final String trade_no, final IsoDep isodep) {
        // Last step of the chain. It reports the card's write responses, and the server's
        // write_code decides the outcome.
        String time = System.currentTimeMillis() / 1000 + "";
        String nonce = time;
        String str = ("apdus=" + apdus) +
                "&card_no=" + card_no +
                "&left_amount=" + left_money +
                "&noncestr=" + nonce +
                "&partner=" + partner +
                "&payment_id=" + pay_id +
                "&physic_no=" + phy_no +
                "&print_no=" + print_no +
                "&timestamp=" + time +
                "&trade_amount=" + trade_amount +
                "&trade_no=" + trade_no;
        str += "&sign=" + MD5Util.encrypt(str + "&signkey=" + signkey);
        RetrofitManager.getInstance(20).getUpload("writeUpload?" + str)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ResForUpload>(this, progressDialog, false) {
                    @Override
                    public void onHandleSuccess(ResForUpload resForUpload) {
                        // "00" means success and its dialog ends the activity. "F0" means the
                        // result is in doubt and asks for another tap to verify. Other codes show
                        // nothing here.
                        if (resForUpload.getWrite_code().equals("00")) {
                            writeSuccessDialog();
                        } else if (resForUpload.getWrite_code().equals("F0")) {
                            String trade_no = resForUpload.getTrade_no();
                            try {
                                orderDoubtDialog(trade_no, true);
                            } catch (TagLostException e) {
                                operationFailDialog("圈存完成前请不要移动卡片");
                            }
                        }
                        // The connection is closed for every write_code, because this is the end
                        // of the write chain.
                        try {
                            isodep.close();
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onHandleError(int errorCode, String result) {
                        closeIsoDep(isodep);
                        // firstIn false means an unknown error code shows writeFailDialog2, which
                        // offers no refund.
                        handleCode(errorCode, false);
                    }
                });
    }

    //异常状态码统一处理方法
    private void handleCode(int errorCode, boolean firstIn) {
        // Codes 5, 6, 8, 9 and 10 get dedicated messages. Code 8 opens the doubt dialog without
        // the re-tap prompt.
        switch (errorCode) {
            case 5:
                orderNoDialog();
                break;
            case 6:
                operationFailDialog("该支付订单已经完成圈存");
                break;
            case 8:
                try {
                    orderDoubtDialog(null, false);
                } catch (TagLostException e1) {
                    e1.printStackTrace();
                }
                break;
            case 9:
                operationFailDialog("该订单已退款");
                break;
            case 10:
                operationFailDialog("该订单正在退款中");
                break;
            default:
                // The first stage of the write offers a refund on failure. The upload stage only
                // offers another try.
                if (firstIn)
                    writeFailDialog();
                else {
                    writeFailDialog2();
                }
        }
    }

    /*
       订单校验
    */
    public void orderFailedVerify(final String trade_no) {
        progressDialog.setMessage("开始校验...");
        // 当前操作为贴卡，获取Tag
        IsoDep i = IsoDep.get(tagFromIntent);
        try {
            // 打开连接
            i.connect();
            // Fixed command sequence sent to the card, in key order, to gather data for the
            // server's verification.
            Map<Integer, String> map = new HashMap<>();
            map.put(1, "00A40000021001");
            map.put(2, "0020000003123456");
            map.put(3, "00B095001F");
            map.put(4, "805C000204");
            map.put(5, "00B201C417");
            map.put(6, "805001020B0100000000102700001298");
            map.put(7, "805000020B0100000000102700001298");
            String str3 = "";
            int size = map.size();
            String s2 = "";
            // Responses are packed the same way as in doAPDU: each is prefixed with its byte
            // length, and the block gets header "01", the count and the little-endian total
            // length.
            for (int j = 1; j <= size; j++) {
                byte[] intPut = ReadCard.StringToHex(map.get(j));
                byte[] f = i.transceive(intPut);//收指令
                str3 = String.format("%02x", (ReadCard.HexToString(f).length()) / 2);
                str3 = str3 + ReadCard.HexToString(f);
                s2 = s2 + str3;
            }
            int length = s2.length() / 2;
            s2 = "01" + String.format("%02x", size)
                    + String.format("%08x", Integer.reverseBytes(length))
                    + s2;
            // 关闭连接
            i.close();
            // The card connection is closed before the network call, so verification no longer
            // needs the card to stay in place.
            String apdus = s2;
            String str2 = "";

            String time = System.currentTimeMillis() / 1000 + "";
            String nonce = time;
            str2 = ("apdus=" + apdus) +
                    "&card_no=" + card_no +
                    "&identifid=" + identifid +
                    "&left_amount=" + left_money +
                    "&noncestr=" + nonce +
                    "&partner=" + partner +
                    "&payment_id=" + pay_id +
                    "&physic_no=" + phy_no +
                    "&print_no=" + print_no +
                    "&timestamp=" + time +
                    "&trade_amount=" + trade_amount +
                    "&trade_no=" + trade_no;

            str2 += "&sign=" + MD5Util.encrypt(str2 + "&signkey=" + signkey);
            // Sends the card responses with the stored trade_no and payment data, so the server
            // can decide whether the write took effect.
            RetrofitManager.getInstance(20).getOrderFailedVerify("OrderFailedVerify?" + str2)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<ResForOrderFailedVerify>(this, progressDialog, false) {
                        @Override
                        public void onHandleSuccess(ResForOrderFailedVerify resForOrderFailedVerify) {
                            // "01" confirms the write, shows success and ends the activity. "02"
                            // means it failed and offers a retry or a refund. Any other result
                            // asks the user to check again later.
                            if (resForOrderFailedVerify.getVerify_result().equals("01")) {
                                writeSuccessDialog();
                            } else if (resForOrderFailedVerify.getVerify_result().equals("02")) {
                                writeFailDialog();
                            } else {
                                // State stays 3, so another matching tap runs the verification
                                // again.
                                operationFailDialog("待确认，请72小时后查询");
                            }
                        }

                        @Override
                        public void onHandleError(int errorCode, String result) {
                            operationFailDialog("请求失败，错误码:" + errorCode);
                        }
                    });
            i.close();
        } catch (TagLostException e) {
            closeIsoDep(i);
            operationFailDialog("圈存完成前请不要移动卡片");
        } catch (Exception e) {
            closeIsoDep(i);
            operationFailDialog("校验失败，请重新贴卡");
            Log.e("error", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 退款
     *
     * @param refund_fee 退款金额
     * @param payment_id 支付单号
     */
    public void AliPayOrderRefund(String refund_fee, String payment_id) {
        // Requests a refund of refund_fee for payment_id. Unlike the write requests, it carries no
        // card fields.
        progressDialog.setMessage("开始退款...");
        String time = System.currentTimeMillis() / 1000 + "";
        String nonce = time;
        // Keys in alphabetical order, signed the same way as every other request in this activity.
        String str = ("identifid=" + identifid) +
                "&noncestr=" + nonce +
                "&partner=" + partner +
                "&payment_id=" + payment_id +
                "&refund_fee=" + refund_fee +
                "&timestamp=" + time;
        str += "&sign=" + MD5Util.encrypt(str + "&signkey=" + signkey);
        RetrofitManager.getInstance(20).getAliPayOrderRefund("AliPayOrderRefund?" + str)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Object>(this, progressDialog, false) {
                    @Override
                    public void onHandleSuccess(Object o) {
                        refundApplyDialog();
                    }

                    @Override
                    public void onHandleError(int errorCode, String result) {
                        // Codes 5 and 6 mean the order is invalid, and code 7 means the refund is
                        // not allowed. Everything else gets a generic refund-failure message.
                        switch (errorCode) {
                            case 5:
                            case 6:
                                orderNoDialog();
                                break;
                            case 7:
                                operationFailDialog("订单不允许退款");
                                break;
                            default:
                                operationFailDialog("退款失败！");
                        }
                    }
                });
    }

}
