/* Stand-in for the Tencent VasSonic SDK (not served by any registry): the host runtime; this pass-through engine needs nothing from it, so it keeps nothing. */
package com.tencent.sonic.sdk;

import android.content.Context;

public abstract class SonicRuntime {

    public SonicRuntime(Context context) {
    }
}
