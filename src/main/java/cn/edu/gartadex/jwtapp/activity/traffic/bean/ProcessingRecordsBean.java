/*
 * Holds one page of processing records: an int code, a message and a list of DataBean rows, each
 * describing one order with its plate, amounts, points, times and two status integers. Most row
 * fields have only getters, so reflection-based parsing sets them. wfsj alone also has a setter,
 * which lets callers rewrite it after parsing.
 */
package cn.edu.gartadex.jwtapp.activity.traffic.bean;

import java.util.List;

/**
 * jgjf/order/queryDoList 的响应：一页处理记录。
 */
public class ProcessingRecordsBean {
    private int code;
    private String message;
    /**
     * A missing data array leaves this null rather than an empty list, so check it before
     * iterating.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * 一条处理记录。reciveableAmount 以分为单位。
     */
    public static class DataBean {
        private String orderNum;
        private int jghxzt;
        private int payStatus; // 3 退款失败 4 退款中 5 退款成功
        private String hphm;
        private int fkje; // 罚款（元）
        /**
         * Kept as double while fkje is int, so any sum that mixes the two becomes a double.
         */
        private double znj; // 滞纳金（元）
        private int wfjfs; // 记分
        private String wfsj;
        private String payTime;
        /**
         * In fen, so 12345 stands for 123.45 yuan; divide by 100 before showing it.
         */
        private int reciveableAmount;

        public String getOrderNum() {
            return orderNum;
        }

        public int getJghxzt() {
            return jghxzt;
        }

        public int getPayStatus() {
            return payStatus;
        }

        public String getHphm() {
            return hphm;
        }

        public int getFkje() {
            return fkje;
        }

        public double getZnj() {
            return znj;
        }

        public int getWfjfs() {
            return wfjfs;
        }

        public String getWfsj() {
            return wfsj;
        }

        public void setWfsj(String wfsj) {
            this.wfsj = wfsj;
        }

        public String getPayTime() {
            return payTime;
        }

        public int getReciveableAmount() {
            return reciveableAmount;
        }
    }
}
