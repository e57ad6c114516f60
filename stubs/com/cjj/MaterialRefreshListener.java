/* Stand-in for the MaterialRefreshLayout library (not served by any registry): the pull-to-refresh callbacks, as an interface because the app implements it. */
package com.cjj;

public interface MaterialRefreshListener {
    /** The user pulled the content down from its top. */
    void onRefresh(MaterialRefreshLayout materialRefreshLayout);

    /** The user pulled the content up past its bottom while load-more is enabled. */
    void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout);
}
