/*
 * Retrofit service interface listing the app's backend endpoints, each sent as an HTTP POST to a
 * path relative to the Retrofit base URL. Every method except uploadPic sends a Parameter wrapper
 * as the JSON body, typed by its payload where one is declared and raw otherwise; uploadPic sends
 * a multipart file part instead. Each response is an RxJava Observable of a Result envelope whose
 * type argument gives the expected detail: Void where the detail is unused, a List where the
 * server returns an array, and raw Result where no detail type is declared. The interface only
 * describes requests, so it works only through Retrofit.create on a Retrofit instance configured
 * with an RxJava call adapter and a JSON converter for these beans.
 */
package cn.edu.gartadex.jwtapp.util;

import cn.edu.gartadex.jwtapp.bean.AdviceJson;
import cn.edu.gartadex.jwtapp.bean.AppFunc;
import cn.edu.gartadex.jwtapp.bean.AreaJson;
import cn.edu.gartadex.jwtapp.bean.AuthAreaJson;
import cn.edu.gartadex.jwtapp.bean.AuthFormJson;
import cn.edu.gartadex.jwtapp.bean.BindPar;
import cn.edu.gartadex.jwtapp.bean.BindRes;
import cn.edu.gartadex.jwtapp.bean.Card;
import cn.edu.gartadex.jwtapp.bean.CstBind;
import cn.edu.gartadex.jwtapp.bean.CstCategory;
import cn.edu.gartadex.jwtapp.bean.CstDetail;
import cn.edu.gartadex.jwtapp.bean.CstRecordForApp;
import cn.edu.gartadex.jwtapp.bean.GatxzCert;
import cn.edu.gartadex.jwtapp.bean.HkCert;
import cn.edu.gartadex.jwtapp.bean.HzCert;
import cn.edu.gartadex.jwtapp.bean.InfoJson;
import cn.edu.gartadex.jwtapp.bean.Information;
import cn.edu.gartadex.jwtapp.bean.InformationCategory;
import cn.edu.gartadex.jwtapp.bean.JszCert;
import cn.edu.gartadex.jwtapp.bean.JzzCert;
import cn.edu.gartadex.jwtapp.bean.Login;
import cn.edu.gartadex.jwtapp.bean.LoginInfoJson;
import cn.edu.gartadex.jwtapp.bean.Message;
import cn.edu.gartadex.jwtapp.bean.OAuthData;
import cn.edu.gartadex.jwtapp.bean.Parameter;
import cn.edu.gartadex.jwtapp.bean.PicPath;
import cn.edu.gartadex.jwtapp.bean.QRCodeJson;
import cn.edu.gartadex.jwtapp.bean.RandomNumber;
import cn.edu.gartadex.jwtapp.bean.RegistForm;
import cn.edu.gartadex.jwtapp.bean.Result;
import cn.edu.gartadex.jwtapp.bean.SfzCert;
import cn.edu.gartadex.jwtapp.bean.TelCodeJson;
import cn.edu.gartadex.jwtapp.bean.TelPassJson;
import cn.edu.gartadex.jwtapp.bean.TwtxzCert;
import cn.edu.gartadex.jwtapp.bean.VerifyCode;
import cn.edu.gartadex.jwtapp.bean.Version;
import cn.edu.gartadex.jwtapp.bean.XszCert;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Paths have no leading slash, so Retrofit resolves each one against the base URL's path, and that
 * base URL must end with a slash. With Retrofit's RxJava adapter, a request is made when the
 * Observable is subscribed, and subscribing again sends the request again. This matters for calls
 * that change server state, such as regist, addCard, unBindCst or reportLoss.
 */
public interface ApiService {

    //获取用户信息
    @POST("info/userInfo")
    Observable<Result<InfoJson>> getUserInfo(@Body Parameter param);

    //获取用户二维码
    @POST("code/userCode")
    Observable<Result<QRCodeJson>> getUserQRCode(@Body Parameter param);

    //获取短信验证码
    @POST("user/getMessageCode")
    Observable<Result<Void>> getVerifyCode(@Body Parameter param);

    //校验短信验证码
    @POST("user/checkMessageCode")
    Observable<Result<Void>> checkMessageCode(@Body Parameter<VerifyCode> param);

    //更换手机号
    @POST("user/changeTel")
    Observable<Result<Void>> changeTel(@Body Parameter<TelCodeJson> param);

    //修改密码
    @POST("user/changePassword")
    Observable<Result<Void>> changePsw(@Body Parameter<TelPassJson> param);

    //提交用户认证信息
    @POST("user/postAuth")
    Observable<Result<Void>> auth(@Body Parameter<AuthFormJson> param);

    //校验C端认证所需信息
    @POST("info/postArea")         //post接口，json
    Observable<Result<Void>> postArea(@Body Parameter<AreaJson> param);

    //获取C端认证清单
    @POST("info/getAuthArea")
    Observable<Result<AuthAreaJson>> getAuthArea(@Body Parameter<String> param);

    //校验用户认证信息
    @POST("info/postAuth")
    Observable<Result<Void>> postAuth(@Body Parameter<AuthFormJson> param);

    //校验用户认证信息、密码、手机三个
    @POST("user/postAuthTel")
    Observable<Result<Void>> postAuthTel(@Body Parameter<AuthFormJson> param);

    //评论
    @POST("advice/addAdvice")
    Observable<Result<Void>> postAdvice(@Body Parameter<AdviceJson> param);

    //获取芯片序列号
    @POST("memcache/getMemcachedCode")
    Observable<Result<Void>> getMemcachedCode(@Body Parameter<String> param);

    //设置缓存
    @POST("memcache/setMemcachedCode")
    Observable<Result<Void>> hasAuth(@Body Parameter<String> param);

    //设置登录缓存信息
    @POST("memcache/setMemcachedInfo")
    Observable<Result<Void>> authLogin(@Body Parameter param);

    //登录
    @POST("user/login")
    Observable<Result<LoginInfoJson>> login(@Body Parameter<Login> param);

    //注册
    @POST("user/regist")
    Observable<Result<Void>> regist(@Body Parameter<RegistForm> param);

    //获取随机数
    @POST("user/preRegist")
    Observable<Result<RandomNumber>> getRandomNum(@Body Parameter param);

    //更新字典
    @POST("version/getVersion")
    Observable<Result<Version>> getVersion(@Body Parameter param);

    //文件上传
    @Multipart
    @POST("file/uploadHeadPic")
    Observable<Result<PicPath>> uploadPic(@Part MultipartBody.Part file);

    //修改头像路径
    @POST("user/changeHeadPic")
    Observable<Result<Void>> changeHeadPic(@Body Parameter<PicPath> param);

    //获取公众号banner图
    @POST("func/getBanner")
    Observable<Result<List<PicPath>>> getBanner(@Body Parameter param);

    //获取动态图标
    @POST("func/getAds")
    Observable<Result<List<PicPath>>> getAds(@Body Parameter param);

    //获取商家优惠券
    @POST("card/getcards")
    Observable<Result<List<Card>>> getCreditCards(@Body Parameter param);

    //池塘信息查询
    @POST("cst/getCstInfo")
    Observable<Result<CstCategory>> getCstInfo(@Body Parameter param);

    //绑定池塘
    @POST("cst/bindCst")
    Observable<Result<CstDetail>> bindCst(@Body Parameter<CstBind> param);

    //创建钱包cookie
    @POST("info/scanDevice")
    Observable<Result> scanDevice(@Body Parameter<String> param);

    //绑H5创建cookie
    @POST("info/oAuth")
    Observable<Result> oAuth(@Body Parameter<OAuthData> param);

    //绑定第三方账户
    @POST("info/generateAlipayCode")
    Observable<Result<String>> generateAlipayCode(@Body Parameter<OAuthData> param);

    //创建钱包cookie,针对智能硬件
    @POST("info/oAuthForDevice")
    Observable<Result> oAuthForDevice(@Body Parameter<OAuthData> param);

    //获取列表
    @POST("func/getFunc")
    Observable<Result<List<AppFunc>>> getFunc(@Body Parameter param);

    /**
     * Fetches the message list with an untyped Parameter body, as do readMessages, deleteMessage
     * and getCount after it. The compiler therefore does not check what payload goes inside, so
     * callers must build the body each of these endpoints expects.
     */
    @POST("message/getMessages")
    Observable<Result<List<Message>>> getMessages(@Body Parameter param);

    //清空信息条数
    @POST("message/readMessages")
    Observable<Result<Void>> getClearCount(@Body Parameter param);

    //删除信息条目
    @POST("message/deleteMessage")
    Observable<Result> delMessage(@Body Parameter param);

    //上标
    @POST("message/getCount")
    Observable<Result<String>> getSuperscriptCount(@Body Parameter param);

    //添加卡
    @POST("card/addcard")
    Observable<Result<Void>> addCard(@Body Parameter<Card> param);

    /**
     * Unlike the other cert calls below, getXsz expects resp_detail to be a JSON array and maps it
     * to a List of XszCert. Any of them may be empty.
     */
    @POST("cert/getxsz")
    Observable<Result<List<XszCert>>> getXsz(@Body Parameter param);

    /**
     * From here to getTwtxz, each cert call has the same shape: an untyped Parameter body and a
     * single certificate object as the detail. An array sent in resp_detail would not map onto
     * these single-object types.
     */
    @POST("cert/getgatxz")
    Observable<Result<GatxzCert>> getGatxz(@Body Parameter param);

    @POST("cert/gethk")
    Observable<Result<HkCert>> getHk(@Body Parameter param);

    @POST("cert/gethz")
    Observable<Result<HzCert>> getHz(@Body Parameter param);

    @POST("cert/getjzz")
    Observable<Result<JzzCert>> getJzz(@Body Parameter param);

    @POST("cert/getsfz")
    Observable<Result<SfzCert>> getSfz(@Body Parameter param);

    @POST("cert/getjsz")
    Observable<Result<JszCert>> getJsz(@Body Parameter param);

    /**
     * This is the last of the single-certificate lookups. The information calls that follow return
     * lists again, so their callers must handle an empty list as well as a missing detail.
     */
    @POST("cert/gettwtxz")
    Observable<Result<TwtxzCert>> getTwtxz(@Body Parameter param);

    //用户信息
    @POST("information/getInformation")
    Observable<Result<List<Information>>> getInformation(@Body Parameter param);

    //用户信息类型列表
    @POST("information/getCategory")
    Observable<Result<List<InformationCategory>>> getCategory(@Body Parameter param);

    //B端一键绑定第三方账户
    @POST("bind/bindInfo")
    Observable<Result<BindRes>> bindInfo(@Body Parameter<BindPar> param);

    //从公司端获取绑定用户的池塘列表
    @POST("cst/bindCstAccount")
    Observable<Result<List<CstDetail>>> loginCstAct(@Body Parameter<CstBind> parameter);

    //获取用户绑定的池塘列表
    @POST("cst/getBindingCst")
    Observable<Result<List<CstDetail>>> getBindingCsts(@Body Parameter parameter);

    //解绑池塘
    @POST("cst/unBindCst")
    Observable<Result> unBindCst(@Body Parameter<CstBind> parameter);

    //池塘收支记录
    @POST("cst/getCstRecord")
    Observable<Result<List<CstRecordForApp>>> getCstRecord(@Body Parameter parameter);

    //充值协议
    @POST("cst/getRechargeProtocol")
    Observable<Result<String>> getRechargeProtocol(@Body Parameter parameter);

    //绑定协议
    @POST("cst/getBindProtocol")
    Observable<Result<String>> getBindProtocol(@Body Parameter parameter);
    //池塘挂失
    @POST("cst/reportLoss")
    Observable<Result<Void>> reportLoss(@Body Parameter<CstBind> parameter);
    //池塘挂失, 用于删除
    @POST("cst/reportLossDel")
    Observable<Result<Void>> reportLossDel(@Body Parameter<CstBind> parameter);
}
