/* Stand-in for the TR (Turui) OCR engine SDK (not served by any registry): recognition engine / card kinds. */
package com.idcard;

public enum TengineID {
    TIDCARD2,
    TIDCARDBACK,
    TIDBANK
}
