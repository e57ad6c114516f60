package cn.edu.gartadex.jwtapp.activity.traffic.bean;

/**
 * jgjf/carInfo/queryJdsInfo 的响应：按决定书编号查到的违法。
 */
public class JDSInfoBean {
    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String jdsbh; // 决定书编号

        public String getJdsbh() {
            return jdsbh;
        }

        public void setJdsbh(String jdsbh) {
            this.jdsbh = jdsbh;
        }
    }
}
