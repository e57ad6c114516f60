/* Stand-in for the Tencent VasSonic SDK (not served by any registry): session options; this pass-through engine has none. */
package com.tencent.sonic.sdk;

public class SonicSessionConfig {

    private SonicSessionConfig() {
    }

    public static class Builder {

        public SonicSessionConfig build() {
            return new SonicSessionConfig();
        }
    }
}
