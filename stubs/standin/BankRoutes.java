/* Part of the stand-in server (see StandInServer): the bank e-account (msyh). */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import static standin.StandInServer.fail;
import static standin.StandInServer.find;
import static standin.StandInServer.now;
import static standin.StandInServer.ok;
import static standin.StandInServer.page;
import static standin.StandInServer.str;

/**
 * The data lives under "bank" in seed.json: the accounts (each with its balance, trade password,
 * failure count and journal), the other banks' cards, approvals waiting for the back office, the
 * address tree, occupations and the test product. Answers are {code, message, data}. A debit of
 * an outside card (recharge) stays unpaid until "cardDebit" is set to "paid".
 */
class BankRoutes {

    /** Wrong trade passwords in a row that lock the password. */
    static final int LOCK_AFTER = 3;

    private final StandInServer s;
    private final JsonObject bank;
    /** SMS task id to the phone the code went to. */
    private final Map<String, String> tasks = new HashMap<>();
    private final Random random = new Random();
    private int serial;

    private BankRoutes(StandInServer s) {
        this.s = s;
        this.bank = s.data.getAsJsonObject("bank");
    }

    static void register(StandInServer s) {
        new BankRoutes(s).add();
    }

    private void add() {
        s.route("Account/CheckAccountOpen", this::checkAccountOpen);
        s.route("bank/AccountOpenQuery", body -> account(body) == null ? fail(11, "电子账户不存在") : ok(account(body).get("status")));
        s.route("test/MEAddrListQry", body -> ok(bank.get("addresses")));
        s.route("bank/GenerateRand", body -> {
            JsonObject data = new JsonObject();
            data.addProperty("RandJnlNo", "RJ" + next());
            data.addProperty("Random", Long.toHexString(random.nextLong()));
            return ok(data);
        });
        s.route("bank/GetPhoneCode", body -> {
            String phone = p(body, "mobilePhone");
            if (!phone.matches("1\\d{10}")) {
                return fail(12, "手机号码不正确");
            }
            String task = "MT" + next();
            tasks.put(task, phone);
            s.sendCode(phone);
            JsonObject data = new JsonObject();
            data.addProperty("MessageTaskId", task);
            return ok(data);
        });
        s.route("bank/PhotoUpload", this::photoUpload);
        s.route("bank/CardBinQuery", body -> {
            String card = p(body, "tAcNo");
            for (JsonElement c : bank.getAsJsonArray("cards")) {
                if (card.length() >= 6 && str(c.getAsJsonObject().get("cardNo")).startsWith(card.substring(0, 6))) {
                    JsonObject data = new JsonObject();
                    data.add("BankName", c.getAsJsonObject().get("bankName"));
                    return ok(data);
                }
            }
            return fail(44, "暂不支持该银行卡");
        });
        s.route("bank/CardImgUpload", body -> card(p(body, "tAcNo")) == null || p(body, "CardImgData").isEmpty()
                ? fail(44, "银行卡照片不合格") : ok(null));
        s.route("bank/AccountOpen", this::accountOpen);
        s.route("bank/AccountAssetsQuery", body -> {
            JsonObject account = account(body);
            if (account == null) {
                return fail(11, "电子账户不存在");
            }
            JsonObject data = new JsonObject();
            data.add("AvailableBalance", account.get("balance"));
            return ok(data);
        });
        s.route("Account/BankInnnerTransfer", body -> transfer(body, true));
        s.route("Account/BankRouterOutTransfer", body -> transfer(body, false));
        s.route("Account/PayOrder", this::payOrder);
        s.route("Account/PaySignAndWaitProcess", this::pay);
        s.route("Account/OrderRefund", this::refund);
        s.route("Account/AcnoTrsJnlQuery", this::journalQuery);
        s.route("bank/ApprovalProcessQuery", body -> {
            JsonObject approval = approval(p(body, "protocolAcNo"), p(body, "typeId"));
            if (approval == null) {
                return ok(null);
            }
            return "approved".equals(str(approval.get("status"))) ? fail(15, "审核已通过") : fail(93, "正在审核中");
        });
        s.route("bank/BindCardChange", body -> changeCard(body, false));
        s.route("bank/BindCardChangeByApprovalResult", body -> changeCard(body, true));
        s.route("bank/BindCardChangeByApproval", body -> {
            JsonObject account = account(body);
            JsonObject refused = check(account, body, true, true);
            if (refused != null) {
                return refused;
            }
            JsonObject card = card(p(body, "tAcNo"));
            if (card == null || !str(card.get("idNo")).equals(str(account.get("idNo")))) {
                return fail(44, "请绑定本人名下的银行卡");
            }
            if (!photos(body)) {
                return fail(14, "照片不合格，请重新上传");
            }
            JsonObject approval = request(account, 4);
            approval.addProperty("tAcNo", p(body, "tAcNo"));
            return ok(null);
        });
        s.route("bank/PhoneChangeForOldPhoneMsg", this::changePhone);
        s.route("bank/PhoneChangeWithoutOldPhoneMsg", body -> {
            JsonObject account = account(body);
            JsonObject refused = check(account, body, false, true);
            if (refused == null && !sms(body, "newMessageTaskId", "newMessageCode", p(body, "newMobilePhone"))) {
                refused = fail(12, "新手机短信验证码错误");
            }
            if (refused != null) {
                return refused;
            }
            if (!photos(body)) {
                return fail(14, "照片不合格，请重新上传");
            }
            request(account, 3).addProperty("newMobilePhone", p(body, "newMobilePhone"));
            return ok(null);
        });
        s.route("bank/PasswordChange", body -> {
            JsonObject account = account(body);
            JsonObject refused = check(account, body, true, false);
            if (refused == null) {
                refused = password(account, p(body, "oldPwdResult"));
            }
            if (refused != null) {
                return refused;
            }
            return newPassword(account, p(body, "newPwdResult"), p(body, "newPwdResultConfirm"));
        });
        s.route("bank/TransPasswordResetRequest", body -> {
            JsonObject account = account(body);
            JsonObject refused = check(account, body, true, false);
            if (refused != null) {
                return refused;
            }
            if (!photos(body)) {
                return fail(14, "照片不合格，请重新上传");
            }
            request(account, 2);
            return ok(null);
        });
        s.route("bank/TransPasswordReset", body -> {
            JsonObject account = account(body);
            JsonObject refused = check(account, body, true, false);
            if (refused == null) {
                refused = approved(account, 2, body);
            }
            if (refused != null) {
                return refused;
            }
            JsonObject answer = newPassword(account, p(body, "pwdResult"), p(body, "pwdResultConfirm"));
            if (answer.get("code").getAsInt() == 1) {
                approval(p(body, "protocolAcNo"), "2").addProperty("status", "done");
            }
            return answer;
        });
        s.route("bank/TransPasswordUnlock", body -> {
            JsonObject account = account(body);
            JsonObject refused = check(account, body, true, false);
            if (refused != null) {
                return refused;
            }
            if (!p(body, "pwdResult").equals(str(account.get("password")))) {
                return fail(16, "交易密码错误");
            }
            account.addProperty("pwdErrors", 0);
            return ok(null);
        });
        s.route("bank/CloseAccountResultQuery", body -> {
            JsonObject account = account(body);
            if (account == null) {
                return ok(null);
            }
            return "preclosed".equals(str(account.get("status"))) ? fail(22, "预销户成功") : fail(30, "请确认销户");
        });
        s.route("bank/PreCloseAccount", body -> {
            JsonObject account = account(body);
            JsonObject refused = check(account, body, true, true);
            if (refused != null) {
                return refused;
            }
            if (new BigDecimal(str(account.get("balance"))).signum() > 0) {
                return fail(21, "请进行出金操作才能销户");
            }
            account.addProperty("status", "preclosed");
            return fail(22, "预销户成功");
        });
        s.route("bank/CloseAccount", body -> {
            JsonObject account = account(body);
            if (account == null || !"preclosed".equals(str(account.get("status")))) {
                return fail(0, "销户失败");
            }
            account.addProperty("status", "closed");
            return ok(null);
        });
    }

    // ---- opening ----

    private Object checkAccountOpen(JsonObject body) {
        JsonObject user = s.user(body);
        if (user == null) {
            return fail(-1, "登录失效");
        }
        JsonObject account = null;
        for (JsonElement a : bank.getAsJsonArray("accounts")) {
            if (str(a.getAsJsonObject().get("idNo")).equals(str(user.get("idNum")))
                    && !"closed".equals(str(a.getAsJsonObject().get("status")))) {
                account = a.getAsJsonObject();
            }
        }
        if (account == null) {
            return fail(has("idNo", str(user.get("idNum"))) ? 6 : 7, "未开户");
        }
        if ("review".equals(str(account.get("status")))) {
            return fail(8, "开户信息审核中");
        }
        JsonObject data = new JsonObject();
        data.add("protocolAcNo", account.get("protocolAcNo"));
        data.add("MobilePhone", account.get("mobilePhone"));
        data.add("AcctExceptionStatus", account.get("exceptionStatus"));
        data.add("AvailableAmount", account.get("balance"));
        data.add("TAcNo", account.get("tAcNo"));
        data.add("EAcNo", account.get("eAcNo"));
        data.add("bankName", account.get("bankName"));
        JsonObject answer = ok(data);
        answer.addProperty("code", 9);
        return answer;
    }

    private Object photoUpload(JsonObject body) {
        String idNo = p(body, "idNo");
        if (!idNo.matches("\\d{17}[\\dX]") || p(body, "idPASide").isEmpty() || p(body, "idPBSide").isEmpty()
                || p(body, "activityEnd").compareTo(now("yyyyMMdd")) < 0) {
            return fail(94, "身份证照片审核失败");
        }
        for (JsonElement a : bank.getAsJsonArray("accounts")) {
            if (idNo.equals(str(a.getAsJsonObject().get("idNo"))) && !"closed".equals(str(a.getAsJsonObject().get("status")))) {
                return fail(10, "该身份证已开立电子账户");
            }
        }
        JsonObject photo = new JsonObject();
        photo.addProperty("IdPNo", "IDP" + next());
        photo.addProperty("idNo", idNo);
        photo.addProperty("cifName", p(body, "cifName"));
        photo.addProperty("idAddress", p(body, "idAddress"));
        bank.getAsJsonArray("idPhotos").add(photo);
        // A returning customer (an earlier, closed account) is not asked again for occupation,
        // company and address.
        boolean known = has("idNo", idNo);
        JsonObject data = new JsonObject();
        data.add("IdPNo", photo.get("IdPNo"));
        data.addProperty("OccupationFlag", known ? "N" : "Y");
        data.addProperty("CompanyFlag", known ? "N" : "Y");
        data.addProperty("AddrFlag", known ? "N" : "Y");
        data.add("List", bank.get("occupations"));
        return ok(data);
    }

    private Object accountOpen(JsonObject body) {
        String idNo = p(body, "idNo");
        String phone = p(body, "mobilePhone");
        JsonObject photo = null;
        for (JsonElement e : bank.getAsJsonArray("idPhotos")) {
            if (p(body, "idPNo").equals(str(e.getAsJsonObject().get("IdPNo")))) {
                photo = e.getAsJsonObject();
            }
        }
        if (photo == null || !idNo.equals(str(photo.get("idNo"))) || !p(body, "cifName").equals(str(photo.get("cifName")))) {
            return fail(94, "证件信息与身份证照片不符");
        }
        if (!sms(body, "messageTaskId", "messageCode", phone)) {
            return fail(12, "短信验证码错误");
        }
        if (!p(body, "pwdResult").matches("\\d{6}") || !p(body, "pwdResult").equals(p(body, "pwdResultConfirm"))) {
            return fail(45, "两次输入的交易密码不一致");
        }
        JsonObject card = card(p(body, "tAcNo"));
        if (card == null || !idNo.equals(str(card.get("idNo")))) {
            return fail(44, "请绑定本人名下的银行卡");
        }
        JsonObject earlier = null;
        for (JsonElement a : bank.getAsJsonArray("accounts")) {
            if (idNo.equals(str(a.getAsJsonObject().get("idNo")))) {
                earlier = a.getAsJsonObject();
            }
        }
        JsonObject account = new JsonObject();
        String n = next();
        account.addProperty("protocolAcNo", "PA" + n);
        account.addProperty("eAcNo", "6226190" + String.format("%012d", Long.parseLong(n) % 1000000000000L));
        account.addProperty("idNo", idNo);
        account.add("cifName", body.get("cifName"));
        account.addProperty("mobilePhone", phone);
        account.add("tAcNo", card.get("cardNo"));
        account.add("bankName", card.get("bankName"));
        account.addProperty("password", p(body, "pwdResult"));
        account.addProperty("pwdErrors", 0);
        account.addProperty("balance", "0.00");
        account.addProperty("exceptionStatus", "0000000000");
        for (String field : new String[]{"occupation", "company", "districtCode", "street"}) {
            account.addProperty(field, p(body, field).isEmpty() && earlier != null ? str(earlier.get(field)) : p(body, field));
        }
        account.add("journal", new JsonArray());
        account.add("orders", new JsonArray());
        // The reserved phone of the bound card must be the phone given; otherwise the bank
        // reviews the opening by hand.
        boolean review = !phone.equals(str(card.get("mobilePhone")));
        account.addProperty("status", review ? "review" : "open");
        bank.getAsJsonArray("accounts").add(account);
        if (review) {
            return fail(8, "开户信息审核中");
        }
        JsonObject data = new JsonObject();
        data.add("EProtocolAcNo", account.get("protocolAcNo"));
        data.add("EAcNo", account.get("eAcNo"));
        JsonObject answer = ok(data);
        answer.addProperty("code", 9);
        return answer;
    }

    // ---- money ----

    private Object transfer(JsonObject body, boolean in) {
        JsonObject account = account(body);
        JsonObject refused = check(account, body, false, true);
        if (refused != null) {
            return refused;
        }
        BigDecimal amount = amount(p(body, "amount"));
        if (amount == null) {
            return fail(13, "金额格式不正确");
        }
        if (in && !"paid".equals(str(bank.get("cardDebit")))) {
            return fail(42, "银行卡扣款未成功，请稍后再试");
        }
        if (!in && amount.compareTo(new BigDecimal(str(account.get("balance")))) > 0) {
            return fail(41, "可用余额不足");
        }
        book(account, in, amount, in ? "充值" : "提现", "银行卡", str(account.get("cifName")), str(account.get("tAcNo")));
        return ok(null);
    }

    private Object payOrder(JsonObject body) {
        JsonObject account = account(body);
        if (account == null) {
            return fail(11, "电子账户不存在");
        }
        for (JsonElement e : bank.getAsJsonArray("products")) {
            JsonObject product = e.getAsJsonObject();
            if (p(body, "productId").equals(str(product.get("productId")))) {
                JsonObject order = new JsonObject();
                order.addProperty("channelOrderNumber", "OD" + next());
                order.add("productName", product.get("productName"));
                order.add("productAmount", product.get("productAmount"));
                order.addProperty("status", "unpaid");
                account.getAsJsonArray("orders").add(order);
                return ok(order);
            }
        }
        return fail(43, "商品不存在");
    }

    private Object pay(JsonObject body) {
        JsonObject account = account(body);
        JsonObject order = order(account, p(body, "orderNum"));
        if (order == null || !"unpaid".equals(str(order.get("status")))) {
            return fail(43, "订单不存在或已支付");
        }
        JsonObject refused = check(account, body, false, true);
        if (refused != null) {
            return refused;
        }
        BigDecimal amount = new BigDecimal(str(order.get("productAmount")));
        if (amount.compareTo(new BigDecimal(str(account.get("balance")))) > 0) {
            return fail(41, "可用余额不足");
        }
        book(account, false, amount, "购买" + str(order.get("productName")), "商户消费", "测试商户", "");
        order.addProperty("status", "paid");
        return ok(null);
    }

    private Object refund(JsonObject body) {
        JsonObject account = account(body);
        JsonObject order = order(account, p(body, "orderNum"));
        JsonObject data = new JsonObject();
        JsonObject answer;
        if (order == null || !"paid".equals(str(order.get("status")))) {
            answer = fail(43, "订单不存在或未支付");
            data.add("message", answer.get("message"));
        } else {
            book(account, true, new BigDecimal(str(order.get("productAmount"))), "退款" + str(order.get("productName")), "商户退款", "测试商户", "");
            order.addProperty("status", "refunded");
            answer = ok(null);
            data.addProperty("message", "退款成功");
        }
        answer.add("data", data);
        return answer;
    }

    /** Moves the amount in or out of the account and journals it. */
    private void book(JsonObject account, boolean in, BigDecimal amount, String remark, String channel, String payee, String payeeAc) {
        BigDecimal balance = new BigDecimal(str(account.get("balance")));
        balance = in ? balance.add(amount) : balance.subtract(amount);
        account.addProperty("balance", balance.setScale(2).toPlainString());
        Date now = new Date();
        JsonObject entry = new JsonObject();
        entry.addProperty("TransDate", new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(now));
        entry.addProperty("TransTime", new SimpleDateFormat("HHmmss", Locale.CHINA).format(now));
        entry.addProperty("DCFlag", in ? "1" : "2");
        entry.addProperty("Amount", amount.setScale(2).toPlainString());
        entry.add("Balance", account.get("balance"));
        entry.addProperty("Remark", remark);
        entry.addProperty("Channel", channel);
        entry.addProperty("PayeeNm", payee);
        entry.addProperty("PayeeAc", payeeAc);
        account.getAsJsonArray("journal").add(entry);
    }

    private Object journalQuery(JsonObject body) {
        JsonObject account = account(body);
        if (account == null) {
            return fail(11, "电子账户不存在");
        }
        List<JsonElement> found = new ArrayList<>();
        for (JsonElement e : account.getAsJsonArray("journal")) {
            String date = str(e.getAsJsonObject().get("TransDate"));
            if (date.compareTo(p(body, "beginDate")) >= 0 && date.compareTo(p(body, "endDate")) <= 0) {
                found.add(0, e);
            }
        }
        if (found.isEmpty()) {
            return fail(57, "查询期间无交易记录");
        }
        int page = Math.max(1, body.has("beginNumber") ? body.get("beginNumber").getAsInt() : 1);
        JsonArray list = page(found, page, 10);
        JsonObject data = new JsonObject();
        data.add("List", list);
        data.addProperty("TotalCount", found.size());
        return ok(data);
    }

    // ---- card, phone and password changes ----

    private Object changeCard(JsonObject body, boolean approved) {
        JsonObject account = account(body);
        JsonObject refused = check(account, body, true, true);
        if (refused == null && approved) {
            refused = approved(account, 4, body);
            if (refused == null && !p(body, "tAcNo").equals(str(approval(str(account.get("protocolAcNo")), "4").get("tAcNo")))) {
                refused = fail(44, "银行卡号与申请不符");
            }
        }
        if (refused != null) {
            return refused;
        }
        JsonObject card = card(p(body, "tAcNo"));
        if (card == null || !str(card.get("idNo")).equals(str(account.get("idNo")))) {
            return fail(44, "请绑定本人名下的银行卡");
        }
        if (approved) {
            approval(str(account.get("protocolAcNo")), "4").addProperty("status", "done");
        }
        account.add("tAcNo", card.get("cardNo"));
        account.add("bankName", card.get("bankName"));
        JsonObject data = new JsonObject();
        data.add("tAcNo", card.get("cardNo"));
        data.add("bankName", card.get("bankName"));
        return ok(data);
    }

    /** The caller reads data.code: "DS00000" is success. */
    private Object changePhone(JsonObject body) {
        JsonObject account = account(body);
        JsonObject answer = check(account, body, true, true);
        if (answer == null && !sms(body, "newMessageTaskId", "newMessageCode", p(body, "newMobilePhone"))) {
            answer = fail(12, "新手机短信验证码错误");
        }
        JsonObject data = new JsonObject();
        if (answer == null) {
            account.addProperty("mobilePhone", p(body, "newMobilePhone"));
            answer = ok(data);
            data.addProperty("code", "DS00000");
        } else {
            answer.add("data", data);
            data.addProperty("code", "DS" + answer.get("code").getAsString());
        }
        return answer;
    }

    private JsonObject newPassword(JsonObject account, String password, String confirm) {
        if (!password.matches("\\d{6}") || !password.equals(confirm)) {
            return fail(45, "两次输入的交易密码不一致");
        }
        account.addProperty("password", password);
        account.addProperty("pwdErrors", 0);
        return ok(null);
    }

    // ---- approvals for the back office ----

    /** A new approval of this type, under review; the back office gives the review code once approved. */
    private JsonObject request(JsonObject account, int typeId) {
        JsonObject approval = new JsonObject();
        approval.add("protocolAcNo", account.get("protocolAcNo"));
        approval.addProperty("typeId", typeId);
        approval.addProperty("status", "review");
        approval.addProperty("reviewCode", String.format("%06d", random.nextInt(1000000)));
        bank.getAsJsonArray("approvals").add(approval);
        return approval;
    }

    /** The open approval (not done) of this account and type, or null. */
    private JsonObject approval(String protocolAcNo, String typeId) {
        for (JsonElement e : bank.getAsJsonArray("approvals")) {
            JsonObject approval = e.getAsJsonObject();
            if (protocolAcNo.equals(str(approval.get("protocolAcNo"))) && typeId.equals(str(approval.get("typeId")))
                    && !"done".equals(str(approval.get("status")))) {
                return approval;
            }
        }
        return null;
    }

    private JsonObject approved(JsonObject account, int typeId, JsonObject body) {
        JsonObject approval = approval(str(account.get("protocolAcNo")), String.valueOf(typeId));
        if (approval == null || !"approved".equals(str(approval.get("status")))) {
            return fail(47, "申请尚未审核通过");
        }
        return p(body, "requestMessageCode").equals(str(approval.get("reviewCode"))) ? null : fail(46, "人工审核码错误");
    }

    // ---- checks and look-ups ----

    /**
     * Null when the request may go on: the account exists, when asked the SMS code sent to the
     * account's phone is right, and when asked the trade password is right. A wrong password
     * counts; LOCK_AFTER in a row lock it.
     */
    private JsonObject check(JsonObject account, JsonObject body, boolean withSms, boolean withPassword) {
        if (account == null) {
            return fail(11, "电子账户不存在");
        }
        if (withSms && !sms(body, "messageTaskId", "messageCode", str(account.get("mobilePhone")))) {
            return fail(12, "短信验证码错误");
        }
        return withPassword ? password(account, p(body, "pwdResult")) : null;
    }

    /** Whether the code of the task is right and the task's code went to this phone. */
    private boolean sms(JsonObject body, String task, String code, String phone) {
        return phone.equals(tasks.get(p(body, task))) && s.checkCode(phone, p(body, code));
    }

    private JsonObject password(JsonObject account, String password) {
        int errors = account.get("pwdErrors").getAsInt();
        if (errors >= LOCK_AFTER) {
            return fail(17, "交易密码已锁定，请先解锁");
        }
        if (!password.equals(str(account.get("password")))) {
            account.addProperty("pwdErrors", ++errors);
            return errors >= LOCK_AFTER ? fail(17, "交易密码错误次数超限，已锁定")
                    : fail(16, "交易密码错误，还可输入" + (LOCK_AFTER - errors) + "次");
        }
        account.addProperty("pwdErrors", 0);
        return null;
    }

    /** The account named by protocolAcNo, unless closed. */
    private JsonObject account(JsonObject body) {
        for (JsonElement a : bank.getAsJsonArray("accounts")) {
            JsonObject account = a.getAsJsonObject();
            if (p(body, "protocolAcNo").equals(str(account.get("protocolAcNo"))) && !"closed".equals(str(account.get("status")))) {
                return account;
            }
        }
        return null;
    }

    private boolean has(String field, String value) {
        return find(bank.getAsJsonArray("accounts"), field, value) != null;
    }

    private JsonObject card(String cardNo) {
        return find(bank.getAsJsonArray("cards"), "cardNo", cardNo);
    }

    private JsonObject order(JsonObject account, String orderNum) {
        return account == null ? null : find(account.getAsJsonArray("orders"), "channelOrderNumber", orderNum);
    }

    private static boolean photos(JsonObject body) {
        return !p(body, "photoFront").isEmpty() && !p(body, "photoBack").isEmpty() && !p(body, "photoHold").isEmpty();
    }

    private static BigDecimal amount(String text) {
        try {
            BigDecimal amount = new BigDecimal(text);
            return amount.signum() > 0 && amount.scale() <= 2 ? amount : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String p(JsonObject body, String name) {
        return str(StandInServer.param(body, name));
    }

    private String next() {
        return System.currentTimeMillis() % 100000000L + String.format("%04d", ++serial);
    }
}
