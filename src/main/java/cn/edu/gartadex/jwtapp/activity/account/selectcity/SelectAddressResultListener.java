package cn.edu.gartadex.jwtapp.activity.account.selectcity;

/**
 * 地址选择结果回调
 */
public interface SelectAddressResultListener {
    /**
     * @param selects 选中的下标 {省, 市, 区}
     */
    void selectAddressResult(int[] selects);
}
