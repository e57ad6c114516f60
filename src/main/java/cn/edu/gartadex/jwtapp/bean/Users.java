/*
 * Holds the English-version user's session as one shared, process-wide object with one getter and
 * setter per field. getInstance creates the object lazily and deInstance discards it. resetUser
 * instead nulls every field of the shared object in place, so code that already holds the
 * reference sees the cleared values. The phone and password setters are also used on a separate,
 * non-shared object that serves as login request parameters.
 */
package cn.edu.gartadex.jwtapp.bean;

/**
 * 外籍用户（英文版）的登录会话，进程内单例。
 * getInstance 在没有实例时新建一个，所以不会返回 null；deInstance 丢弃当前实例。
 * LoginTask 另外 new 一个只带 phone、password 的对象作为请求参数。
 */
public class Users {
    private String eid;
    private String mid;
    private String token;
    private String mailBox;
    private String mailCode;
    private String mailTime;
    private String sueName; // 姓
    private String givenName; // 名
    private String gender;
    private String country;
    private String expiredTime;
    private String passportNo;
    private String passportNoPhoto;
    private String passportNoPhotoIcon;
    private String provePhoto;
    private String provePhotoIcon;
    private String lastDeviceUuid;
    private String staticCode;
    private String registerStatus;
    private String password;
    private String phone;

    /**
     * The shared session: null until the first getInstance call, and null again after deInstance.
     */
    private static Users instance;

    public static Users getInstance() {
        if (instance == null) {
            instance = new Users();
        }
        return instance;
    }

    /**
     * Drops the current session; the next getInstance starts an empty one.
     */
    public static void deInstance() {
        // Callers that still hold the old object keep it and its field values; only later
        // getInstance calls receive a fresh, empty object.
        instance = null;
    }

    /**
     * The getters and setters below read and write the field directly with no checks, so null and
     * empty strings are stored exactly as passed.
     */
    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMailBox() {
        return mailBox;
    }

    public void setMailBox(String mailBox) {
        this.mailBox = mailBox;
    }

    public String getMailCode() {
        return mailCode;
    }

    public void setMailCode(String mailCode) {
        this.mailCode = mailCode;
    }

    public String getMailTime() {
        return mailTime;
    }

    public void setMailTime(String mailTime) {
        this.mailTime = mailTime;
    }

    public String getSueName() {
        return sueName;
    }

    public void setSueName(String sueName) {
        this.sueName = sueName;
    }

    public String getGivenName() {
        return givenName;
    }

    public void setGivenName(String givenName) {
        this.givenName = givenName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(String expiredTime) {
        this.expiredTime = expiredTime;
    }

    public String getPassportNo() {
        return passportNo;
    }

    public void setPassportNo(String passportNo) {
        this.passportNo = passportNo;
    }

    public String getPassportNoPhoto() {
        return passportNoPhoto;
    }

    public void setPassportNoPhoto(String passportNoPhoto) {
        this.passportNoPhoto = passportNoPhoto;
    }

    public String getPassportNoPhotoIcon() {
        return passportNoPhotoIcon;
    }

    public void setPassportNoPhotoIcon(String passportNoPhotoIcon) {
        this.passportNoPhotoIcon = passportNoPhotoIcon;
    }

    public String getProvePhoto() {
        return provePhoto;
    }

    public void setProvePhoto(String provePhoto) {
        this.provePhoto = provePhoto;
    }

    public String getProvePhotoIcon() {
        return provePhotoIcon;
    }

    public void setProvePhotoIcon(String provePhotoIcon) {
        this.provePhotoIcon = provePhotoIcon;
    }

    public String getLastDeviceUuid() {
        return lastDeviceUuid;
    }

    public void setLastDeviceUuid(String lastDeviceUuid) {
        this.lastDeviceUuid = lastDeviceUuid;
    }

    public String getStaticCode() {
        return staticCode;
    }

    public void setStaticCode(String staticCode) {
        this.staticCode = staticCode;
    }

    public String getRegisterStatus() {
        return registerStatus;
    }

    public void setRegisterStatus(String registerStatus) {
        this.registerStatus = registerStatus;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Clears every field of the shared session (the object it is called on does not matter).
     */
    public void resetUser() {
        // Uses the singleton, not this, so fields on a separate object such as the login request
        // object stay as they were. If no session exists yet, one is created here and then
        // cleared, so a session always exists after this call.
        Users users = getInstance();
        // Unlike deInstance, the same object is kept and only emptied, so every holder of the
        // reference sees these nulls.
        users.setEid(null);
        users.setMid(null);
        users.setToken(null);
        users.setMailBox(null);
        users.setMailCode(null);
        users.setMailTime(null);
        users.setSueName(null);
        users.setGivenName(null);
        users.setGender(null);
        users.setCountry(null);
        users.setExpiredTime(null);
        users.setPassportNo(null);
        users.setPassportNoPhoto(null);
        users.setPassportNoPhotoIcon(null);
        users.setProvePhoto(null);
        users.setProvePhotoIcon(null);
        users.setLastDeviceUuid(null);
        users.setStaticCode(null);
        users.setRegisterStatus(null);
        users.setPassword(null);
        users.setPhone(null);
    }
}
