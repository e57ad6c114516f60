/* Stand-in for the Tencent VasSonic SDK (not served by any registry): the host runtime; here it only keeps the application context. */
package com.tencent.sonic.sdk;

import android.content.Context;

public abstract class SonicRuntime {

    protected final Context context;

    public SonicRuntime(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
