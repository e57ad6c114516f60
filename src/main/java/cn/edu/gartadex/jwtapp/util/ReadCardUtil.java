/*
 * Reads an ISO-DEP smart card over NFC and converts between hex strings and bytes. Each reading
 * method connects, sends fixed hex commands converted by StringToHex, decodes the reply with
 * HexToString or byteToInt, and then closes. A lost tag is rethrown, while other failures give an
 * empty or null result. doAPDU and down run a packed batch of commands and pack the replies.
 */
package cn.edu.gartadex.jwtapp.util;

import android.nfc.Tag;
import android.nfc.TagLostException;
import android.nfc.tech.IsoDep;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ReadCardUtil {

    /**
     * Reads the first four bytes of the last reply as a big-endian integer and divides it by 100,
     * so 0x000004D2 (1234) gives "12.34". A reply of four bytes or fewer gives "0.0", and any
     * other failure gives "".
     */
    public static String getmoney(Tag tag) throws TagLostException {
        int money = 0;

        IsoDep mtag = null;
        try {
            mtag = IsoDep.get(tag);
            mtag.connect();
            byte[] bytes;
            String str_apdu;
            String sql;
            byte[] tmp;

            /* 选择应用 */
            sql = "00A40000021001";
            tmp = StringToHex(sql);
            mtag.transceive(tmp);

            /* 打开电子钱包 */
            sql = "0020000003123456";
            tmp = StringToHex(sql);
            mtag.transceive(tmp);

            /* 查询余额 */
            str_apdu = "805C000204";

            bytes = mtag.transceive(StringToHex(str_apdu));
            if (bytes != null && bytes.length > 4) {
                money = byteToInt(bytes, 4);
            }
            mtag.close();
        } catch (TagLostException e) {
            // Rethrown so that a removed card reaches the caller instead of becoming the empty
            // result below.
            throw e;
        } catch (Exception e) {
            return "";
        } finally {
            // Runs on every exit, so the connection is released even when transceive throws.
            closeQuietly(mtag);
        }

        return money / 100.0f + "";
    }

    /**
     * Takes the 8 bytes at offset 12 of the reply as 16 hex digits. A reply of 5 to 19 bytes makes
     * arraycopy throw, and the generic catch turns that into null.
     */
    public static String getcard(Tag tag) throws TagLostException {

        String cardno = null;
        IsoDep mtag = null;
        try {
            mtag = IsoDep.get(tag);
            mtag.connect();
            byte[] bytes;
            String str_apdu;
            String sql;
            byte[] tmp;

            /* 选择应用 */
            sql = "00A40000021001";
            tmp = StringToHex(sql);
            mtag.transceive(tmp);

            /* 打开电子钱包 */
            sql = "0020000003123456";
            tmp = StringToHex(sql);
            mtag.transceive(tmp);

			/*读0015文件*/
            str_apdu = "00B095001F";

            bytes = mtag.transceive(StringToHex(str_apdu));
            if (bytes != null && bytes.length > 4) {
                byte[] cardBytes = new byte[8];
                System.arraycopy(bytes, 12, cardBytes, 0, 8);
                cardno = HexToString(cardBytes);
            }
            mtag.close();
        } catch (TagLostException e) {
            throw e;
        } catch (Exception e) {
            return null;
        } finally {
            closeQuietly(mtag);
        }
        return cardno;
    }

    /**
     * Selects a different application than the methods above and keeps the first five reply bytes
     * as hex.
     */
    public static String getprint(Tag tag) throws TagLostException {
        String print = null;
        IsoDep mtag = null;
        try {
            mtag = IsoDep.get(tag);
            mtag.connect();
            byte[] bytes;
            String str_apdu = null;
	 			/* 选择应用 */
            String sql = "00A40000023F00";
            byte[] tmp = StringToHex(sql);
            mtag.transceive(tmp);

            str_apdu = "00B08A0020";

            bytes = mtag.transceive(StringToHex(str_apdu));
            if (bytes != null && bytes.length > 4) {
                bytes = Arrays.copyOfRange(bytes, 0, 5);
                print = HexToString(bytes);
            }
            mtag.close();
        } catch (TagLostException e) {
            throw e;
        } catch (Exception e) {
            return null;
        } finally {
            closeQuietly(mtag);
        }
        return print;
    }

    private static void closeQuietly(IsoDep mtag) {
        if (mtag == null) return;
        try {
            mtag.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Returns Tag.getId as hex; no command is sent, and the connect only has to succeed.
     */
    public static String getphysic(Tag tag) throws TagLostException {
        String physicid = null;
        try {
            IsoDep mtag = IsoDep.get(tag);
            mtag.connect();
            byte[] bytes;
            bytes = tag.getId();
            if (bytes != null) {
                physicid = HexToString(bytes);
            }
            mtag.close();
        } catch (TagLostException e) {
            throw e;
        } catch (Exception e) {
            return null;
        }
        return physicid;
    }

    /**
     * Sends the commands from down in key order 1..n, adding each reply as a one-byte length plus
     * its hex. The result is 01 or 02 by isFirstType, then the command count, then the data byte
     * length as four little-endian bytes, then the data. A length of 10 becomes "0a000000" via
     * reverseBytes.
     */
    public static String doAPDU(String apdu, boolean isFirstType, IsoDep tech) throws TagLostException {
        try {
            Map<Integer, String> APDUarray = down(apdu);
            Map<Integer, String> resarray = new HashMap<>();
            int length = APDUarray.size();
            String data = "";
            for (int i = 1; i <= length; i++) {
                byte[] res = tech.transceive(StringToHex(APDUarray.get(i)));
                resarray.put(i, HexToString(res));
                System.out.println("length: " + String.format("%02x", HexToString(res).length() / 2) + "  res: " + HexToString(res));
                data += String.format("%02x", HexToString(res).length() / 2) + HexToString(res);
            }
            int datalength = data.length() / 2;
            if (isFirstType) {
                return "01" + String.format("%02x", length) + String.format("%08x", Integer.reverseBytes(datalength)) + data;
            } else {
                return "02" + String.format("%02x", length) + String.format("%08x", Integer.reverseBytes(datalength)) + data;
            }


        } catch (TagLostException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            return null;

        }
    }

    /**
     * The command count is the byte at chars 4-5, and entries start at char 14. Each entry is two
     * unread bytes, a length byte N, and N command bytes. With before = 14 and N = 5, thislength
     * is 12, the command is chars 20-29, and before moves to 30.
     */
    public static Map<Integer, String> down(String apdu) {
        Map<Integer, String> APDUArray = new HashMap<>();
        byte[] lengthtemp = StringToHex(apdu.substring(4, 6));
        int length = byteToInt(lengthtemp, lengthtemp.length);
        int before = 14;
        for (int i = 1; length >= i; i++) {
            lengthtemp = StringToHex(apdu.substring(before + 4, before + 6));
            int thislength = byteToInt(lengthtemp, lengthtemp.length) * 2 + 2;
            // The second + is unary, so from the start at before + 6 the substring spans
            // thislength - 2 = 2N hex digits.
            String APDU = apdu.substring(before + 6, before + +4 + thislength);
            before += 4 + thislength;
            APDUArray.put(i, APDU);
        }

        return APDUArray;
    }

    /**
     * 生成一个SELECT命令 select的格式为： 0 1 2 3 4~(4+len) Cla Ins P1 P2 Length AID len
     * Le Cla表示指令类别，Ins表示子指令（在卡片操作系统中，一条指令由几个子指令组成）
     * P1和P2是操作参数，len为AID的长度，Le为期望服务器返回的数据长度（一般为0）
     * <p>
     * 一个select命令为00 A4 04 00 07 A0 00 00 00 04 10 10 00，
     * 包含有aid为 A0 00 00 00 04 10 10，长度为7，期望返回的数据长度为0.
     *
     * @param aid 卡片AID
     * @return 命令数据
     */
    public static byte[] getSelectCommand(byte[] aid) {
        ByteBuffer buf = ByteBuffer.allocate(6 + aid.length);
        buf.put((byte) 0x00); // Cla
        buf.put((byte) 0xA4); // Ins
        buf.put((byte) 0x04); // P1
        buf.put((byte) 0x00); // P2
        buf.put((byte) aid.length); // Length
        buf.put(aid); // AID
        buf.put((byte) 0x00); // Le

        return buf.array();
    }

    public static String HexToString(byte[] bytes) {
        String ret = "";
        for (int i = 0, len = bytes.length; i < len; i++) {
            ret += String.format("%02x", bytes[i]);
        }
        return ret;
    }

    /**
     * Pairs characters high nibble first, so "0A1F" gives {0x0A, 0x1F}. An odd trailing character
     * is dropped, and non-hex characters count as 0.
     */
    public static byte[] StringToHex(String ret) {
        byte[] chars = ret.getBytes();
        byte[] bytes = new byte[chars.length / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (byteToHex(chars[i * 2]) << 4 | byteToHex(chars[i * 2 + 1]));
        }
        return bytes;
    }

    /**
     * Big-endian over the first len bytes, so {0x00, 0x00, 0x04, 0xD2} gives 1234.
     */
    public static int byteToInt(byte[] b, int len) {
        int ret = 0;
        for (int i = 0; i < len; i++) {
            ret <<= 8;
            ret |= b[i] & 0xFF;
        }
        // Subtracting 0x80000000 only flips the sign bit, so 0x80000005 becomes 5; a positive value stays.
        return ret < -100000 ? ret - 0x80000000 : ret;
    }

    public static byte byteToHex(byte b) {
        if (b >= '0' && b <= '9')
            return (byte) (b - '0');
        else if (b >= 'A' && b <= 'F')
            return (byte) (b - ('A' - 10));
        else if (b >= 'a' && b <= 'f')
            return (byte) (b - ('a' - 10));
        return 0;
    }


}
