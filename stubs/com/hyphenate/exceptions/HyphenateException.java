/* Stand-in for the Hyphenate (Easemob) IM SDK (not served by any registry): error thrown by blocking SDK calls. */
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {

    private final int errorCode;

    public HyphenateException(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
