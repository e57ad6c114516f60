/*
 * Lets the user start an order by scanning a QR code, either for themselves or for someone else
 * named by name and ID card number. A tap on one of three buttons, or the on-behalf dialog, sets
 * type and calls startScanner. onActivityResult then decrypts the scanned text, takes codeId from
 * its pay object and sends either createOrder or createHelpOrder. The on-behalf path first checks
 * name and ID card with the server and raises isPaymentOnBehalf, which the next scan result reads
 * and clears. A created order opens OrderPayActivity with the returned OrderDetail.
 */
package cn.edu.gartadex.jwtapp.view.activity;

import android.animation.Animator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.bean.CreateOrderInput;
import cn.edu.gartadex.jwtapp.bean.OrderDetail;
import cn.edu.gartadex.jwtapp.bean.PaymentOnBehalf;
import cn.edu.gartadex.jwtapp.util.AesUtil;
import cn.edu.gartadex.jwtapp.util.BaseObserver;
import cn.edu.gartadex.jwtapp.util.ParameterUtil;
import cn.edu.gartadex.jwtapp.util.RetrofitManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class OrderHomeActivity extends BaseActivity {

    /**
     * Goods id sent with the new order. 0 means nothing has been chosen; the buttons and the
     * amount radio group set 1, 2 or 3. Opening the on-behalf dialog sets it back to 0; otherwise
     * it keeps the last value chosen.
     */
    private int type = 0;

    /**
     * Filled from the on-behalf dialog when its confirm button is pressed, before validation runs,
     * and read again in onActivityResult for createHelpOrder; they keep the last values typed,
     * whether or not the check passed.
     */
    private String name, idCardNumber;
    private String orderNum;     //记录当前订单编号

    /**
     * Raised only after checkIdCard succeeds and consumed by the next scan result, where it
     * selects createHelpOrder instead of createOrder.
     */
    private boolean isPaymentOnBehalf = false;

    @BindView(R.id.order_home_content_rl)
    RelativeLayout mContentRl;
    @BindView(R.id.order_home_title_iv)
    ImageView mTitleIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, and the header views inherited from
        // BaseActivity are touched only after super.onCreate returns.
        setContentView(R.layout.activity_order_home);
        super.onCreate(savedInstanceState);

        headbarLeftBtn.setVisibility(View.VISIBLE);

        headbarTitle.setText("选择业务");
    }

    /**
     * ButterKnife routes clicks from these six views here, one branch per id.
     */
    @OnClick({R.id.order_home_title_rl, R.id.order_home_change_btn, R.id.order_home_loss_btn, R.id.order_home_my_order_rl
            , R.id.btn_zero, R.id.rl_id_card_payment_on_behalf})
    public void Onclick(View v) {
        if (v.getId() == R.id.order_home_title_rl) {
            // Toggles the content panel: GONE means collapsed, so the panel fades in and the arrow
            // points down; otherwise it fades out and the arrow points up.
            if (mContentRl.getVisibility() == View.GONE) {
                mTitleIv.setImageResource(R.drawable.ic_keyboard_arrow_down_24dp);
                YoYo.with(Techniques.FadeIn).duration(300).playOn(mContentRl);
                // Made visible at once so the 300 ms fade-in can be seen.
                mContentRl.setVisibility(View.VISIBLE);
            } else {
                mTitleIv.setImageResource(R.drawable.ic_keyboard_arrow_up_24dp);
                YoYo.with(Techniques.FadeOut).duration(300).withListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Hiding waits for the end of the fade-out; setting GONE before playOn
                        // would cut the animation off.
                        mContentRl.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                }).playOn(mContentRl);
            }
        } else if (v.getId() == R.id.order_home_change_btn) {
            // Each of the three buttons fixes the goods id (1, 2 or 3) before scanning;
            // isPaymentOnBehalf is not raised here, so the scan ends in a plain createOrder.
            type = 1;
            startScanner();
        } else if (v.getId() == R.id.order_home_loss_btn) {
            type = 2;
            startScanner();
        } else if (v.getId() == R.id.btn_zero) {
            type = 3;
            startScanner();
        } else if (v.getId() == R.id.rl_id_card_payment_on_behalf) {
            idCardPaymentOnBehalf();
        } else if (v.getId() == R.id.order_home_my_order_rl){
            // Opens OrderDetailActivity with no extras and does not touch type.
            startActivity(new Intent(this, OrderDetailActivity.class));
        }
    }


    private void idCardPaymentOnBehalf() {
        // The confirm check below refuses to go on while type is 0, so an amount must be picked
        // inside this dialog; a button tapped earlier does not count.
        type = 0;
        View view = View.inflate(this, R.layout.dialog_payment, null);
        final EditText etName = view.findViewById(R.id.et_name);
        final EditText etIdCardNumber = view.findViewById(R.id.et_id_card_number);
        RadioGroup rgMoney = view.findViewById(R.id.rg_money);
        rgMoney.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the amount radio buttons to the same goods ids the buttons use: rb_twenty
                // gives 1, rb_forty 2, rb_zero 3; any other id leaves type unchanged.
                switch (checkedId) {
                    case R.id.rb_zero:
                        type = 3;
                        break;
                    case R.id.rb_twenty:
                        type = 1;
                        break;
                    case R.id.rb_forty:
                        type = 2;
                        break;
                }
            }
        });
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("填写以下信息");
        builder.setView(view);
        // Puts Dialog's private mShowing flag back to true through reflection, undoing a clear
        // left by a failed confirm, so the dismissal that follows this click closes the dialog.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                    field.setAccessible(true);
                    field.set(dialog, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                name = etName.getText().toString();
                idCardNumber = etIdCardNumber.getText().toString();
                // Name, ID card number and amount are checked in that order, and only the first
                // problem is toasted; only the empty string is refused, so a single space passes.
                // Each failure branch clears mShowing so the dismissal after the click treats the
                // dialog as hidden and leaves it open for correction; if the field lookup throws,
                // the trace is printed and the dialog closes as usual.
                if(name.equals("")){
                    Toast.makeText(OrderHomeActivity.this, "姓名不能为空！", Toast.LENGTH_SHORT).show();
                    try {
                        Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                        field.setAccessible(true);
                        field.set(dialog, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if(idCardNumber.equals("")){
                    Toast.makeText(OrderHomeActivity.this,"身份证号不能为空！", Toast.LENGTH_SHORT).show();
                    try {
                        Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                        field.setAccessible(true);
                        field.set(dialog, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if(type == 0){
                    Toast.makeText(OrderHomeActivity.this,"至少选择一种金额！", Toast.LENGTH_SHORT).show();
                    try {
                        Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                        field.setAccessible(true);
                        field.set(dialog, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // All fields are filled: the server is asked whether name and ID card number
                    // match. Only on success is the flag raised and the scanner started; a
                    // mismatch shows a toast and starts no scan.
                    Map<String, String> parameterMap = new HashMap<>();
                    parameterMap.put("userName", name);
                    parameterMap.put("idCards", idCardNumber);
                    RetrofitManager.getOrderInstance(15).checkIdCard(ParameterUtil.getParameterWithData(parameterMap))
                            .subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseObserver<Object>(OrderHomeActivity.this, progressDialog) {
                                @Override
                                public void onHandleSuccess(Object o) {
                                    isPaymentOnBehalf = true;
                                    startScanner();
                                }

                                @Override
                                public void onHandleError() {
                                    Toast.makeText(OrderHomeActivity.this, "姓名和身份证号不匹配！", Toast.LENGTH_SHORT).show();
                                }
                            });
                }
            }
        });
        builder.show();
    }

    /**
     * Starts a ZXing scan with OrderScanActivity as the capture screen, no prompt text, rotation
     * allowed and a 15000 ms (15 s) timeout; the result comes back through onActivityResult.
     */
    private void startScanner() {
        IntentIntegrator intentIntegrator = new IntentIntegrator(OrderHomeActivity.this);
        intentIntegrator.setOrientationLocked(false).setPrompt("").setTimeout(15000).setCaptureActivity(OrderScanActivity.class).initiateScan();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns null for requests the integrator did not start; those go to super. If the scan
        // is cancelled or times out, contents are null: nothing is sent and isPaymentOnBehalf
        // is cleared as well.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            // The flag is copied and cleared before the contents are looked at, so a bad code or
            // an exception in the request setup also leaves it false for the next scan.
            boolean onBehalf = isPaymentOnBehalf;
            isPaymentOnBehalf = false;
            if (result.getContents() != null) {
                try {
                    // The scanned text must decrypt through AesUtil to JSON holding a pay member,
                    // which is itself parsed as JSON for codeId; that codeId is sent as the police
                    // id. A failure to decrypt or parse jumps to the catch below.
                    String json = AesUtil.getInstance().decrypt(result.getContents());
                    JSONObject obj = JSON.parseObject(json);
                    String pay = obj.getString("pay");
                    JSONObject obj2 = JSON.parseObject(pay);
                    String codeId = obj2.getString("codeId");

                    if(onBehalf) {
                        isPaymentOnBehalf = false;

                        // The goods id is sent as text here, so type 2 becomes "2", while
                        // createOrder below takes the int; name and ID card number come from the
                        // fields filled by the dialog.
                        PaymentOnBehalf paymentOnBehalf = new PaymentOnBehalf();
                        paymentOnBehalf.setUserName(name);
                        paymentOnBehalf.setIdCards(idCardNumber);
                        paymentOnBehalf.setGoodId("" + type);
                        paymentOnBehalf.setPoliceId(codeId);

                        RetrofitManager.getOrderInstance(15).createHelpOrder(ParameterUtil.getParameterWithData(paymentOnBehalf))
                                .subscribeOn(Schedulers.newThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new BaseObserver<OrderDetail>(this, progressDialog) {
                                    @Override
                                    public void onHandleSuccess(OrderDetail orderDetail) {
                                        System.out.println("服务器数据请求成功！" + orderDetail);
                                        // Both branches keep the order number and pass the whole
                                        // OrderDetail to OrderPayActivity under the "order" extra,
                                        // which that activity reads back with
                                        // getSerializableExtra.
                                        orderNum = orderDetail.getOrderNum();
                                        Intent intent = new Intent(OrderHomeActivity.this, OrderPayActivity.class);
                                        intent.putExtra("order", orderDetail);
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onHandleError() {
                                    }
                                });

                    } else {
                        CreateOrderInput createOrderInput = new CreateOrderInput();
                        createOrderInput.setPoliceId(codeId);
                        createOrderInput.setGoodId(type);
                        // Only this request sets orderType, fixed at 1; the on-behalf request
                        // sends no order type.
                        createOrderInput.setOrderType(1);
                        RetrofitManager.getOrderInstance(15).createOrder(ParameterUtil.getParameterWithData(createOrderInput))
                                .subscribeOn(Schedulers.newThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new BaseObserver<OrderDetail>(this, progressDialog) {
                                    @Override
                                    public void onHandleSuccess(OrderDetail orderDetail) {
                                        System.out.println("服务器数据请求成功！" + orderDetail);
                                        orderNum = orderDetail.getOrderNum();
                                        Intent intent = new Intent(OrderHomeActivity.this, OrderPayActivity.class);
                                        intent.putExtra("order", orderDetail);
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onHandleError() {
                                    }
                                });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception in decrypting, parsing or building the request ends here with
                    // one toast; no order is sent.
                    Toast.makeText(OrderHomeActivity.this, "二维码无效！", Toast.LENGTH_SHORT).show();
                }
            }
        } else {

            // Results from requests the integrator did not start are left to the base class.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
