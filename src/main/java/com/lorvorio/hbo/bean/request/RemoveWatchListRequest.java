/*
 * Mutable bean listing the watchlist entry IDs to remove for one profile and session.
 */
package com.lorvorio.hbo.bean.request;

import java.util.ArrayList;

public class RemoveWatchListRequest {

    private ArrayList<String> watchlistId;
    private String multiProfileId;
    private String sessionToken;

    public String getMultiProfileId() {
        return multiProfileId;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    /**
     * This returns the stored list itself, not a copy, so edits through the result change this
     * request; it is null until setWatchlistId runs.
     */
    public ArrayList<String> getWatchlistId() {
        return watchlistId;
    }

    public void setMultiProfileId(String multiProfileId) {
        this.multiProfileId = multiProfileId;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public void setWatchlistId(ArrayList<String> watchlistId) {
        this.watchlistId = watchlistId;
    }
}
