package cn.edu.gartadex.jwtapp.bean;

/**
 * 一卡通消费记录（cst/v2/getCstRecord 的 data[]，Gson），字段同CstRecordForApp。
 */
public class YKTUseRecord extends CstRecordForApp {
}
