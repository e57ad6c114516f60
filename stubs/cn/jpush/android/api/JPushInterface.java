/* Stand-in for the JPush SDK (not served by any registry): no push service here, so alias calls do nothing. */
package cn.jpush.android.api;

import android.content.Context;

public final class JPushInterface {

    private JPushInterface() {
    }

    public static void setAlias(Context context, int sequence, String alias) {
    }

    public static void deleteAlias(Context context, int sequence) {
    }
}
