/* Stand-in for the TR (Turui) OCR engine SDK (not served by any registry): engine parameter keys. */
package com.idcard;

public enum TParam {
    T_SET_RECMODE,
    T_SET_HEADIMG
}
