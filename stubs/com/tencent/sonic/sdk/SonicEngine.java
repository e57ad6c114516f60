/* Stand-in for the Tencent VasSonic SDK (not served by any registry): a process-wide engine with no cache; every session simply hands its URL to its client. */
package com.tencent.sonic.sdk;

public class SonicEngine {

    private static SonicEngine instance;

    private SonicEngine() {
    }

    public static synchronized boolean isGetInstanceAllowed() {
        return instance != null;
    }

    /** Creates the engine once; later calls return the existing one. Runtime and config carry nothing here. */
    public static synchronized SonicEngine createInstance(SonicRuntime runtime, SonicConfig config) {
        if (instance == null) {
            instance = new SonicEngine();
        }
        return instance;
    }

    public static synchronized SonicEngine getInstance() {
        if (instance == null) {
            throw new IllegalStateException("SonicEngine.createInstance has not been called");
        }
        return instance;
    }

    /** Nothing is preloaded without a cache, so this always returns false. */
    public boolean preCreateSession(String url, SonicSessionConfig config) {
        return false;
    }

    public SonicSession createSession(String url, SonicSessionConfig config) {
        return new SonicSession(url);
    }
}
