/*
 * Gson model of everything bound to the current user. It holds one driving licence with its own
 * violations, and a list of bound vehicles, each with a separate violation list. Licence
 * violations use WfListBean, which is Serializable so it can travel in an Intent extra; vehicle
 * violations use WfListBeanX, which is not. Amounts, points and counts are all Strings, so any
 * arithmetic needs the caller to parse them. Setters on data, jszInfo, carInfo, message and wfsj
 * allow the cached object to be changed in place.
 */
package cn.edu.gartadex.jwtapp.activity.traffic.bean;

import java.io.Serializable;
import java.util.List;

/**
 * jgjf/carInfo/getAllBindInfo 的响应（Gson）：当前用户绑定的驾驶证和车辆，以及各自的违法记录。
 * code 1 成功，2407 请求过于频繁。data 缓存在 MyApplication 中，绑定/解绑后就地修改。
 */
public class AllBindInfoBean {
    /**
     * 0 when the reply has no code key.
     */
    private int code;
    private String message;
    /**
     * Null when the reply has no data.
     */
    private DataBean data;

    public int getCode() {
        return code;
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

    /**
     * jszInfo 为空表示未绑定驾驶证；carInfo 为绑定的车辆。
     */
    public static class DataBean {
        /**
         * Set to null by setJszInfo to show that no licence is bound.
         */
        private JszInfoBean jszInfo;
        /**
         * The list is null, not empty, when the reply has no carInfo key.
         */
        private List<CarInfoBean> carInfo;

        public JszInfoBean getJszInfo() {
            return jszInfo;
        }

        public void setJszInfo(JszInfoBean jszInfo) {
            this.jszInfo = jszInfo;
        }

        public List<CarInfoBean> getCarInfo() {
            return carInfo;
        }

        public void setCarInfo(List<CarInfoBean> carInfo) {
            this.carInfo = carInfo;
        }

        /**
         * 驾驶证。金额和分数都是文本；zt 为驾驶证状态代码（A 正常、B 超分 ……）。
         */
        public static class JszInfoBean {
            private String jszhm; // 驾驶证号
            private String xm; // 姓名
            /**
             * Scores, counts and money arrive as text; Integer.parseInt or Double.parseDouble
             * throw on an empty or non-numeric value, so parse with care.
             */
            private String syfs; // 剩余分数
            private String wjwfs; // 未处理违法数
            private String zfk; // 总罚款
            private String znj; // 滞纳金
            private String zt; // 状态
            /**
             * Violations under the licence, as WfListBean, the same type JDSInfoBean returns for a
             * decision-number lookup.
             */
            private List<WfListBean> wfList;

            public String getJszhm() {
                return jszhm;
            }

            public String getXm() {
                return xm;
            }

            public String getSyfs() {
                return syfs;
            }

            public String getWjwfs() {
                return wjwfs;
            }

            public String getZfk() {
                return zfk;
            }

            public String getZnj() {
                return znj;
            }

            public String getZt() {
                return zt;
            }

            public List<WfListBean> getWfList() {
                return wfList;
            }

            /**
             * 驾驶证名下的一条违法（决定书）；按决定书编号查到的也是这一形状，经 Intent 传给详情和确认页。
             */
            public static class WfListBean implements Serializable {
                /**
                 * Every field is a String, so Java serialization of this class needs nothing more.
                 */
                private String jdsbh; // 决定书编号
                private String hphm; // 号牌号码
                private String hpzl; // 号牌种类
                private String dsr; // 当事人
                private String wfsj; // 违法时间
                private String wfdd; // 违法地点
                private String wfdz; // 违法地址
                private String wfnr; // 违法内容
                private String wfjfs; // 记分
                private String fkje; // 罚款金额
                /**
                 * Text like the other money fields; no numeric check is made here.
                 */
                private String znj; // 滞纳金
                private String jkbj; // 缴款标记 0 未缴 1 已缴 9 无需缴款
                private String cljgmc; // 处理机关

                public String getJdsbh() {
                    return jdsbh;
                }

                public String getHphm() {
                    return hphm;
                }

                public String getHpzl() {
                    return hpzl;
                }

                public String getDsr() {
                    return dsr;
                }

                public String getWfsj() {
                    return wfsj;
                }

                public void setWfsj(String wfsj) {
                    this.wfsj = wfsj;
                }

                public String getWfdd() {
                    return wfdd;
                }

                public String getWfdz() {
                    return wfdz;
                }

                public String getWfnr() {
                    return wfnr;
                }

                public String getWfjfs() {
                    return wfjfs;
                }

                public String getFkje() {
                    return fkje;
                }

                public String getZnj() {
                    return znj;
                }

                public String getJkbj() {
                    return jkbj;
                }

                public String getCljgmc() {
                    return cljgmc;
                }
            }
        }

        /**
         * 一辆绑定的车辆。isOwner 为 1 表示本人名下车辆。
         */
        public static class CarInfoBean {
            /**
             * An int id for the car, 0 when missing.
             */
            private int carId;
            private String hphm; // 号牌号码
            private String xm; // 所有人
            /**
             * 0 when the reply omits it.
             */
            private int isOwner;
            private String wfjls; // 违法记录数
            private String zfk; // 总罚款
            private String zjf; // 总记分
            /**
             * Uses WfListBeanX, not WfListBean. The two share several field names but are separate
             * types and cannot be swapped, and WfListBeanX cannot be put in an Intent as a
             * Serializable.
             */
            private List<WfListBeanX> wfList;

            public int getCarId() {
                return carId;
            }

            public String getHphm() {
                return hphm;
            }

            public String getXm() {
                return xm;
            }

            public int getIsOwner() {
                return isOwner;
            }

            public String getWfjls() {
                return wfjls;
            }

            public String getZfk() {
                return zfk;
            }

            public String getZjf() {
                return zjf;
            }

            public List<WfListBeanX> getWfList() {
                return wfList;
            }

            /**
             * 车辆的一条违法。clFlag 为 "YES" 可在线处理，"NO" 不可（原因见 wfclyy）。
             * 列表页还用只有 wfsj 的实例作日期分组标题。
             */
            public static class WfListBeanX {
                private String xh; // 序号
                private String hphm; // 号牌号码
                private String hpzl; // 号牌种类
                private String wfsj; // 违法时间
                private String wfdd; // 违法地点
                private String wfdz; // 违法地址
                private String wfnr; // 违法内容
                private String wfjfs; // 记分
                /**
                 * Like the licence fields, the amount is a String that the caller must parse.
                 */
                private String ysfkje; // 应收罚款金额
                private String jkbj; // 缴款标记
                private String clbj; // 处理标记 0 未处理
                private String cjjgmc; // 采集机关
                /**
                 * Compared as a string; a null value equals neither "YES" nor "NO".
                 */
                private String clFlag;
                private String wfclyy; // 不能处理的原因

                public String getXh() {
                    return xh;
                }

                public String getHphm() {
                    return hphm;
                }

                public String getHpzl() {
                    return hpzl;
                }

                public String getWfsj() {
                    return wfsj;
                }

                public void setWfsj(String wfsj) {
                    this.wfsj = wfsj;
                }

                public String getWfdd() {
                    return wfdd;
                }

                public String getWfdz() {
                    return wfdz;
                }

                public String getWfnr() {
                    return wfnr;
                }

                public String getWfjfs() {
                    return wfjfs;
                }

                public String getYsfkje() {
                    return ysfkje;
                }

                public String getJkbj() {
                    return jkbj;
                }

                public String getClbj() {
                    return clbj;
                }

                public String getCjjgmc() {
                    return cjjgmc;
                }

                public String getClFlag() {
                    return clFlag;
                }

                public String getWfclyy() {
                    return wfclyy;
                }
            }
        }
    }
}
