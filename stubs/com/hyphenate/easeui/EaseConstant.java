/* Stand-in for the Hyphenate EaseUI library (not served by any registry): chat constants. */
package com.hyphenate.easeui;

public final class EaseConstant {

    public static final int CHATTYPE_GROUP = 2;

    private EaseConstant() {
    }
}
