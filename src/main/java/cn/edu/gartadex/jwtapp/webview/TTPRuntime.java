/*
 * Supplies the Sonic engine with its runtime, built by the SonicRuntime base from the Context
 * passed in.
 */
package cn.edu.gartadex.jwtapp.webview;

import android.content.Context;

import com.tencent.sonic.sdk.SonicRuntime;

/**
 * Sonic引擎的运行时，持有应用Context
 */
public class TTPRuntime extends SonicRuntime {

    public TTPRuntime(Context context) {
        super(context);
    }
}
