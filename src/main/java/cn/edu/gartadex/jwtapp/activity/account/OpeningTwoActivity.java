/*
 * Second step of account opening. It shows the user's stored name and ID number and collects a
 * bank card number and phone. When any of three intent flags is "Y", it also collects occupation,
 * city, employer and street address. It validates these fields, copies them into the
 * OpeningUpModel passed in by the previous screen, and runs a card BIN query; on success it
 * forwards the model to StingPwdActivity. onCreate builds the views and starts a request that
 * fills cityBeanList for the city dialog, while Pop turns the intent's occupation list into the
 * parallel lists the occupation picker needs. The picker and city dialog store their choices in
 * select1–select3, select and districtCode, and the next button reads them later.
 */
package cn.edu.gartadex.jwtapp.activity.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.activity.SimpleWebViewActivity;
import cn.edu.gartadex.jwtapp.activity.account.selectcity.AddressSelectDialog;
import cn.edu.gartadex.jwtapp.activity.account.selectcity.CityBean;
import cn.edu.gartadex.jwtapp.activity.account.selectcity.SelectAddressResultListener;
import cn.edu.gartadex.jwtapp.adapter.CategoryAdapter;
import cn.edu.gartadex.jwtapp.bean.CategoryModel;
import cn.edu.gartadex.jwtapp.bean.OccupationModel;
import cn.edu.gartadex.jwtapp.bean.OpeningUpModel;
import cn.edu.gartadex.jwtapp.bean.User;
import cn.edu.gartadex.jwtapp.util.HTTPUtil;
import cn.edu.gartadex.jwtapp.util.HTTPUtils;
import cn.edu.gartadex.jwtapp.view.Data;
import cn.edu.gartadex.jwtapp.view.SingleOptionsPicker;

import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：开户页面2
 */
public class OpeningTwoActivity extends AccontBaseActvity implements View.OnClickListener {


    private RelativeLayout rlTitleBar;        //整个标题栏
    private RelativeLayout rlBack;            //返回按钮布局
    /**
     * Declared as TextView rather than EditText; it only displays the name taken from User.
     */
    private TextView etName;            //姓名输入框
    private TextView etIdCard;            //身份证
    /**
     * Holds the second-level occupation name chosen in the picker; onClick later maps this text
     * back to an occupation ID.
     */
    private TextView tvOccupation;         //职业选择框
    /**
     * Shows province, city and area names joined with no separator; the matching area code is kept
     * in districtCode.
     */
    private TextView tvCity;               //城市选择框
    private EditText etWork;             //工作单位输入框
    private EditText etAddress;            //联系地址输入框
    private TextView tvHelp;           //职业帮助
    /**
     * Anchor view for the bank list popup that the handler opens shortly after start.
     */
    private TextView tv_hint;           //银行列表帮助
    private EditText etBankNum;           //银行账号开户
    private EditText etPhone;           //手机号
    private CheckBox chAgreement;          //是否同意协议按钮
    private TextView tvAgreement1;            //提示协议文字1
    private TextView tvAgreement2;            //提示协议文字2
    private Button btnEnter;             //下一步按钮
    /**
     * These four sections are all shown or all hidden together, depending on the three intent
     * flags.
     */
    private LinearLayout lnl_occupation,lnl_work,lnl_address,lnl_city;

    //多选框选哟的数据
    private ArrayList<Data> options1Items = new ArrayList<>();
    /**
     * Picker data kept in parallel: options1Items[i] is a top-level category, options2Items[i]
     * lists its child names, and options3Items[i][j] is the third-level list for child j, which
     * Pop fills with a single empty string. Index i must mean the same category in all three
     * lists.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    /**
     * Indices of the last occupation picked, passed back to the picker so it reopens at the
     * previous choice; all start at 0.
     */
    private int select1, select2, select3;
    /**
     * Occupation entries from the intent, read by Pop and again by onClick to turn the chosen name
     * into an ID. It stays empty when Pop is not called.
     */
    private List<OccupationModel> lista = new ArrayList<>();



    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
          // Only one kind of message is ever sent (the delayed one from initView), so the message
          // is not inspected.
          showPopupWindows(tv_hint);
        }
    };
    /**
     * A new dialog is created on each tap of the city field; this field holds the latest one.
     */
    private AddressSelectDialog addressSelectDialog;
    /**
     * Province tree built by mEAddrListQry. It stays empty until that request succeeds, and the
     * city dialog indexes into it.
     */
    private List<CityBean> cityBeanList = new ArrayList<>();
    /**
     * Province, city and area indices last chosen in the city dialog, used to preselect the dialog
     * when it opens again.
     */
    int[] select = {0, 0, 1};
    /**
     * Area code of the chosen city, copied into the model; it stays empty if no city was picked.
     */
    private String districtCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opening_two);
        initView();
        // The address request runs while the user fills in the form, so the city dialog has data
        // by the time it is opened.
        mEAddrListQry();
    }

    @Override
    protected void onDestroy() {
        // Drops the pending delayed message so the bank list popup is not shown after the activity
        // is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initView() {
        //初始化控件
        rlTitleBar = (RelativeLayout) findViewById(R.id.rl_title_bar);
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        etName = (TextView) findViewById(R.id.et_name);
        etIdCard = (TextView) findViewById(R.id.et_id_card);
        tvOccupation = (TextView) findViewById(R.id.tv_occupation);
        tvCity = (TextView) findViewById(R.id.tv_city);
        etWork = (EditText) findViewById(R.id.et_work);
        etAddress = (EditText) findViewById(R.id.et_address);
        tvHelp = (TextView) findViewById(R.id.tv_help);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        etBankNum = (EditText) findViewById(R.id.et_bank_num);
        etPhone = (EditText) findViewById(R.id.et_phone);
        chAgreement = (CheckBox) findViewById(R.id.ch_agreement);
        tvAgreement1 = (TextView) findViewById(R.id.tv_agreement1);
        tvAgreement2 = (TextView) findViewById(R.id.tv_agreement2);
        btnEnter = (Button) findViewById(R.id.btn_enter);

        lnl_occupation = (LinearLayout) findViewById(R.id.lnl_occupation);
        lnl_work = (LinearLayout) findViewById(R.id.lnl_work);
        lnl_address = (LinearLayout) findViewById(R.id.lnl_address);
        lnl_city = (LinearLayout) findViewById(R.id.lnl_city);



         // The optional sections appear if any one of the three flags is "Y". Only in that case is
         // Pop called, so the occupation lists are filled only when the occupation field is
         // visible.
         if(getIntent().getStringExtra("OccupationFlag").equals("Y")||getIntent().getStringExtra("CompanyFlag").equals("Y")||getIntent().getStringExtra("AddrFlag").equals("Y")){
             lnl_occupation.setVisibility(View.VISIBLE);
             lnl_work.setVisibility(View.VISIBLE);
             lnl_address.setVisibility(View.VISIBLE);
             lnl_city.setVisibility(View.VISIBLE);
             Pop();
         }else {
            lnl_occupation.setVisibility(View.GONE);
             lnl_work.setVisibility(View.GONE);
             lnl_address.setVisibility(View.GONE);
             lnl_city.setVisibility(View.GONE);
         }

        //根据用户实名信息，填入名字，身份证
        etName.setText(User.getInstance().getName());
        etIdCard.setText(User.getInstance().getIdNum());

        //绑定事件
        rlBack.setOnClickListener(this);
        tvAgreement1.setOnClickListener(this);
        tvAgreement2.setOnClickListener(this);
        btnEnter.setOnClickListener(this);

        tvOccupation.setOnClickListener(this);
        tvCity.setOnClickListener(this);
        tvHelp.setOnClickListener(this);
        // Shows the bank list popup at tv_hint after 500 ms; the delay lets the activity window
        // attach before showAsDropDown anchors to the view.
        handler.sendEmptyMessageDelayed(1,500);

    }

    /**
     * Builds a two-level occupation tree from lista. For example, entries {type "0", octId A, name
     * X}, {parent A, name Y} and {parent A, name Z} give options1Items [X→[Y,Z]], options2Items
     * [[Y,Z]] and options3Items [[[""],[""]]].
     */
    private void Pop() {
        //获取职业选择参数
        lista = (List<OccupationModel>) getIntent().getSerializableExtra("data");
        // This local list shadows the field of the same name and is assigned to the field after
        // the tree is built.
        ArrayList<Data> options1Items = new ArrayList<>();
        ArrayList<Data.CityBean> options2Items = new ArrayList<>();
        ArrayList<String> options3Items = new ArrayList<>();
        // One shared single-item list serves as the third level for every child, so each picker
        // column three shows one blank entry.
        options3Items.add("");
        List<String> business = new ArrayList<>();
        List<String> TypeCode = new ArrayList<>();
        // Entries with type "0" are top-level categories; TypeCode and business stay
        // index-aligned, holding each category's ID and name.
        for (int i = 0; i < lista.size(); i++) {
            if (lista.get(i).getType().equals("0")) {
                TypeCode.add(lista.get(i).getOctId());
                business.add(lista.get(i).getOccupation());
                System.out.println("uuu====");
            }
        }
        System.out.println("6666====" + TypeCode.size());
        // For each category, the loop collects every entry whose parent ID equals the category ID,
        // scanning the whole list once per category.
        for (int i = 0; i < TypeCode.size(); i++) {
            for (int j = 0; j < lista.size(); j++) {
                if (TypeCode.get(i).equals(lista.get(j).getParentOctId())) {
                    options2Items.add(new Data.CityBean(lista.get(j).getOccupation(), options3Items));
                }
            }
            options1Items.add(new Data(business.get(i), options2Items));
            // A new list is started so the next category does not share children with the one just
            // added.
            options2Items = new ArrayList<>();
        }

        this.options1Items = options1Items;
        // Flattens the Data tree into the plain string lists the picker takes, keeping the same
        // index order as options1Items.
        for (int i = 0; i < options1Items.size(); i++) {//添加职业大类
            ArrayList<String> options2Items01 = new ArrayList<>();
            ArrayList<ArrayList<String>> options3Items01 = new ArrayList<>();
            for (int j = 0; j < options1Items.get(i).getCity().size(); j++) {//添加二级
                options2Items01.add(options1Items.get(i).getCity().get(j).getName());
                ArrayList<String> options3Items03 = new ArrayList<>();
                // A null or empty third level becomes one blank entry, so options3Items[i][j]
                // always has at least index 0 for the picker.
                if (options1Items.get(i).getCity().get(j).getArea() == null || options1Items.get(i).getCity().get(j).getArea().size() == 0) {
                    options3Items03.add("");//添加三级
                } else {
                    options3Items03.addAll(options1Items.get(i).getCity().get(j).getArea());
                }
                options3Items01.add(options3Items03);
            }
            this.options2Items.add(options2Items01);
            this.options3Items.add(options3Items01);
        }


    }


    //按钮的点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Checks run in order and stop at the first empty field, showing a toast for that
            // field only.
            case R.id.btn_enter://点击下一步进入点击事件
                // The optional fields are required only when the same flags that made them visible
                // are set.
                if (getIntent().getStringExtra("OccupationFlag").equals("Y")||getIntent().getStringExtra("CompanyFlag").equals("Y")||getIntent().getStringExtra("AddrFlag").equals("Y")){
                    if (tvOccupation.getText().toString().length() == 0) {
                        ToastT("请选择职业!");
                        return;
                    }
                    if (tvCity.getText().toString().length() == 0) {
                        ToastT("请选择城市!");
                        return;
                    }
                    if (etWork.getText().toString().length() == 0) {
                        ToastT("请填写工作单位!");
                        return;
                    }

                    if (etAddress.getText().toString().length() == 0) {
                        ToastT("请输入联系地址!");
                        return;
                    }
                }


                if (etBankNum.getText().toString().length() == 0) {
                    ToastT("请填写银行卡!");
                    return;
                }

                if (etPhone.getText().toString().length() == 0) {
                    ToastT("请填写手机号!");
                    return;
                }

                // The agreement checkbox is checked last, after all fields are filled.
                if (!chAgreement.isChecked()) {
                    ToastT("请同意协议!");
                    return;
                }

                //获取前面页面传入的开户参数
                final OpeningUpModel model = (OpeningUpModel) getIntent().getSerializableExtra("model");
                //职业
                for (int i = 0; i < lista.size(); i++) {
                    // Maps the displayed name back to its octId. If several entries share the
                    // name, the last match wins; if none match, the model's occupation is left as
                    // it was.
                    if (tvOccupation.getText().toString().equals(lista.get(i).getOccupation())) {
                        model.setOccupation(lista.get(i).getOctId());
                    }
                }
                //手机号
                model.setMobilePhone(etPhone.getText().toString());
                //工作单位
                model.setCompany(etWork.getText().toString());
                //职业备注
                model.setOccupationRemark("是");
                //联系地址-街道信息
                model.setStreet(etAddress.getText().toString());
                //银行卡账号
                model.settAcNo(etBankNum.getText().toString());
                // The model is filled before the card query, so the next screen receives these
                // values only when the query returns code 1.
                model.setDistrictCode(districtCode);

                //查询卡BIN后进入设置交易密码页面
                showProgressDialog("正在处理");
                // Only the card number is sent for the BIN lookup.
                Map<String, String> map = new HashMap<>();
                map.put("tAcNo",etBankNum.getText().toString());
                HTTPUtils.post("https://service.example/msyh/bank/CardBinQuery", map, new HTTPUtils.JCallBack() {
                    @Override
                    public void onSuccess(JSONObject obj) throws JSONException {
                        // Code 1 stores the card's bank name on User and moves on. Codes 96 and 95
                        // show fixed messages, and any other code shows the server's message.
                        if (obj.optInt("code")==1){
                            User.getInstance().setAcName(obj.optJSONObject("data").optString("BankName"));
                            Intent intent = new Intent(OpeningTwoActivity.this, StingPwdActivity.class);
                            intent.putExtra("model", model);
                            startActivity(intent);
                        }else if (obj.optInt("code")==96){
                            ToastT("单位错误！");
                        }else if (obj.optInt("code")==95){
                            ToastT("地址错误！");
                        }else{
                            ToastT(obj.optString("message"));
                        }
                        // Runs after every code branch, including after startActivity on success.
                        hideProgressDialog();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // On a request error the dialog is hidden and no message is shown.
                        hideProgressDialog();
                    }
                });

                break;
            case R.id.rl_back://返回按钮
                finish();
                break;
            case R.id.tv_agreement1://开户协议
                // Both agreement links open the same page in a web view, with different titles.
                Intent intent1 = new Intent(this, SimpleWebViewActivity.class);
                intent1.putExtra("title", "开户协议");
                intent1.putExtra("url", "https://app.example:8443/portal/ebankCardCrossPassProtocol.html");
                startActivity(intent1);
                break;
            case R.id.tv_agreement2://跨行协议
                Intent intent2 = new Intent(this, SimpleWebViewActivity.class);
                intent2.putExtra("title", "跨行通协议");
                intent2.putExtra("url", "https://app.example:8443/portal/ebankCardCrossPassProtocol.html");
                startActivity(intent2);
                break;

            case R.id.tv_city://城市选择框
                // A fresh dialog receives the current cityBeanList and the last selection each
                // time the field is tapped.
                addressSelectDialog = new AddressSelectDialog();
                addressSelectDialog.setSelectAddressResultListener(new SelectAddressResultListener() {
                    @Override
                    public void selectAddressResult(int[] selects) {
                        // Keeps the returned indices so the next dialog opens at the same
                        // province, city and area.
                        select = selects;
                        StringBuffer addresstext = new StringBuffer()
                                .append(cityBeanList.get(select[0]).getName())
                                .append(cityBeanList.get(select[0]).getCity().get(select[1]).getName())
                                .append(cityBeanList.get(select[0]).getCity().get(select[1]).getArea().get(select[2]).getName());
                        tvCity.setText(addresstext);
                        // The code sent to the server is the area's addrCode, not the city's or
                        // the province's.
                        districtCode = cityBeanList.get(select[0]).getCity().get(select[1]).getArea().get(select[2]).getAddrCode();
                    }
                });
                addressSelectDialog.setCityBeanList(cityBeanList);
                addressSelectDialog.show(getSupportFragmentManager(), "bottom");
                // Called after show, so the preselection is applied to the dialog once it has been
                // shown.
                addressSelectDialog.setSelectAddress(select);
                break;
            case R.id.tv_help://职业帮助

                // Shows the occupation help text as a full-screen popup under the help label.
                showPopupWindow(tvHelp);
                break;

            // The third-option list is passed as null, so the picker shows two columns of
            // occupations.
            case R.id.tv_occupation://职业选择框
                //选择职业的条件选择器
                final SingleOptionsPicker<String> pvOptions = new SingleOptionsPicker<String>(this, select1, select2, select3, options1Items, options2Items, null, new SingleOptionsPicker.OnPickerOptionsClickListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        //返回数据后执行操作
                        String tx = options1Items.get(options1).getPickerViewText() + options2Items.get(options1).get(option2) + options3Items.get(options1).get(option2).get(options3);
                        // Only the second-level name is shown, so onClick's lookup resolves to
                        // that child's octId.
                        tvOccupation.setText(options2Items.get(options1).get(option2));
                        // Saved so the picker reopens on this choice next time.
                        select1 = options1;
                        select2 = option2;
                        select3 = options3;
                    }
                });
                pvOptions.show();
                break;
        }
    }

    //帮助说明(职业)
    private void showPopupWindow(View view) {
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_text, null);
        // A focusable full-screen popup; tapping the ln_all area closes it.
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // 设置按钮的点击事件
        contentView.findViewById(R.id.ln_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(view);
    }

    /**
     * Builds the bank list popup that the handler shows; the list of bank names is fixed in the
     * code.
     */
    private void showPopupWindows(View view) {

        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_list_ac, null);
        // Declared final because the close button's listener dismisses it.
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        // 设置按钮的点击事件
        contentView.findViewById(R.id.img).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        ListView listView = (ListView) contentView.findViewById(R.id.lv);
        List<CategoryModel> listName = new ArrayList<>();
        listName.add(new CategoryModel("民生银行"));
        listName.add(new CategoryModel("农业银行"));
        listName.add(new CategoryModel("中国银行"));
        listName.add(new CategoryModel("中信银行"));
        listName.add(new CategoryModel("兴业银行"));
        listName.add(new CategoryModel("平安银行"));
        listName.add(new CategoryModel("晋城银行"));
        listName.add(new CategoryModel("长安银行"));
        listName.add(new CategoryModel("华融湘江银行"));
        listName.add(new CategoryModel("郑州银行"));
        listName.add(new CategoryModel("平顶山银行"));
        listName.add(new CategoryModel("青岛银行"));
        listName.add(new CategoryModel("南昌银行"));
        listName.add(new CategoryModel("中原银行"));
        listName.add(new CategoryModel("深圳农村商业银行"));
        listName.add(new CategoryModel("玉溪市商业银行"));
        listName.add(new CategoryModel("南充市商业银行"));
        listName.add(new CategoryModel("温州银行"));
        listName.add(new CategoryModel("重庆三峡银行"));
        listName.add(new CategoryModel("兰州银行"));
        // CategoryAdapter renders the CategoryModel items into the popup's list view.
        CategoryAdapter adapter = new CategoryAdapter(this, listName);
        listView.setAdapter(adapter);
        // Outside touches are enabled as well, though the popup fills the screen.
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(view);

    }



    //获取城市
    private void mEAddrListQry() {
        // Requests the whole address list with no parameters and builds the province, city and
        // area tree for the city dialog.
        HTTPUtil.post("https://service.example/msyh/test/MEAddrListQry", new HashMap<String, String>(), new HTTPUtil.CallBack() {
            @Override
            public void onSuccess(Response<String> response) {

                try {
                    String result = response.body();
                    JSONObject object = new JSONObject(result);

                    // Only code "1" builds the tree; any other code leaves cityBeanList as it was.
                    if (object.getString("code").equals("1")) {
                        JSONArray data = object.getJSONArray("data");
                        List<JSONObject> provinceList = new ArrayList<>();
                        List<JSONObject> cityList = new ArrayList<>();
                        List<JSONObject> areaList = new ArrayList<>();

                        // Sorts flat records by AddrLevel: 2 is a province, 3 a city and 4 an
                        // area. Records with any other level are ignored.
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject jsonObject = data.getJSONObject(i);
                            if (jsonObject.getString("AddrLevel").equals("2")) {
                                provinceList.add(jsonObject);
                            } else if (jsonObject.getString("AddrLevel").equals("3")) {
                                cityList.add(jsonObject);
                            } else if (jsonObject.getString("AddrLevel").equals("4")) {
                                areaList.add(jsonObject);
                            }
                        }
                        // Nests the levels by matching each child's ParentAddrCode to its parent's
                        // AddrCode. For example, {level 2, code P}, {level 3, code C, parent P}
                        // and {level 4, code D, parent C} give province P with city C holding area
                        // D.
                        for (int i = 0; i < provinceList.size(); i++) {
                            CityBean cityBean = new CityBean();
                            JSONObject jsonProvince = provinceList.get(i);
                            cityBean.setName(jsonProvince.getString("AddrName"));
                            cityBean.setAddrCode(jsonProvince.getString("AddrCode"));
                            List<CityBean.CityBeanInner> cityBeanList = new ArrayList<>();
                            for (int j = 0; j < cityList.size(); j++) {
                                JSONObject jsonCity = cityList.get(j);
                                // A city whose parent code matches no province is left out of the
                                // tree; the same holds for an area with an unknown city.
                                if (jsonCity.getString("ParentAddrCode").equals(jsonProvince.getString("AddrCode"))) {
                                    CityBean.CityBeanInner cityBeanInner = new CityBean.CityBeanInner();
                                    cityBeanInner.setName(jsonCity.getString("AddrName"));
                                    cityBeanInner.setAddrCode(jsonCity.getString("AddrCode"));
                                    List<CityBean.CityBeanInner.CityBeanInner1> areaBeanList = new ArrayList<>();
                                    for (int k = 0; k < areaList.size(); k++) {
                                        JSONObject jsonArea = areaList.get(k);
                                        if (jsonArea.getString("ParentAddrCode").equals(jsonCity.getString("AddrCode"))) {
                                            CityBean.CityBeanInner.CityBeanInner1 areaBean = new CityBean.CityBeanInner.CityBeanInner1();
                                            areaBean.setName(jsonArea.getString("AddrName"));
                                            areaBean.setAddrCode(jsonArea.getString("AddrCode"));
                                            areaBeanList.add(areaBean);
                                        }
                                    }
                                    cityBeanInner.setArea(areaBeanList);
                                    cityBeanList.add(cityBeanInner);
                                }
                            }
                            cityBean.setCity(cityBeanList);
                            // Appends each province to the field as soon as it is built. If a
                            // later record throws, the provinces already added remain in the list.
                            OpeningTwoActivity.this.cityBeanList.add(cityBean);
                        }


                    }


                } catch (JSONException e) {
                    // A missing key or bad JSON ends parsing here, and only a stack trace is
                    // printed.
                    e.printStackTrace();
                }

            }

            // On a request error the list stays as it was, so the city dialog gets whatever
            // cityBeanList holds at that point.
            @Override
            public void onError(Response<String> response) {

            }
        });
    }





}
