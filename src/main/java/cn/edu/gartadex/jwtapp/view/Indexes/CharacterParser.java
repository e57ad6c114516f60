/*
 * Turns Chinese text into lowercase pinyin initials. Each non-ASCII char is encoded as GB2312 and
 * its zone-position value is computed; the range of SEC_POS_VALUES that value falls in gives the
 * index of the initial in FIRST_LETTERS. One shared instance is exposed through getInstance, and
 * getSelling applies convert to each char in turn.
 */
package cn.edu.gartadex.jwtapp.view.Indexes;

import java.io.UnsupportedEncodingException;

/**
 * 汉字转拼音首字母。GB2312 一级汉字按拼音排序，由汉字的 GB2312 区位码落在哪个拼音区间即可得出首字母；
 * 二级汉字按部首排序，无法这样换算，原样保留。其它字符（字母、数字等）原样保留。
 */
public class CharacterParser {

    /**
     * 各首字母在 GB2312 一级汉字中的起始区位码（区号*100+位号），最后一项是一级汉字的结束边界。
     */
    private static final int[] SEC_POS_VALUES = {
            1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212,
            3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    /**
     * Runs parallel to SEC_POS_VALUES but is one entry shorter, so the i + 1 lookup in convert
     * always stays inside the bounds array.
     */
    private static final char[] FIRST_LETTERS = {
            'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l',
            'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z'};

    private static CharacterParser characterParser = new CharacterParser();

    public static CharacterParser getInstance() {
        return characterParser;
    }

    /**
     * 把字符串中的每个一级汉字换成其拼音首字母（小写），其它字符不变。例如 "中国China" -> "zgChina"。
     */
    public String getSelling(String chs) {
        // A null argument throws at chs.length(); an empty string yields an empty result.
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < chs.length(); i++) {
            buffer.append(convert(chs.charAt(i)));
        }
        return buffer.toString();
    }

    /**
     * Returns the char unchanged if it is ASCII, if GB2312 cannot encode it as two bytes, or if
     * its value lies outside 1601 to 5589. For example, a value of 1700 falls in [1637, 1833) and
     * yields 'b'.
     */
    private char convert(char ch) {
        if (ch < 0x80) {
            return ch;
        }
        byte[] bytes;
        try {
            bytes = String.valueOf(ch).getBytes("GB2312");
        } catch (UnsupportedEncodingException e) {
            return ch;
        }
        if (bytes.length != 2) {
            return ch;
        }
        // 区位码 = (区号)*100 + 位号，区号和位号都是 GB2312 字节值减 0xA0
        int secPosValue = ((bytes[0] & 0xff) - 0xa0) * 100 + ((bytes[1] & 0xff) - 0xa0);
        for (int i = 0; i < FIRST_LETTERS.length; i++) {
            if (secPosValue >= SEC_POS_VALUES[i] && secPosValue < SEC_POS_VALUES[i + 1]) {
                return FIRST_LETTERS[i];
            }
        }
        return ch;
    }
}
