/*
 * Provides the app's typed HTTP clients: Retrofit proxies of ApiService and OrderApiService, using
 * RxJava 2 call adaptation and Gson body conversion over one shared OkHttpClient. getInstance
 * builds a new Retrofit and proxy on each call and wraps the proxy. Every ApiService method here
 * passes its argument to that proxy and returns its Observable as is. getOrderInstance returns a
 * bare proxy without a wrapper. Only the read timeout differs between instances; the connect
 * timeout and interceptor come from the static client.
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
import cn.edu.gartadex.jwtapp.constant.API;

import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit接口入口。getInstance返回的RetrofitManager本身就是ApiService，每个方法交给Retrofit生成的ApiService；
 * getOrderInstance返回订单接口OrderApiService。
 * 基地址API.JUN.HOST以"/"结尾（Retrofit要求），ApiService的相对路径接在/portal/后面；
 * OrderApiService中以"/"开头的路径从主机根开始。
 */
public class RetrofitManager implements ApiService {

    /**
     * Ten seconds applies to every instance, because it is set on the shared client and only the
     * read timeout is overridden per Retrofit.
     */
    private static final int CONNECT_TIMEOUT = 10; // 连接超时时长，秒
    private static final int READ_TIMEOUT = 30; // 默认读取超时时长，秒

    // 各实例共用连接池，只有读取超时不同；请求经HTTPUtil.SERVER，可改发到本地服务器
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
            .addInterceptor(HTTPUtil.SERVER)
            .build();

    /**
     * The Retrofit-generated proxy that each override delegates to; it is set once in the
     * constructor and never replaced.
     */
    private final ApiService apiService;

    /**
     * Private, so instances come only from getInstance; each construction builds its own Retrofit.
     */
    private RetrofitManager(int readTimeout) {
        apiService = retrofit(readTimeout).create(ApiService.class);
    }

    /**
     * Same as getInstance(30).
     */
    public static RetrofitManager getInstance() {
        return getInstance(READ_TIMEOUT);
    }

    /**
     * @param readTimeout 读取超时时长，秒
     */
    public static RetrofitManager getInstance(int readTimeout) {
        // No caching: two calls return two distinct instances, each with its own Retrofit and
        // proxy.
        return new RetrofitManager(readTimeout);
    }

    /**
     * @param readTimeout 读取超时时长，秒
     */
    public static OrderApiService getOrderInstance(int readTimeout) {
        // Same Retrofit setup as getInstance, but the proxy is returned directly, so
        // OrderApiService calls have no forwarding layer.
        return retrofit(readTimeout).create(OrderApiService.class);
    }

    /**
     * client.newBuilder() derives a client that shares the static client's connection pool,
     * dispatcher and interceptors and changes only the read timeout; readTimeout 60 gives a 10 s
     * connect and a 60 s read timeout. RxJava2CallAdapterFactory.create() makes each Observable
     * run its request synchronously on the subscribing thread, so callers choose the thread with
     * subscribeOn. Gson parses each response body into the declared Result type.
     */
    private static Retrofit retrofit(int readTimeout) {
        return new Retrofit.Builder()
                .client(client.newBuilder().readTimeout(readTimeout, TimeUnit.SECONDS).build())
                .baseUrl(API.JUN.HOST)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * Like every override below, this returns the proxy's Observable unchanged. These Observables
     * are cold: no request is sent until subscription, and each new subscription sends the request
     * again.
     */
    @Override
    public Observable<Result<InfoJson>> getUserInfo(Parameter param) {
        return apiService.getUserInfo(param);
    }

    @Override
    public Observable<Result<QRCodeJson>> getUserQRCode(Parameter param) {
        return apiService.getUserQRCode(param);
    }

    @Override
    public Observable<Result<Void>> getVerifyCode(Parameter param) {
        return apiService.getVerifyCode(param);
    }

    /**
     * The type argument on Parameter constrains, at compile time, which Parameter a caller may
     * pass; the raw-typed methods accept any Parameter.
     */
    @Override
    public Observable<Result<Void>> checkMessageCode(Parameter<VerifyCode> param) {
        return apiService.checkMessageCode(param);
    }

    @Override
    public Observable<Result<Void>> changeTel(Parameter<TelCodeJson> param) {
        return apiService.changeTel(param);
    }

    @Override
    public Observable<Result<Void>> changePsw(Parameter<TelPassJson> param) {
        return apiService.changePsw(param);
    }

    @Override
    public Observable<Result<Void>> auth(Parameter<AuthFormJson> param) {
        return apiService.auth(param);
    }

    @Override
    public Observable<Result<Void>> postArea(Parameter<AreaJson> param) {
        return apiService.postArea(param);
    }

    @Override
    public Observable<Result<AuthAreaJson>> getAuthArea(Parameter<String> param) {
        return apiService.getAuthArea(param);
    }

    @Override
    public Observable<Result<Void>> postAuth(Parameter<AuthFormJson> param) {
        return apiService.postAuth(param);
    }

    @Override
    public Observable<Result<Void>> postAuthTel(Parameter<AuthFormJson> param) {
        return apiService.postAuthTel(param);
    }

    @Override
    public Observable<Result<Void>> postAdvice(Parameter<AdviceJson> param) {
        return apiService.postAdvice(param);
    }

    @Override
    public Observable<Result<Void>> getMemcachedCode(Parameter<String> param) {
        return apiService.getMemcachedCode(param);
    }

    @Override
    public Observable<Result<Void>> hasAuth(Parameter<String> param) {
        return apiService.hasAuth(param);
    }

    @Override
    public Observable<Result<Void>> authLogin(Parameter param) {
        return apiService.authLogin(param);
    }

    @Override
    public Observable<Result<LoginInfoJson>> login(Parameter<Login> param) {
        return apiService.login(param);
    }

    @Override
    public Observable<Result<Void>> regist(Parameter<RegistForm> param) {
        return apiService.regist(param);
    }

    @Override
    public Observable<Result<RandomNumber>> getRandomNum(Parameter param) {
        return apiService.getRandomNum(param);
    }

    @Override
    public Observable<Result<Version>> getVersion(Parameter param) {
        return apiService.getVersion(param);
    }

    /**
     * The one method that takes a multipart part rather than a Parameter, so no Parameter fields
     * such as token or version code travel with it. The PicPath it yields is the type that
     * changeHeadPic takes inside a Parameter.
     */
    @Override
    public Observable<Result<PicPath>> uploadPic(MultipartBody.Part file) {
        return apiService.uploadPic(file);
    }

    @Override
    public Observable<Result<Void>> changeHeadPic(Parameter<PicPath> param) {
        return apiService.changeHeadPic(param);
    }

    /**
     * Endpoints that return lists nest the list inside Result, and Retrofit reads the full generic
     * type from these signatures for Gson.
     */
    @Override
    public Observable<Result<List<PicPath>>> getBanner(Parameter param) {
        return apiService.getBanner(param);
    }

    @Override
    public Observable<Result<List<PicPath>>> getAds(Parameter param) {
        return apiService.getAds(param);
    }

    @Override
    public Observable<Result<List<Card>>> getCreditCards(Parameter param) {
        return apiService.getCreditCards(param);
    }

    @Override
    public Observable<Result<CstCategory>> getCstInfo(Parameter param) {
        return apiService.getCstInfo(param);
    }

    @Override
    public Observable<Result<CstDetail>> bindCst(Parameter<CstBind> param) {
        return apiService.bindCst(param);
    }

    /**
     * Raw Result with no type argument, so the signature does not fix the type Gson gives its
     * contents; the same holds for oAuth, oAuthForDevice, delMessage and unBindCst.
     */
    @Override
    public Observable<Result> scanDevice(Parameter<String> param) {
        return apiService.scanDevice(param);
    }

    @Override
    public Observable<Result> oAuth(Parameter<OAuthData> param) {
        return apiService.oAuth(param);
    }

    @Override
    public Observable<Result<String>> generateAlipayCode(Parameter<OAuthData> param) {
        return apiService.generateAlipayCode(param);
    }

    @Override
    public Observable<Result> oAuthForDevice(Parameter<OAuthData> param) {
        return apiService.oAuthForDevice(param);
    }

    @Override
    public Observable<Result<List<AppFunc>>> getFunc(Parameter param) {
        return apiService.getFunc(param);
    }

    @Override
    public Observable<Result<List<Message>>> getMessages(Parameter param) {
        return apiService.getMessages(param);
    }

    /**
     * Result<Void>: the caller gets only the Result wrapper, with no typed payload.
     */
    @Override
    public Observable<Result<Void>> getClearCount(Parameter param) {
        return apiService.getClearCount(param);
    }

    @Override
    public Observable<Result> delMessage(Parameter param) {
        return apiService.delMessage(param);
    }

    @Override
    public Observable<Result<String>> getSuperscriptCount(Parameter param) {
        return apiService.getSuperscriptCount(param);
    }

    @Override
    public Observable<Result<Void>> addCard(Parameter<Card> param) {
        return apiService.addCard(param);
    }

    /**
     * getXsz is the only certificate getter that returns a list; the other certificate getters
     * return a single object.
     */
    @Override
    public Observable<Result<List<XszCert>>> getXsz(Parameter param) {
        return apiService.getXsz(param);
    }

    @Override
    public Observable<Result<GatxzCert>> getGatxz(Parameter param) {
        return apiService.getGatxz(param);
    }

    @Override
    public Observable<Result<HkCert>> getHk(Parameter param) {
        return apiService.getHk(param);
    }

    @Override
    public Observable<Result<HzCert>> getHz(Parameter param) {
        return apiService.getHz(param);
    }

    @Override
    public Observable<Result<JzzCert>> getJzz(Parameter param) {
        return apiService.getJzz(param);
    }

    @Override
    public Observable<Result<SfzCert>> getSfz(Parameter param) {
        return apiService.getSfz(param);
    }

    @Override
    public Observable<Result<JszCert>> getJsz(Parameter param) {
        return apiService.getJsz(param);
    }

    @Override
    public Observable<Result<TwtxzCert>> getTwtxz(Parameter param) {
        return apiService.getTwtxz(param);
    }

    @Override
    public Observable<Result<List<Information>>> getInformation(Parameter param) {
        return apiService.getInformation(param);
    }

    @Override
    public Observable<Result<List<InformationCategory>>> getCategory(Parameter param) {
        return apiService.getCategory(param);
    }

    @Override
    public Observable<Result<BindRes>> bindInfo(Parameter<BindPar> param) {
        return apiService.bindInfo(param);
    }

    /**
     * Takes the same Parameter<CstBind> as bindCst, unBindCst, reportLoss and reportLossDel, but
     * returns a list of CstDetail.
     */
    @Override
    public Observable<Result<List<CstDetail>>> loginCstAct(Parameter<CstBind> parameter) {
        return apiService.loginCstAct(parameter);
    }

    @Override
    public Observable<Result<List<CstDetail>>> getBindingCsts(Parameter parameter) {
        return apiService.getBindingCsts(parameter);
    }

    @Override
    public Observable<Result> unBindCst(Parameter<CstBind> parameter) {
        return apiService.unBindCst(parameter);
    }

    @Override
    public Observable<Result<List<CstRecordForApp>>> getCstRecord(Parameter parameter) {
        return apiService.getCstRecord(parameter);
    }

    /**
     * Both protocol getters return Result<String>, so the protocol arrives as a String payload.
     */
    @Override
    public Observable<Result<String>> getRechargeProtocol(Parameter parameter) {
        return apiService.getRechargeProtocol(parameter);
    }

    @Override
    public Observable<Result<String>> getBindProtocol(Parameter parameter) {
        return apiService.getBindProtocol(parameter);
    }

    @Override
    public Observable<Result<Void>> reportLoss(Parameter<CstBind> parameter) {
        return apiService.reportLoss(parameter);
    }

    @Override
    public Observable<Result<Void>> reportLossDel(Parameter<CstBind> parameter) {
        return apiService.reportLossDel(parameter);
    }
}
