package cn.edu.gartadex.jwtapp.view;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.TagLostException;
import android.nfc.tech.IsoDep;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.os.Looper;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowIsoDep;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.IOException;
import java.util.Random;

import cn.edu.gartadex.jwtapp.util.MD5Util;
import cn.edu.gartadex.jwtapp.util.ReadCardUtil;

import static org.robolectric.Shadows.shadowOf;

/**
 * A city card (a device): its chip kept in memory, answering the ISO-DEP commands of the app and of
 * the card platform (select, PIN, print and card number files, balance, last log record,
 * initialise for purchase and load, credit for load with the platform's MAC). Reader is the
 * phone's IsoDep (tests name it in @Config(shadows)); tap() is the host's NFC dispatch.
 */
public class TransitCard {

    /** The card at the phone's reader. */
    private static TransitCard held;

    private final String printNo, cardNo, key;
    private final byte[] id;
    /** Balance in hundredths of a yuan. */
    public int balance;
    private int counter = 7;
    private String log = String.format("%046d", 0);
    private String load; // amount, terminal, random of the load initialised
    /** A command (hex start) on which the card is taken away before it answers. */
    public String takenAwayAt;

    public TransitCard(String printNo, String cardNo, String physicId, int balance, String key) {
        this.printNo = printNo;
        this.cardNo = cardNo;
        this.key = key;
        this.id = ReadCardUtil.StringToHex(physicId);
        this.balance = balance;
    }

    /** Turns the phone's NFC on (before the screen starts). */
    public static void nfcOn() {
        Context context = InstrumentationRegistry.getInstrumentation().getTargetContext();
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(NfcAdapter.getDefaultAdapter(context)).setEnabled(true);
    }

    /** Holds the card to the phone: the system hands its tag to the screen that asked for foreground dispatch. */
    public void tap(Activity screen) {
        held = this;
        ShadowNfcAdapter adapter = shadowOf(NfcAdapter.getDefaultAdapter(screen));
        if (adapter.getEnabledActivity() != screen) {
            throw new AssertionError("the screen does not read cards");
        }
        Tag tag = ReflectionHelpers.callStaticMethod(Tag.class, "createMockTag", ClassParameter.from(byte[].class, id),
                ClassParameter.from(int[].class, new int[]{TagTechnology.ISO_DEP}),
                ClassParameter.from(Bundle[].class, new Bundle[]{new Bundle()}), ClassParameter.from(long.class, 0L));
        PendingIntent pending = adapter.getIntent();
        Intent intent = new Intent(shadowOf(pending).getSavedIntent()).setAction(NfcAdapter.ACTION_TAG_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_TAG, tag);
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(screen, intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String answer(String apdu) throws TagLostException {
        if (takenAwayAt != null && apdu.startsWith(takenAwayAt)) {
            held = null;
            throw new TagLostException();
        }
        switch (apdu.substring(0, 8)) {
            case "00a40000":
                return "9000";
            case "00200000":
                return apdu.endsWith("123456") ? "9000" : "63c2";
            case "00b08a00":
                return String.format("%-64s", printNo).replace(' ', '0') + "9000";
            case "00b09500":
                return String.format("%024d", 0) + cardNo + String.format("%022d", 0) + "9000";
            case "805c0002":
                return String.format("%08x", balance) + "9000";
            case "00b201c4":
                return log + "9000";
            case "80500102":
                return String.format("%08x", balance) + "0000000000" + "0100" + random() + "9000";
            case "80500002":
                load = apdu.substring(12, 32) + random();
                return String.format("%08x", balance) + String.format("%04x", counter) + "0100" + load.substring(20)
                        + mac(String.format("%08x", balance) + load.substring(0, 8) + "02" + load.substring(8) + String.format("%04x", counter)) + "9000";
            case "80520000":
                String time = apdu.substring(10, 24);
                String data = load == null ? "" : load.substring(0, 8) + "02" + load.substring(8, 20) + time;
                if (load == null || !mac(load.substring(20) + String.format("%04x", counter) + data).equals(apdu.substring(24, 32))) {
                    return "9302";
                }
                log = String.format("%04x", counter) + "000000" + data;
                balance += Integer.parseInt(load.substring(0, 8), 16);
                counter++;
                load = null;
                return mac(String.format("%08x%04x", balance, counter) + data) + "9000";
            default:
                return "6d00";
        }
    }

    private String mac(String data) {
        return MD5Util.encrypt(key + data).substring(0, 8);
    }

    private static String random() {
        return String.format("%08x", new Random().nextInt());
    }

    /** The phone's IsoDep: talks to the card at the reader. */
    @Implements(IsoDep.class)
    public static class Reader extends ShadowIsoDep {

        @Implementation
        protected byte[] transceive(byte[] data) throws IOException {
            if (held == null) {
                throw new TagLostException();
            }
            return ReadCardUtil.StringToHex(held.answer(ReadCardUtil.HexToString(data)));
        }
    }
}
