// Stand-in for Mux Data's view data (com.mux.stats.sdk.core.model), not served here.
package com.mux.stats.sdk.core.model;

public class ViewData {

    private String viewId;

    public void setViewId(String viewId) {
        this.viewId = viewId;
    }
}
