package cn.edu.gartadex.jwtapp.nfc.util;

import android.nfc.Tag;
import android.nfc.TagLostException;

import cn.edu.gartadex.jwtapp.util.ReadCardUtil;

/**
 * 读卡：交给util.ReadCardUtil
 */
public class ReadCard {

    public static String getmoney(Tag tag) throws TagLostException {
        return ReadCardUtil.getmoney(tag);
    }

    public static String getcard(Tag tag) throws TagLostException {
        return ReadCardUtil.getcard(tag);
    }

    public static String getprint(Tag tag) throws TagLostException {
        return ReadCardUtil.getprint(tag);
    }

    public static String getphysic(Tag tag) throws TagLostException {
        return ReadCardUtil.getphysic(tag);
    }

    public static String HexToString(byte[] bytes) {
        return ReadCardUtil.HexToString(bytes);
    }

    public static byte[] StringToHex(String ret) {
        return ReadCardUtil.StringToHex(ret);
    }

    public static int byteToInt(byte[] b, int len) {
        return ReadCardUtil.byteToInt(b, len);
    }
}
