/*
 * Pairs a department's display name with its numeric unique id. The department list adapter shows
 * only the name.
 */
package cn.edu.gartadex.jwtapp.im.bean;

public class ApproveDept {
    private String departmentName;
    private int departmentUniqueId;

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public int getDepartmentUniqueId() {
        return departmentUniqueId;
    }

    public void setDepartmentUniqueId(int departmentUniqueId) {
        this.departmentUniqueId = departmentUniqueId;
    }
}
