/*
 * Small static helpers for empty-aware string checks, membership in an Integer array, and
 * conversion between byte arrays and hexadecimal text.
 */
package cn.edu.gartadex.jwtapp.util;

public class StringUtils {
    /**
     * True only for a non-null string with at least one character, so a string of spaces counts as
     * not null.
     */
    public static boolean isNotNull(String str){
        return !(str == null || str.length() <= 0);
    }

    /**
     * Compares ignoring case; two null or empty strings are never considered equal.
     */
    public static boolean isStrEqual(String str1, String str2){
        return isNotNull(str1) && isNotNull(str2) && str1.equalsIgnoreCase(str2);
    }

    public static boolean isArrayContainInteger(Integer[] integers, int x){
        for(Integer integer : integers){
            // Each element is unboxed for the comparison, so a null element throws
            // NullPointerException.
            if(x == integer) return true;
        }
        return false;
    }

    public static String byteArrayToHexStr(byte[] bytes){
        if(bytes == null) return null;
        char[] hexChars = "0123456789ABCDEF".toCharArray();
        char[] resultChars = new char[2 * bytes.length];
        for(int i = 0; i < bytes.length; i++){
            // Masking gives a value from 0 to 255, so the byte -1 becomes 0xFF and is written as
            // FF. The output is uppercase and twice the input length.
            int value = bytes[i] & 0xFF;
            resultChars[(2 * i)] = hexChars[(value >>> 4)];
            resultChars[(1 + 2 * i)] = hexChars[(value & 0xF)];
        }
        return new String(resultChars);
    }

    public static byte[] HexStringToBinary(String hexString){
        // An odd-length input drops its last character: "1A2" yields the single byte 0x1A.
        byte[] bytes = new byte[hexString.length() / 2];
        for(int i = 0; i < bytes.length; i++){
            int high = (byte)(0xFF & hexStr.indexOf(hexString.charAt(i * 2)));
            int low = (byte)(0xFF & hexStr.indexOf(hexString.charAt(1 + i * 2)));
            bytes[i]=(byte)((high << 4) | low);
        }
        return bytes;
    }

    /**
     * Each pair is parsed with Integer.parseInt in base 16, so both cases of digit work: "ff"
     * gives 255, narrowed to the byte -1. An odd trailing character is ignored, and a pair that is
     * not hex throws NumberFormatException.
     */
    public static byte[] hexStrToByteArray(String hexStr) {
        if (hexStr == null) {
            return null;
        } else if (hexStr.length() == 0) {
            return new byte[0];
        } else {
            byte[] byteArray = new byte[hexStr.length() / 2];
            for (int i = 0; i < byteArray.length; i++) {
                String subStr = hexStr.substring(2 * i, 2 * i + 2);
                byteArray[i] = ((byte) Integer.parseInt(subStr, 16));
            }
            return byteArray;
        }
    }

    /**
     * Lookup table for HexStringToBinary, where a digit's index is its value, from A at 10 through
     * F at 15.
     */
    private static String hexStr = "0123456789ABCDEF";
}
