/* Stand-in for the TR (Turui) OCR engine SDK (not served by any registry): recognised field keys. */
package com.idcard;

public enum TFieldID {
    NAME,
    SEX,
    FOLK,
    BIRTHDAY,
    ADDRESS,
    NUM,
    ISSUE,
    PERIOD,
    TBANK_NUM,
    TBANK_NAME,
    TBANK_ORGCODE,
    TBANK_CARD_NAME,
    TBANK_CLASS
}
