package cn.edu.gartadex.jwtapp.activity.insurance;

import java.util.List;

/**
 * externOrigin/cwxList 的响应（Gson）：用户的保单列表。code 1 成功。
 */
public class CwxListBean {
    private int code;
    private String message;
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
     * 一张保单。be、bf 是数字文本。
     */
    public static class DataBean {
        private String cpmc; // 产品名称
        private String bdh; // 保单号
        private String be; // 保险额度
        private String bf; // 保险费用
        private String qssj; // 起始时间
        private String jssj; // 结束时间

        public String getCpmc() {
            return cpmc;
        }

        public String getBdh() {
            return bdh;
        }

        public String getBe() {
            return be;
        }

        public String getBf() {
            return bf;
        }

        public String getQssj() {
            return qssj;
        }

        public String getJssj() {
            return jssj;
        }
    }
}
