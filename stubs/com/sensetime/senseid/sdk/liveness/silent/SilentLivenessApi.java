/* Stand-in for the SenseTime silent liveness SDK (not served by any registry): reports a version string that marks the stand-in. */
package com.sensetime.senseid.sdk.liveness.silent;

public final class SilentLivenessApi {

    private SilentLivenessApi() {
    }

    public static String getVersion() {
        return "stand-in";
    }
}
