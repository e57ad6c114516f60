/*
 * Builds the Parameter objects that API calls carry and flattens one into a map keyed by field
 * name. Every factory ends in getParameterWithData, which returns a new Parameter holding the
 * current user's token from MyApplication and the app version code. The overloads then set the
 * page number and the data on top of it, so a caller can change its result without affecting other
 * calls.
 */
package cn.edu.gartadex.jwtapp.util;

import java.util.HashMap;
import java.util.Map;

import cn.edu.gartadex.jwtapp.MyApplication;
import cn.edu.gartadex.jwtapp.bean.Parameter;

/**
 * 请求参数封装
 */
public class ParameterUtil {

    /**
     * Parameter转为请求的参数表，token为空时不提交
     */
    public static Map<String, Object> toMap(Parameter parameter) {
        Map<String, Object> params = new HashMap<>();
        // Token is the only key left out when its value is null; every other key is put even when
        // its value is null.
        if (parameter.getToken() != null) {
            params.put("token", parameter.getToken());
        }
        params.put("deviceToken", parameter.getDeviceToken());
        params.put("current", parameter.getCurrent());
        params.put("size", parameter.getSize());
        params.put("kernel", parameter.getKernel());
        params.put("versionCode", parameter.getVersionCode());
        params.put("longitude", parameter.getLongitude());
        params.put("latitude", parameter.getLatitude());
        params.put("data", parameter.getData());
        return params;
    }

    /**
     * 带登录用户token的参数
     */
    public static Parameter getParameter() {
        return getParameterWithData(null);
    }

    public static Parameter getParameter(int current) {
        Parameter parameter = getParameter();
        parameter.setCurrent(current);
        return parameter;
    }

    /**
     * getParameterWithData starts data as null, and it is replaced here by the id string.
     */
    public static Parameter getParameterWithID(int current, String id) {
        Parameter parameter = getParameter(current);
        parameter.setData(id);
        return parameter;
    }

    /**
     * 带数据的参数；已登录时带上用户的token（未登录时为空）
     */
    public static Parameter getParameterWithData(Object data) {
        Parameter parameter = new Parameter();
        parameter.setToken(MyApplication.getInstance().getUser_2().getToken());
        parameter.setVersionCode(AppInfoUtil.getVersionCode(MyApplication.getContext()));
        parameter.setData(data);
        return parameter;
    }
}
