/*
 * Holds one approval business and its approvers. Only imUser has a setter, so it is the one value
 * that can be changed after the object is built.
 */
package cn.edu.gartadex.jwtapp.im.bean;

import java.util.List;

/**
 * servicetype/newAdminInDept 返回的 data[] 中的一项：部门下的一类审批业务及其审批人。
 */
public class ApproveBusiness {
    private String serviceName; // 业务名称
    private List<AdminsBean> admins;

    public String getServiceName() {
        return serviceName;
    }

    /**
     * Returns the stored list itself, which is null if none was set; ApproveContactAdapter calls
     * size and get on it directly.
     */
    public List<AdminsBean> getAdmins() {
        return admins;
    }

    /**
     * 一位审批人。
     */
    public static class AdminsBean {
        private String serviceId; // 业务编号
        private String adminId;
        private String adminName;
        private String imUser; // 环信账号

        public String getServiceId() {
            return serviceId;
        }

        public String getAdminId() {
            return adminId;
        }

        public String getAdminName() {
            return adminName;
        }

        public String getImUser() {
            return imUser;
        }

        /**
         * Changes the IM account of this admin entry in place, so the list holding it sees the new
         * value.
         */
        public void setImUser(String imUser) {
            this.imUser = imUser;
        }
    }
}
