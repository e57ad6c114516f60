/*
 * Holds the profile, account and session fields of one logged-in user as a single shared object.
 * The constructor is private, the only instance is created eagerly in a static field, and
 * getInstance hands it out, so every caller reads and writes the same set of fields through plain
 * getters and setters. resetUser clears the token, expiry and most profile fields back to null or
 * 0. It leaves the account and IM fields as they are: acPhone, eid, mid, staticCode, imUser,
 * imPassword, TAcNo, EAcNo, acStatic, protocolAcNo, emphasisPerStatus, AvailableAmount,
 * AcctExceptionStatus and AcName.
 */
package cn.edu.gartadex.jwtapp.bean;

public class User {

    private String telephone;
    private String acPhone;
    private String idNum;//证件号码
    private String nickName;//昵称
    /**
     * Nothing in this class increments or checks this counter; callers set it, and resetUser puts
     * it back to 0.
     */
    private int gestureErrors;//手势密码错误次数
    private String gestureTime;//手势密码更新时间
    /**
     * An int flag rather than a boolean; it starts at 0 before any setter runs, and resetUser
     * returns it to 0.
     */
    private int isGestured;//是否设置了手势密码
    private int activeDegree;//活跃度
    private String headPic;//头像路径
    private int bonusPoints;//当前金币
    private int cardNum;//银行卡数量
    private int cloudBean;//云豆数量
    private int isRealName;//是否实名认证
    private int count;//签到天数
    private String signDate;//最近签到日期
    private String designation;//等级-注解定义
    private int realNameLevel;//实名认证等级
    private String eid;
    private String mid;
    private int sign;//是否签到
    private String staticCode;//工银e生活
    private String imUser;
    private String imPassword;

    /**
     *工行账户（子账号）
     */
    private String TAcNo;
    /**
     * 金豆账号
     */
    private String EAcNo;

    /**
     * 账户状态
     * '0' -- 正常
     * '2' -- 未激活[需要通过短信验证动态密码激活]
     */
    private int acStatic;

    /**
     * 额度账号
     */
    private String protocolAcNo;

    /**
     * Returns "0" until setEmphasisPerStatus is called, because the field below starts at "0";
     * resetUser does not set it back, so a value set before a reset survives it.
     */
    public String getEmphasisPerStatus() {
        return emphasisPerStatus;
    }

    /**
     * 是否已完善身份信息
     * 0 -- 未完善
     * 1 -- 已完善
     */
    private String emphasisPerStatus = "0";

    public void setEmphasisPerStatus(String emphasisPerStatus) {
        this.emphasisPerStatus = emphasisPerStatus;
    }

    /**
     * Stored as an int while the code list above is written as quoted characters; an unset
     * instance reads 0, the entry listed as normal.
     */
    public int getAcStatic() {
        return acStatic;
    }

    public void setAcStatic(int acStatic) {
        this.acStatic = acStatic;
    }

    public String getProtocolAcNo() {
        return protocolAcNo;
    }

    public void setProtocolAcNo(String protocolAcNo) {
        this.protocolAcNo = protocolAcNo;
    }

    public String getTAcNo() {
        return TAcNo;
    }

    public String getEAcNo() {
        return EAcNo;
    }

    public void setEAcNo(String EAcNo) {
        this.EAcNo = EAcNo;
    }

    public void setTAcNo(String TAcNo) {
        this.TAcNo = TAcNo;
    }

    /**
     * The balance is kept as text; nothing here parses or validates it, so it stays null until its
     * setter runs.
     */
    private String AvailableAmount;//云缴费卡余额
    /**
     * '0' -- 正常
     * '1' -- 异常
     * '2' -- 卡未激活
     */
    private String AcctExceptionStatus;
    private String AcName;

    public String getAcPhone() {
        return acPhone;
    }

    public void setAcPhone(String acPhone) {
        this.acPhone = acPhone;
    }

    public String getAvailableAmount() {
        return AvailableAmount;
    }

    /**
     * The capitalised field name differs from the parameter name, so plain assignment without this
     * reaches the field; the same holds for the two setters below.
     */
    public void setAvailableAmount(String availableAmount) {
        AvailableAmount = availableAmount;
    }

    public String getAcctExceptionStatus() {
        return AcctExceptionStatus;
    }

    public void setAcctExceptionStatus(String acctExceptionStatus) {
        AcctExceptionStatus = acctExceptionStatus;
    }

    public String getAcName() {
        return AcName;
    }

    public void setAcName(String acName) {
        AcName = acName;
    }

    /**
     * The token and its expiry are both plain Strings; this class never compares expiredTime
     * against the clock, so any expiry check is up to callers.
     */
    private String token;//登录获得的token
    private String expiredTime;//token到期时间
    private String name;
    /**
     * Created once when the class is initialised; getInstance returns this object, so every caller
     * shares one set of fields.
     */
    private static User user = new User();

    /**
     * Private so that no code outside the class can create a second User; the static field above
     * is the sole instance.
     */
    private User(){
    }

    public static User getInstance(){
        return user;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(String expiredTime) {
        this.expiredTime = expiredTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getIdNum() {
        return idNum;
    }

    public void setIdNum(String idNum) {
        this.idNum = idNum;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getGestureErrors() {
        return gestureErrors;
    }

    public void setGestureErrors(int gestureErrors) {
        this.gestureErrors = gestureErrors;
    }

    public String getGestureTime() {
        return gestureTime;
    }

    public void setGestureTime(String gestureTime) {
        this.gestureTime = gestureTime;
    }

    public int getIsGestured() {
        return isGestured;
    }

    public void setIsGestured(int isGestured) {
        this.isGestured = isGestured;
    }

    public int getActiveDegree() {
        return activeDegree;
    }

    public void setActiveDegree(int activeDegree) {
        this.activeDegree = activeDegree;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public int getBonusPoints() {
        return bonusPoints;
    }

    public void setBonusPoints(int bonusPoints) {
        this.bonusPoints = bonusPoints;
    }

    public int getCardNum() {
        return cardNum;
    }

    public void setCardNum(int cardNum) {
        this.cardNum = cardNum;
    }

    public int getCloudBean() {
        return cloudBean;
    }

    public void setCloudBean(int cloudBean) {
        this.cloudBean = cloudBean;
    }

    public int getIsRealName() {
        return isRealName;
    }

    public void setIsRealName(int isRealName) {
        this.isRealName = isRealName;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getSignDate() {
        return signDate;
    }

    public void setSignDate(String signDate) {
        this.signDate = signDate;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public int getRealNameLevel() {
        return realNameLevel;
    }

    public void setRealNameLevel(int realNameLevel) {
        this.realNameLevel = realNameLevel;
    }

    public int getSign() {
        return sign;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }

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

    public String getStaticCode() {
        return staticCode;
    }

    public void setStaticCode(String staticCode) {
        this.staticCode = staticCode;
    }

    public String getImUser() {
        return imUser;
    }

    public void setImUser(String imUser) {
        this.imUser = imUser;
    }

    public String getImPassword() {
        return imPassword;
    }

    public void setImPassword(String imPassword) {
        this.imPassword = imPassword;
    }

    /**
     * Acts on the shared instance from getInstance rather than on this; with the private
     * constructor these are the same object. String fields become null and int fields become 0,
     * which are the values a freshly constructed User holds for them.
     */
    public void resetUser(){
        User user = User.getInstance();
        if(user!=null){
            user.setToken(null);
            user.setExpiredTime(null);
            user.setName(null);
            user.setTelephone(null);
            user.setIdNum(null);
            user.setNickName(null);
            // Counters and flags go back to 0 rather than null because they are primitive ints.
            user.setGestureErrors(0);
            user.setGestureTime(null);
            user.setIsGestured(0);
            user.setActiveDegree(0);
            user.setHeadPic(null);
            user.setBonusPoints(0);
            user.setCardNum(0);
            user.setCloudBean(0);
            user.setIsRealName(0);
            user.setCount(0);
            user.setSignDate(null);
            user.setDesignation(null);
            user.setRealNameLevel(0);
            user.setSign(0);
        }
    }
}
