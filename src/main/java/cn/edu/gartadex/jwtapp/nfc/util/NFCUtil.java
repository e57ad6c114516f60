/*
 * Checks NFC availability through the system's default NFC adapter.
 */
package cn.edu.gartadex.jwtapp.nfc.util;

import android.content.Context;
import android.nfc.NfcAdapter;

/**
 * NFC工具
 */
public class NFCUtil {

    /**
     * 设备有NFC且已打开
     */
    public static boolean hasNfc(Context context) {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(context);
        // Null means the device has no NFC hardware, so that is checked before isEnabled.
        return adapter != null && adapter.isEnabled();
    }
}
