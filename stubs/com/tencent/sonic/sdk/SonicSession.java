/* Stand-in for the Tencent VasSonic SDK (not served by any registry): a session for one URL; when its client is ready it hands the URL to the client to load. */
package com.tencent.sonic.sdk;

public class SonicSession {

    private final String url;
    private SonicSessionClient sessionClient;
    private boolean destroyed;

    SonicSession(String url) {
        this.url = url;
    }

    /** Binds the client once; returns false if a client is already bound or the session is destroyed. */
    public boolean bindClient(SonicSessionClient client) {
        if (destroyed || sessionClient != null || client == null) {
            return false;
        }
        sessionClient = client;
        client.bindSession(this);
        return true;
    }

    public SonicSessionClient getSessionClient() {
        return sessionClient;
    }

    /** Called by the client once its WebView is set up: the client loads the session URL. */
    public void onClientReady() {
        if (!destroyed && sessionClient != null) {
            sessionClient.loadUrl(url);
        }
    }

    public void destroy() {
        destroyed = true;
        if (sessionClient != null) {
            sessionClient.bindSession(null);
            sessionClient = null;
        }
    }
}
