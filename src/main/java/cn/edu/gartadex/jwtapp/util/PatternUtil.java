/*
 * Validates user input against six precompiled regular expressions, each exposed through a static
 * method that returns whether the whole string matches. The patterns are compiled once when the
 * class loads and reused by every call. matches() requires the entire input to fit, so extra
 * leading or trailing characters fail, and a null argument throws from Pattern.matcher.
 */
package cn.edu.gartadex.jwtapp.util;

import java.util.regex.Pattern;

/**
 * 输入格式校验
 */
public class PatternUtil {

    /** 手机号码：1 开头的 11 位数字 */
    private static final Pattern TELEPHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /** 密码：6~18 位数字和字母组合（不能全是数字或全是字母） */
    private static final Pattern PASSWORD = Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,18}$");

    /** 身份证号（驾驶证号同身份证号）：18 位（末位可为 X）或 15 位 */
    private static final Pattern ID_NUMBER = Pattern.compile(
            "^[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[0-9Xx]$"
                    + "|^[1-9]\\d{5}\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}$");

    /** 普通号牌（不含省份简称）6 位：发牌机关字母 + 5 位字母数字，末位可为 挂/学/警/港/澳 */
    private static final Pattern VEHICLE_NUMBER = Pattern.compile("^[A-Z][A-Z0-9]{4}[A-Z0-9挂学警港澳]$");

    /** 新能源号牌（不含省份简称）7 位：小型车 字母+D/F+1 位字母数字+4 位数字，大型车 字母+5 位数字+D/F */
    private static final Pattern VEHICLE_NUMBER1 = Pattern.compile("^[A-Z](([DF][A-HJ-NP-Z0-9]\\d{4})|(\\d{5}[DF]))$");

    /** 发动机号后 5 位 */
    private static final Pattern ENGINE_NUMBER = Pattern.compile("^[A-Z0-9]{5}$");

    private PatternUtil() {
    }

    /**
     * The second digit must be 3 to 9, so an 11-digit number whose second digit is 2 fails.
     */
    public static boolean testTelephone(String telephone) {
        return TELEPHONE.matcher(telephone).matches();
    }

    /**
     * The lookaheads reject "123456" and "abcdef" while "abc123" passes; any character other than
     * an ASCII letter or digit fails.
     */
    public static boolean testPassword(String password) {
        return PASSWORD.matcher(password).matches();
    }

    /**
     * The 18-character form also requires the year to start with 18, 19 or 20. Month and day are
     * checked only as ranges 01–12 and 01–31.
     */
    public static boolean testIdNumber(String idNumber) {
        return ID_NUMBER.matcher(idNumber).matches();
    }

    public static boolean testVehicleNumber(String vehicleNumber) {
        return VEHICLE_NUMBER.matcher(vehicleNumber).matches();
    }

    /**
     * True for either alternative: D or F in second place followed by four digits, or five digits
     * followed by a final D or F.
     */
    public static boolean testVehicleNumber1(String vehicleNumber) {
        return VEHICLE_NUMBER1.matcher(vehicleNumber).matches();
    }

    public static boolean testEnaineNumber(String engineNumber) {
        return ENGINE_NUMBER.matcher(engineNumber).matches();
    }
}
