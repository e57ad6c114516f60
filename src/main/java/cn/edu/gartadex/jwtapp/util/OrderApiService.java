/*
 * Declares the order endpoints for Retrofit. Each call posts its Parameter wrapper as the request
 * body and returns an RxJava Observable that emits the parsed Result once it is subscribed.
 */
package cn.edu.gartadex.jwtapp.util;

import cn.edu.gartadex.jwtapp.bean.CancelResult;
import cn.edu.gartadex.jwtapp.bean.CreateOrderInput;
import cn.edu.gartadex.jwtapp.bean.OrderDetail;
import cn.edu.gartadex.jwtapp.bean.OrderListInput;
import cn.edu.gartadex.jwtapp.bean.Parameter;
import cn.edu.gartadex.jwtapp.bean.PayUrl;
import cn.edu.gartadex.jwtapp.bean.PaymentOnBehalf;
import cn.edu.gartadex.jwtapp.bean.Result;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface OrderApiService {


    /**
     * Paths that start with a slash resolve from the host root and ignore any path in the base
     * URL, unlike relative paths such as orders/deleteBankOrder.
     */
    @POST("/orders/matchByCard")
    Observable<Result<Object>> checkIdCard(@Body Parameter<Map> parameter);

    @POST("orders/deleteBankOrder")
    Observable<Result<CancelResult>> deleteBankOrder(@Body Parameter<Map> parameter);

    @POST("orders/queryByOrder")
    Observable<Result<OrderDetail>> queryBankOrderDetail(@Body Parameter<Map> parameter);

    @POST("orders/queryOrderList")
    Observable<Result<List<OrderDetail>>> getOrderList(@Body Parameter<OrderListInput> parameter);

    @POST("orders/createOrder")
    Observable<Result<OrderDetail>> createOrder(@Body Parameter<CreateOrderInput> parameter);

    @POST("orders/payOrder")
    Observable<Result<PayUrl>> goPay(@Body Parameter<Map> parameter);

    @POST("/orders/zeroByOrder")
    Observable<Result<PayUrl>> changeZeroStatus(@Body Parameter<Map> parameter);

    /**
     * Takes a PaymentOnBehalf body instead of the Map used by most other calls, and returns the
     * created OrderDetail.
     */
    @POST("/orders/helpPayOrder")
    Observable<Result<OrderDetail>> createHelpOrder(@Body Parameter<PaymentOnBehalf> parameter);
}
