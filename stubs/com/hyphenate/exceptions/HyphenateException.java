/* Stand-in for the Hyphenate (Easemob) IM SDK (not served by any registry): error thrown by blocking SDK calls. */
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {

    public HyphenateException(String description) {
        super(description);
    }
}
