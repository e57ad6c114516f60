package cn.edu.gartadex.jwtapp.bean;

/**
 * orders/deleteBankOrder 的返回。调用方只看请求是否成功，不读字段。
 */
public class CancelResult {

}
