/*
 * Sends a login request off the UI thread and hands the parsed reply back through a Handler. The
 * constructor packs phone and password into a Users bean, doInBackground posts it as JSON and
 * parses the reply into a Result, and onPostExecute wraps that Result in a Message for the
 * caller's Handler.
 */
package cn.edu.gartadex.jwtapp.asynctask;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.bean.Result;
import cn.edu.gartadex.jwtapp.bean.Users;

import com.alibaba.fastjson.JSON;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class LoginTask extends AsyncTask<Void,Void,Result> {
    private Handler mHandler;
    private Users user;

    public LoginTask(Handler handler,String phone,String password){
        this.mHandler = handler;
        user = new Users();
        user.setPhone(phone);
        user.setPassword(password);
    }

    @Override
    protected Result doInBackground(Void ... arrays) {
        // Stays null when the request or the body read throws IOException, so the Handler can
        // receive a null result.
        Result result = null;

        OkHttpClient mOkHttpClient=new OkHttpClient();
        // The whole Users bean travels as one JSON string in the form field "param", not as
        // separate fields.
        RequestBody formBody = new FormBody.Builder()
                .add("param", JSON.toJSONString(user))
                .build();
        // 创建Request
        Request request = new Request.Builder().url("https://203.0.113.10:8080/ServletTest/Login").post(formBody).build();
        // 新建一个Call对象
        Call call = mOkHttpClient.newCall(request);
        try {
            Response response = call.execute();
            result=JSON.parseObject(response.body().string(), Result.class);
        }catch (IOException e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Runs on the UI thread. The R.string.HTTP_LOGIN resource id is used here only as the message
     * code, and obj may be null.
     */
    @Override
    protected void onPostExecute(Result s) {
        //初始化msg
        Message msg=new Message();
        //设置执行状态
        msg.what= R.string.HTTP_LOGIN;
        //设置返回结果
        msg.obj=s;

        //异步消息处理机制 UI线程中更新
        mHandler.sendMessage(msg);
    }
}
