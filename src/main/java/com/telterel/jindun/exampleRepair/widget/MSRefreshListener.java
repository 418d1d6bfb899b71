/*
 * Callbacks for a refresh request and a load-more request.
 */
package com.telterel.jindun.exampleRepair.widget;

public interface MSRefreshListener {

    public void onRefresh();

    public void onLoadMore();

}
