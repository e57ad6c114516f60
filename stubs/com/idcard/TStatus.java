/* Stand-in for the TR (Turui) OCR engine SDK (not served by any registry): engine call status. */
package com.idcard;

public enum TStatus {
    TR_OK,
    TR_FAIL,
    TR_TIME_OUT
}
