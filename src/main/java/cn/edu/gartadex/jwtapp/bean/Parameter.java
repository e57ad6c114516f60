/*
 * Generic request envelope: common fields such as token, device token, paging, kernel, version
 * code and coordinates sit beside one typed data payload. Paging and coordinates use boxed types,
 * so null means not set, while versionCode is a primitive int that is 0 when not set. size and
 * kernel have getters only, so nothing here can set them except reflection.
 */
package cn.edu.gartadex.jwtapp.bean;

/**
 * 门户接口的请求信封。业务数据放在 data 中，其余为公共字段：
 * token（登录后才有）、deviceToken（推送 clientId）、current/size（分页）、kernel、
 * versionCode（客户端版本号）、longitude/latitude。
 * 新版由 ParameterUtil.toMap 摊平后以 JSON 提交，旧版由 Retrofit 直接序列化；
 * id 只在旧版的池塘接口中使用。
 */
public class Parameter<T> {
    private String token;
    private String deviceToken;
    private Integer current;
    private Integer size;
    private String kernel;
    private int versionCode;
    private Double longitude;
    private Double latitude;
    private String id;
    /**
     * The payload type T is fixed at each call site, for example Parameter<Login> for a login
     * body.
     */
    private T data;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public Integer getCurrent() {
        return current;
    }

    public void setCurrent(Integer current) {
        this.current = current;
    }

    public Integer getSize() {
        return size;
    }

    public String getKernel() {
        return kernel;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
