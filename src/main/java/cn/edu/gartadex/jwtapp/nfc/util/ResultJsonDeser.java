/*
 * Gson deserializer that turns an envelope object into a Result. It always copies resp_code and
 * resp_msg. It parses resp_detail only when resp_code is 0, using the first type argument of the
 * requested Result type.
 */
package cn.edu.gartadex.jwtapp.nfc.util;

import cn.edu.gartadex.jwtapp.nfc.bean.Result;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ResultJsonDeser implements JsonDeserializer<Result<?>> {
    @Override
    public Result<?> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        Result<Object> result = new Result<>();
        if (json.isJsonObject()) {
            JsonObject jsonObject = json.getAsJsonObject();
            int res_code = jsonObject.get("resp_code").getAsInt();
            result.setResp_code(res_code);
            result.setResp_msg(jsonObject.get("resp_msg").getAsString());
            // Any nonzero code returns at once, so resp_detail stays unset even when the server
            // sends one.
            if (res_code != 0) {
                return result;
            }

            //获取泛型类
            Type type = ((ParameterizedType) typeOfT).getActualTypeArguments()[0];
            Object parseData = context.deserialize(jsonObject.get("resp_detail"), type);//根据泛型类解析对象
            result.setResp_detail(parseData);
        }
        // A JSON element that is not an object gives an empty Result instead of an error.
        return result;
    }
}
