/* Stand-in for the Tencent VasSonic SDK (not served by any registry): the WebView side of a session; subclasses load the URL the session hands them, and no resource is ever served from a cache. */
package com.tencent.sonic.sdk;

public abstract class SonicSessionClient {

    private SonicSession session;

    void bindSession(SonicSession session) {
        this.session = session;
    }

    /** The bound session, or null before bindClient and after destroy. */
    public SonicSession getSession() {
        return session;
    }

    /** Loads the URL into the client's WebView. */
    public abstract void loadUrl(String url);

    /** Called when the WebView has finished a page; there is no cache to update. */
    public void pageFinish(String url) {
    }

    /** Returns null, so the WebView fetches every resource itself. */
    public Object requestResource(String url) {
        return null;
    }
}
