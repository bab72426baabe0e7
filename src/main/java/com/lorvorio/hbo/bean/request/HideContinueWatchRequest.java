/*
 * Mutable bean naming the continue-watching entries to hide for one profile and session; the IDs
 * travel as a list.
 */
package com.lorvorio.hbo.bean.request;

import java.util.ArrayList;

public class HideContinueWatchRequest {

    private ArrayList<String> continuewatchId;
    private String multiProfileId;
    private String sessionToken;

    /**
     * This returns the stored list itself, so changes made through the result alter this request;
     * it is null until setContinuewatchId is called.
     */
    public ArrayList<String> getContinuewatchId() {
        return continuewatchId;
    }

    public String getMultiProfileId() {
        return multiProfileId;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setContinuewatchId(ArrayList<String> continuewatchId) {
        this.continuewatchId = continuewatchId;
    }

    public void setMultiProfileId(String multiProfileId) {
        this.multiProfileId = multiProfileId;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }
}
