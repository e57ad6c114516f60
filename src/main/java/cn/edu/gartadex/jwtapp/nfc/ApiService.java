package cn.edu.gartadex.jwtapp.nfc;

import cn.edu.gartadex.jwtapp.nfc.bean.ResForAliPayOrderSign;
import cn.edu.gartadex.jwtapp.nfc.bean.ResForApply;
import cn.edu.gartadex.jwtapp.nfc.bean.ResForInit;
import cn.edu.gartadex.jwtapp.nfc.bean.ResForOrderFailedVerify;
import cn.edu.gartadex.jwtapp.nfc.bean.ResForQueryAlipayDetailById;
import cn.edu.gartadex.jwtapp.nfc.bean.ResForUpload;
import cn.edu.gartadex.jwtapp.nfc.bean.ResFororderDetailByPid;
import cn.edu.gartadex.jwtapp.nfc.bean.ResForyxtOrderQuery;
import cn.edu.gartadex.jwtapp.nfc.bean.Result;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * 网络请求API
 */

public interface ApiService {
    /**********************************电子签*********************************/
    /**
     * 初始化接口
     */
    @GET
    Observable<Result<ResForInit>> getInit(@Url String url);

    /**
     * 申办
     */
    @GET
    Observable<Result<ResForApply>> getApply(@Url String url);

    /**
     * 上传凭证
     */
    @GET
    Observable<Result<ResForUpload>> getUpload(@Url String url);
    /**********************************电子签       end*********************************/

    /**********************************支付宝*********************************/
    /**
     * 支付宝下单获取地址
     */
    @GET
    Observable<Result<ResForAliPayOrderSign>> getAliPayOrderSign(@Url String url);

    /**
     * 支付宝-查询内部订单id关联的支付宝订单
     */
    @GET
    Observable<Result<ResForQueryAlipayDetailById>> getQueryAlipayDetailById(@Url String url);

    /**
     * 支付宝-退款
     */
    @GET
    Observable<Result<Object>> getAliPayOrderRefund(@Url String url);

    /**********************************支付宝       end*********************************/
    /**********************************补换办*********************************/
    /**
     * 获取补换办订单详情
     */
    @GET
    Observable<Result<ResFororderDetailByPid>> getorderDetailByPid(@Url String url);

    /**
     * 轮询订单支付状态
     */
    @GET
    Observable<Result<ResForyxtOrderQuery>> getyxtOrderQuery(@Url String url);
    /**********************************补换办       end*********************************/
    /**
     * 审验失败通知
     */
    @GET
    Observable<Result<ResForOrderFailedVerify>> getOrderFailedVerify(@Url String url);
}
