/* Stand-in for the Tencent VasSonic SDK (not served by any registry): engine options; this pass-through engine has none. */
package com.tencent.sonic.sdk;

public class SonicConfig {

    private SonicConfig() {
    }

    public static class Builder {

        public SonicConfig build() {
            return new SonicConfig();
        }
    }
}
