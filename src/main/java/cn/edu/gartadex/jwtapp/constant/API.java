/*
 * Holds only compile-time string constants: server base addresses, endpoint paths relative to a
 * base, two long fixed strings, and the nested JUN group. Nothing here is computed or mutable.
 * Because static final String literals are inlined by the Java compiler into the classes that read
 * them, a changed value takes effect only once those classes are recompiled. Paths starting with a
 * slash fit bases with no trailing slash, such as HOST. Paths without one fit bases that end in a
 * slash, such as JUN.HOST, so plain concatenation gives exactly one separator.
 */
package cn.edu.gartadex.jwtapp.constant;

public class API {

    /**
     * Has no trailing slash, so HOST + REGISTER ends in .../portal/user/v2/register with one
     * separator; adding a trailing slash here would double it for every leading-slash path.
     */
    public static final String HOST = "https://app.service.example:8443/portal";
    /**
     * MQTT_HOST_TCP and MQTT_HOST_HTTP name the same host under different schemes and ports; JUN
     * repeats both with identical values, so editing one copy leaves the other unchanged.
     */
    public static final String MQTT_HOST_TCP = "tcp://pub.service.example:1883";
    public static final String MQTT_HOST_HTTP = "https://pub.service.example:8883";
    public static final String PAY_HOST = "https://yunpay.service.example";
    //设防支付地址
    public static final String YKT_HOST="https://tapi.vendor.example/nfcGAJ/";//一卡通支付
    public static final String YKT_RECHARGE_RECORD="yxtOrderQuery";//一卡通充值记录
    /**
     * Kept as one unbroken literal; this class only exposes it and SIGNATURE, so their exact
     * format is fixed by whatever code reads them, and any edit must keep every character.
     */
    public static final String PUBLICKEY = "308187028181009BF03D2FC10218A09FED2D4CFB5121E840DAF4CC0F75B06D5944C45AA0A90DBBBEE5392415F0C2BD4492C7DEF7F23ABDD31777495CF585B97D0904B355041EE440E72A4927EB71711E699635908F3A76C5456C64E0D24B1AF3E0E7311E12C880EB6EA42E2A5A2AE77A2581EBD7C3618B44E97DF9EB555EE3098AD2EC5A889001020103";
    public static final String SIGNATURE = "94BBFE900BD1E081C28C5A315C66B661B191570AB985EB9B0280DE0C490756AF242769EB671287B429E5C397FEC0DA2A8ED1287B3DA84BF8548EE15365AAD671CBC5CD148433CAC55CDBB4E7A285C43DC926197BA0E7EEBA18482E5F283337D0F080BBF43B583D00219F2450862517548BF7033927961FDD4ABB2A3C6DA39061";
 //biz

    public static final String REGISTER = "/user/v2/register";//注册
    /**
     * There is no shared prefix constant, so each path is a full literal and moving a group to
     * another version segment means editing every entry in it.
     */
    public static final String REQUESTIMACCOUNT = "/user/v2/requestImAccount";
    public static final String USER_SIGN_IN = "/user/v2/userSignIn";//用户签到
    public static final String UPLOAD_AVATAR_AND_NICK = "/user/v2/uploadHeadPic";//上传头像和昵称
    public static final String UPLOAD_FACE_DATA = "/authenticate/v2/faceRealName";
    public static final String UPLOAD_ID_CARD_DATA = "/authenticate/v2/cardRealName";
    public static final String STRONG_AUTHENTICATION = "/authenticate/v2/faceAuth";//人脸强认证
    public static final String GET_ID_CARD_DATA = "/authenticate/v2/realNameInfo";
    public static final String GET_REGISTER_MESSAGE = "/user/v2/getRegisterSmsCode";
    public static final String GET_CHANGE_PASSWORD_MESSAGE = "/user/v2/getRetrieveSmsCode";
    public static final String GET_CHANGE_TELEPHONE_MESSAGE = "/user/v2/getPhoneChangeSmsCode";
    public static final String PASSWORD_LOGIN = "/user/v2/userLoginByPassword";
    public static final String CHECK_GESTURE_PASSWORD = "/user/v2/userMatchByGesture";
    public static final String CHANGE_PASSWORD_BY_TELEPHONE = "/user/v2/userFindPassword";

    /**
     * Its path is modifyPassword, while CHANGE_PASSWORD below points at userModifyPassword, so the
     * two names are not interchangeable.
     */
    public static final String CHANGE_PASSWORD_BY_OLD_PASSWORD = "/user/v2/modifyPassword";
    public static final String CHANGE_TELEPHONE = "/user/v2/userChangeTelephone";
    public static final String SET_GESTURE_PASSWORD = "/user/v2/userSetGesture";
    public static final String CLOSE_GESTURE_PASSWORD = "/user/v2/userCloseGesture";
    public static final String GESTURE_LOGIN = "/user/v2/userLoginByGesture";
    public static final String CHANGE_PASSWORD = "/user/v2/userModifyPassword";
    public static final String CHECK_INVITE_CODE = "/invite/v2/getInfo";
    public static final String GET_INVITE_CODE = "/invite/v2/getCode";
    public static final String CHECK_RESULT = "/authenticate/v2/idCardAuth";
    public static final String GET_CHECK_COUNT = "/authenticate/v2/idCardAuthCount";
    /**
     * Unlike the /user/v2 paths, the supervise, servicetype and department paths carry no version
     * segment.
     */
    public static final String UPDATE_SUPERVISE = "/supervise/updateSupervise";
    public static final String GET_BUSINESS_CONTACT = "/servicetype/newAdminInDept";
    public static final String GET_ALL_DEPT_LIST = "/department/queryDepartment";
    public static final String UPLOAD_CONVERSATION = "/supervise/addSupervise";
    public static final String GET_ALL_CONVERSATION = "/supervise/queryBySort";
    public static final String FEEDBACK = "/advice/v2/postAdvice";
    public static final String GETALLPROBLEMS = "/advice/getAllProblems";//获取全部常见问题
    public static final String GET_MESSAGE = "/message/v2/getMessageByPage";
    /**
     * An absolute address rather than a path, so it is used as it stands and not appended to HOST.
     */
    public static final String DISCOVERY_URL = "https://www.service.example/news/newsPage";
    public static final String CHECK_PERMISSION_UNFINISHED = "/authorize/checkAuth";
    public static final String PROTOCOL_HTML = "/protocol.html";
    /**
     * Repeats HOST as its prefix in its own literal, so it does not follow HOST if HOST is edited.
     */
    public static final String ZX_HOST_ADDRESS="https://app.service.example:8443/portal/images/h5/notice/notice1.html";
    /**
     * Holds the same path as PASSPROTOCOL, so either name reaches the same page.
     */
    public static final String EBANKCARDPRTOOCOL="/ebankCardCrossPassProtocol.html";

    //js
    public static final String PASSPROTOCOL = "/ebankCardCrossPassProtocol.html";
    /**
     * BK_JY_HOST and JGJF_HOST end with a slash while BK_HOST and BK_YL_HOST do not, so each must
     * be paired with paths of the matching form; BK_YL_HOST and JGJF_HOST share host and port and
     * differ only in the last segment.
     */
    public static final String BK_HOST = "https://buscenter.service.example/msyh";
    public static final String BK_JY_HOST = "https://open.service.example/code/";
    public static final String BK_YL_HOST = "https://pay.service.example:9200/dogPay";
    public static final String JGJF_HOST="https://pay.service.example:9200/jgjf/";

    /**
     * The /bank and /Account paths keep their mixed letter case exactly, since URL paths are
     * compared case-sensitively under the URI standard.
     */
    public static final String GENERATERAND = "/bank/GenerateRand";
    public static final String INTRODUCTION_HTML = "/introduction.html";
    public static final String PAYORDER = "/Account/PayOrder";
    public static final String BANKOUTTRANSFER = "/Account/BankRouterOutTransfer";
    public static final String BANKINNNERTRANSFER = "/Account/BankInnnerTransfer";
    public static final String ORDERREFUND = "/Account/OrderRefund";
    public static final String PAYSIGNANDWAITPROCESS = "/Account/PaySignAndWaitProcess";
    public static final String ACNOTRSJNLQUERY = "/Account/AcnoTrsJnlQuery";
    public static final String CARD_IMG_UPLOAD = "/bank/CardImgUpload";
    public static final String TRAN_SPASSWORD_RESET = "/bank/TransPasswordReset";
    public static final String CHANGE_PHONE = "/bank/PhoneChangeForOldPhoneMsg";
    public static final String PRE_CLOSE_ACCOUNT = "/bank/PreCloseAccount";
    public static final String CLOSEACCOUNTRESULTQUERY = "/bank/CloseAccountResultQuery";
    public static final String CLOSEACCOUNT = "/bank/CloseAccount";
    public static final String BIND_CARD_CHANGE = "/bank/BindCardChange";
    public static final String CHECK_ACCOUNT_OPEN = "/Account/CheckAccountOpen";
    public static final String PHONE_UPLOAD = "/bank/PhotoUpload";
    public static final String ACCOUNT_OPEN = "/bank/AccountOpen";
    public static final String ADMIN_SET_NUMBER = "/qrCode/qrCodeLogin";
    public static final String VERIFY = "/tempCode/qrTempCodeLogin";
    public static final String GET_TOKEN = "/bank/TokenGenerate";
// QRCODE
    public static final String SCAN_DEVICE="/info/scanDevice";
    public static final String SCAN_LOGIN="/memcache/setMemcachedInfo";
    public static final String SCAN_DEVICE_AUTHENTICATION="/info/oAuthForDevice";
    public static final String EACH_OTHER_AUTHENTICATION="/info/userInfo";
    /**
     * Unlike the rest of this group it has no leading slash, so it fits a base that ends in a
     * slash.
     */
    public static final String SCANCODE_LOGIN = "scanCode/login";//扫码登录

    public static final String CONFIRMORDER = "/unionPay/confirmOrder";
    public static final String ASSETQUERY = "/bank/AccountAssetsQuery";
    public static final String CARD_BIN_QUNERY = "/bank/CardBinQuery";
    public static final String CREATEORDER = "/unionPay/createOrder";
    public static final String TRAN_SPASSWORD_RESETREQUST = "/bank/TransPasswordResetRequest";
    public static final String TRANS_PWD_UNLOK = "/bank/TransPasswordUnlock";
    public static final String APPROVALPROCESSQUERY = "/bank/ApprovalProcessQuery";
    public static final String ACCOUNT_OPEN_QUERY = "/bank/AccountOpenQuery";
    public static final String GETPHONECODES = "/bank/GetPhoneCode";
    /**
     * The _RESULT constant below adds Result to this path stem, so the two are distinct endpoints.
     */
    public static final String BIND_CARD_CHANGE_approval = "/bank/BindCardChangeByApproval";
    public static final String BIND_CARD_CHANGE_approval_RESULT = "/bank/BindCardChangeByApprovalResult";

    /**
     * The /address/v2 group holds delete, list-all, update, add and set-default paths.
     */
    public static final String DELETE_ADDRESS = "/address/v2/userDeleteAddress";
    public static final String SHOW_ALL_ADDRESS = "/address/v2/selectAllAddress";
    public static final String CHANGE_ADDRESS = "/address/v2/userUpdateAddress";
    public static final String ADD_ADDRESS = "/address/v2/userAddAddress";
    public static final String SET_DEFAULT_ADDRESS = "/address/v2/userDefaultAddress";
    /**
     * Sits under a /test segment rather than /address/v2.
     */
    public static final String MEADDRLISTQRY="/test/MEAddrListQry";

    public static final String POLICE_STATISTICS="/bind/bindInfo";//警视大数据显示信息
    public static final String CHANGE_PHONE_MSG = "/bank/PhoneChangeWithoutOldPhoneMsg";//换新手机-无需旧手机验证
    public static final String PWDCHANGE ="/bank/PasswordChange";//修改交易密码
    public static final String SHOWNAV ="/foreignUser/showNav";//获取外国人导航栏信息
    public static final String CHECK_UPDATE = "/version/v2/getAppVersion";//获取应用版本信息
    public static final String GETFUNCCONTROLEVERSION = "/version/v2/getFuncControleVersion";//获取功能控制详细信息
    public static final String HOME_INFO = "/startInfo/v2/getHomeInfo";//获取首页消息
    public static final String ID_CARD_PAY = "/orders/v2/toPayOrder";//身份证订单支付
    /**
     * POLICE_HOST and VIDEO_APPROVE_HOST are bare bases with no trailing slash; JUN.PILICE_HOST
     * uses the same host as POLICE_HOST but adds a path segment and a trailing slash.
     */
    public static final String POLICE_HOST = "https://policehc.service.example";//警视大数据
    public static final String VIDEO_APPROVE_HOST = "https://spsp.service.example";//视频审批
    /**
     * The four /cst/v2 entries cover binding, unbinding, listing bound cards and reading usage
     * records.
     */
    public static final String BIND_YKT ="/cst/v2/bindCst";   //一卡通绑定
    public static final String UNBIND_YKT ="/cst/v2/unBindCst";   //一卡通解除绑定
    public static final String GET_ALL_YKT_LIST ="/cst/v2/getBindingCst";   //获取全部绑定卡
    public static final String YKT_USE_RECORD="/cst/v2/getCstRecord"; //获取消费记录

    public static final String ADDOPERATE="/operate/addOperate";//认证记录上传

    //BUS
    public static final String GETCARORDER = "order/getCarOrder";//查询车票订单列表
    /**
     * Most of the BUS entries (order/, carInfo/, driverLicense/) lack a leading slash, while
     * CWXLIST, the /cert/v2 entries and SELECT_PHONE_INFO keep one, so each entry must be checked
     * against the base it is joined to.
     */
    public static final String GETJDSORDER = "order/getJdsOrder";//查询计点数订单列表
    public static final String CWXLIST = "/externOrigin/cwxList";//查询用户车辆列表
    /**
     * Eight certificate paths under /cert/v2 follow one pattern, get plus a type code plus Cert,
     * with one path per document type.
     */
    public static final String CERTIFICATE_XSZ = "/cert/v2/getXszCert";//获取行驶证
    public static final String CERTIFICATE_JSZ = "/cert/v2/getJszCert";// 获取驾驶证
    public static final String CERTIFICATE_HZ = "/cert/v2/getHzCert";// 获取护照
    public static final String CERTIFICATE_JZZ = "/cert/v2/getJzzCert";// 获取居住证
    public static final String CERTIFICATE_SFZ = "/cert/v2/getSfzCert";// 获取身份证
    public static final String CERTIFICATE_GATXZ = "/cert/v2/getGaTxzCert";// 获取港澳通行证
    public static final String CERTIFICATE_TWTXZ = "/cert/v2/getTwTxzCert";// 获取台湾通行证
    public static final String CERTIFICATE_HKB = "/cert/v2/getHkCert";// 获取户口簿
    public static final String GETALLBINDINFO = "carInfo/getAllBindInfo";//查询所有绑定信息
    public static final String BINDCAR = "carInfo/bindCar";//车辆绑定
    public static final String DRIVERLICENSE = "driverLicense/bindJsz";//计点数绑定
    public static final String QUERYDOLIST = "order/queryDoList";//查询待办理列表
    public static final String REMOVECAR = "carInfo/removeCar";//解除绑定
    public static final String QUERYJDSINFO = "carInfo/queryJdsInfo";//查询计点数
    public static final String REFUNDORDER = "order/refundOrder";//退款
    public static final String QUERYORDERRESULT = "order/queryOrderResult";//支付查询
    public static final String QUERYWFZP = "carInfo/queryWfzp";//违法暂扣车辆
    public static final String SELECT_PHONE_INFO = "/phone/selectPhoneInfo";//查询手机信息
//AIFORMAS
    public static final String SHARE_URL = "/images/h5/share/share.html";//分享路径
//JUN
public static final class JUN
{
    /**
     * Same value as the outer HOST plus a trailing slash, which is why every JUN path below is
     * written without a leading slash; for example HOST + LOGO gives .../portal/foreignUser/login.
     */
    public static final String HOST="https://app.service.example:8443/portal/";
    public static final String REGISTERCODE = "foreignUser/registerCode";//注册验证码
    public static final String LOGO = "foreignUser/login";//登录
    /**
     * Inside JUN the simple names HOST, REGISTER, MQTT_HOST_TCP and MQTT_HOST_HTTP mean JUN's own
     * fields, which hide the outer ones of the same name; code inside JUN reaches the outer ones
     * only as API.HOST and so on.
     */
    public static final String REGISTER = "foreignUser/register";//注册
    public static final String UPLOADLOCATION = "location/insertLocation";//上传定位
    public static final String VENUEBYDIM = "venue/venueByDim";//报警地点模糊查询
    public static final String CALLPOLICE = "callPolice/newApply";//我要报警
    /**
     * Returns a venue's projects, events and medal table together, unlike GETMEDALBYPAGE and
     * GETMEDALLUIST, which cover medal tables alone.
     */
    public static final String ALLEVENTCATE = "eventCategory/getAllEventCategoryAndVenue";// 某个场馆下的所有项目和赛事及奖牌榜
    public static final String GETMEDALBYPAGE = "medal/getMedalByPage";//获取相应项目的奖牌榜
    public static final String GETMEDALLUIST = "medal/home";//获取所有项目的奖牌榜
    public static final String GETALLVENUEAREAS = "venueArea/allVenueAreas";// 获取按地理位置划分的场馆区域
    public static final String GETVENUEBYAREAANDPAGE = "venue/getVenueByAreaAndPage";// 根据区域获取相应的场馆
    public static final String GETENENTSBYCONDITION = "event/getEventsByCondition";//获取场馆的赛事日程
    public static final String FORIGNFACEAUTH = "authenticate/v2/forignFaceAuth";//外国人实名认证
    public static final String MODIFYPASSWOD = "foreignUser/modifyPassword";//根据原密码修改密码
    public static final String GETMAILCODE = "foreignUser/getMailCode";//获取外国人邮箱验证码
    public static final String UPDATEPASSWORD = "foreignUser/updatePassword";//根据邮箱验证码重置密码
    /**
     * Identical to the outer MQTT_HOST_TCP, and MQTT_HOST_HTTP below matches its outer twin too,
     * so both copies must be kept in step by hand.
     */
    public static final String MQTT_HOST_TCP = "tcp://pub.service.example:1883";//tcp地址
    public static final String MQTT_HOST_HTTP = "https://pub.service.example:8883";//http地址
    /**
     * Ends with a slash, so paths joined to it are written without a leading slash, as with
     * JUN.HOST.
     */
    public static final String PILICE_HOST="https://policehc.service.example/yjbj/";//警视运营后台
}

}
