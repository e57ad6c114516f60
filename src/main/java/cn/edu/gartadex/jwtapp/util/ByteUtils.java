/*
 * Encodes strings by bit-reversing each UTF-8 byte and Base64-encoding the result without line
 * breaks; back undoes this because bit reversal is its own inverse.
 */
package cn.edu.gartadex.jwtapp.util;

import android.util.Base64;

import java.nio.charset.Charset;

public class ByteUtils {
    public static String reverse(String param){
        if(!StringUtils.isNotNull(param)){
            return null;
        }
        byte[] bytes=param.getBytes(Charset.forName("UTF-8"));
        for(int i=0;i<bytes.length;i++){
            bytes[i]=reverse(bytes[i]);
        }
        return Base64.encodeToString(bytes,Base64.NO_WRAP);
    }
    public static String back(String param){
        if(!StringUtils.isNotNull(param)){
            return null;
        }
        byte[] bytes= Base64.decode(param,Base64.NO_WRAP);
        for(int i=0;i<bytes.length;i++){
            bytes[i]=reverse(bytes[i]);
        }
        return new String(bytes,Charset.forName("UTF-8"));
    }
    // reverses the bit order of a byte
    public static byte reverse(byte param){
        // Swaps neighbouring bits; the 0x7f mask clears bits that the arithmetic shift
        // sign-extends into a negative byte.
        param=(byte) (((param&0x55)<<1)|((param>>1)&0x7f&0x55));
        param=(byte) (((param&0x33)<<2)|((param>>2)&0x3f&0x33));
        // Swaps the nibbles; >> binds tighter than &, so the mask trims sign extension. Example:
        // 0x01 becomes 0x02, then 0x08, then 0x80.
        param=(byte) ((param<<4)|param>>4&0xf);
        return param;
    }
}
