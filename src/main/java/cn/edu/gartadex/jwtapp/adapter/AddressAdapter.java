/*
 * Binds shipping addresses to list rows that show the name, phone, full address, a default
 * checkbox and a delete icon. Confirming a delete posts a delete request, and checking a
 * non-default row posts a set-default request. Both requests send the address id wrapped with the
 * app version code and the user's token. Both responses are read by their "code" field: 1 asks the
 * hosting AddressManageActivity to reload the list, -1 opens LoginActivity, and 100 is logged. The
 * adapter never changes addressList itself, so a change shows only after the activity reloads it.
 */
package cn.edu.gartadex.jwtapp.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.activity.AddressManageActivity;
import cn.edu.gartadex.jwtapp.activity.LoginActivity;
import cn.edu.gartadex.jwtapp.bean.Address;
import cn.edu.gartadex.jwtapp.bean.Parameter;
import cn.edu.gartadex.jwtapp.bean.User;
import cn.edu.gartadex.jwtapp.util.AppInfoUtil;
import cn.edu.gartadex.jwtapp.util.HTTPUtil;
import cn.edu.gartadex.jwtapp.util.LogUtil;
import cn.edu.gartadex.jwtapp.util.ParameterUtil;
import cn.edu.gartadex.jwtapp.util.ToastUtil;

import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地址Adapter类
 */

public class AddressAdapter extends BaseAdapter {
    /**
     * Log tag, used only when a response reports a malformed request body.
     */
    private static final String TAG = AddressAdapter.class.getSimpleName();

    /**
     * Used to inflate rows, build dialogs, read the version code and start LoginActivity. On
     * success it is cast to AddressManageActivity, so it must be one or the cast throws
     * ClassCastException.
     */
    private Context context;
    /**
     * Held by reference: count, items and rows all read this list directly.
     */
    private List<Address> addressList;

    public AddressAdapter(Context context, List<Address> addressList) {
        this.context = context;
        this.addressList = addressList;
    }

    @Override
    public int getCount() {
        return addressList.size();
    }

    @Override
    public Object getItem(int position) {
        return addressList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids are not stable if the list is reordered.
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given; with no holder, the five views are looked up
        // again on every bind.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_list_address, null);
        }

        TextView tvName;
        TextView tvTelephone;
        TextView tvAddress;
        CheckBox cbDefault;
        ImageView ivDelete;

        tvName = (TextView) convertView.findViewById(R.id.tv_name);
        tvTelephone = (TextView) convertView.findViewById(R.id.tv_telephone);
        tvAddress = (TextView) convertView.findViewById(R.id.tv_address);
        cbDefault = (CheckBox) convertView.findViewById(R.id.cb_default_address);
        ivDelete = (ImageView) convertView.findViewById(R.id.iv_delete_address);

        // Final so the dialog and checkbox listeners below act on this row's address, not on
        // whatever the row shows later.
        final Address address = addressList.get(position);

        tvName.setText(address.getName());
        tvTelephone.setText(address.getTel());
        // The four parts are joined with no separator between them.
        tvAddress.setText(address.getProvince() + address.getCity() + address.getArea()
                + address.getDetail());
        // Cleared first because a recycled row may still be checked from the address it showed
        // before. Only an isDefault of exactly 1 counts as the default. The recycled row's listener
        // (for the address it showed before) is removed first, so setting the state here sends no
        // request and is not undone.
        cbDefault.setOnCheckedChangeListener(null);
        cbDefault.setChecked(false);
        if (address.getIsDefault() == 1) {
            cbDefault.setChecked(true);
        }
        // A new listener is set on each bind, replacing the one bound to the address this recycled
        // row showed before.
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Not cancelable, so the dialog closes only through one of its two buttons.
                new AlertDialog.Builder(context).setTitle("确定要此地址？").setCancelable(false)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                deleteAddress(address);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        }).show();
            }
        });
        // Attached only after the checked state is set, so binding fires nothing. Checking a
        // non-default row sends a request, any change on the default row re-checks it, and
        // unchecking a non-default row does nothing.
        cbDefault.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 如果勾选的不是原来的默认地址，将勾选的地址设为默认
                if (address.getIsDefault() != 1 && isChecked) {
                    setDefaultAddress(address);
                } else if (address.getIsDefault() == 1) {
                    // 如果想取消勾选原来的默认地址，则恢复成原来勾选的状态
                    buttonView.setChecked(true);
                }
            }
        });
        return convertView;
    }

    /**
     * 删除收货地址
     *
     * @param address 收货地址对象
     */
    private void deleteAddress(Address address) {
        // The data map holds only the address id; the Parameter adds the version code and token
        // before ParameterUtil.toMap turns it into POST fields.
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("addressId", address.getAddressId());
        Parameter<Map> parameter = new Parameter<>();
        parameter.setVersionCode(AppInfoUtil.getVersionCode(context));
        parameter.setToken(User.getInstance().getToken());
        parameter.setData(dataMap);

        HTTPUtil.post("https://api.service.example:8443/app/address/v2/userDeleteAddress", ParameterUtil.toMap(parameter), new HTTPUtil.CallBack() {
            @Override
            public void onSuccess(Response<String> response) {
                handleDeleteAddressResponse(response);
            }

            @Override
            public void onError(Response<String> response) {
                // Every error callback shows the same timeout toast, whatever the cause.
                ToastUtil.showToast("服务器超时！", Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * 处理删除收货地址响应
     *
     * @param response 请求响应
     */
    private void handleDeleteAddressResponse(Response<String> response) {
        try {
            String responseBody = response.body();
            JSONObject reader = new JSONObject(responseBody);
            // getInt throws JSONException if "code" is missing or not numeric, and the catch below
            // only prints it, so such a body changes nothing on screen.
            int retCode = reader.getInt("code");
            // Code 1 reloads the addresses through the activity rather than editing addressList
            // here.
            switch (retCode) {
                // 成功
                case 1:
                    ((AddressManageActivity) context).getAddressList();
                    break;
                // 需要重新登录
                case -1:
                    context.startActivity(new Intent(context, LoginActivity.class));
                    break;
                // 请求体格式错误
                case 100:
                    LogUtil.e(TAG, "请求体JSON字符串格式异常！");
                    break;
                // Any other code is ignored with no message to the user.
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置默认地址
     *
     * @param address 收货地址对象
     */
    private void setDefaultAddress(Address address) {
        // Same request envelope as deleteAddress; only the endpoint differs.
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("addressId", address.getAddressId());
        Parameter<Map> parameter = new Parameter<>();
        parameter.setVersionCode(AppInfoUtil.getVersionCode(context));
        parameter.setToken(User.getInstance().getToken());
        parameter.setData(dataMap);

        HTTPUtil.post("https://api.service.example:8443/app/address/v2/userDefaultAddress", ParameterUtil.toMap(parameter), new HTTPUtil.CallBack() {
            @Override
            public void onSuccess(Response<String> response) {
                handleSetDefaultAddressResponse(response);
            }

            @Override
            public void onError(Response<String> response) {
                ToastUtil.showToast("服务器超时！", Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * 处理设置默认地址响应
     *
     * @param response 请求响应
     */
    private void handleSetDefaultAddressResponse(Response<String> response) {
        // Handled exactly like the delete response: 1 reloads, -1 goes to login, 100 is logged,
        // all else is ignored.
        try {
            String responseBody = response.body();
            JSONObject reader = new JSONObject(responseBody);
            int retCode = reader.getInt("code");
            switch (retCode) {
                // 成功
                case 1:
                    ((AddressManageActivity) context).getAddressList();
                    break;
                // 需要重新登录
                case -1:
                    context.startActivity(new Intent(context, LoginActivity.class));
                    break;
                // 请求体格式错误
                case 100:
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
