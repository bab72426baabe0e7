package com.lorvorio.hbo.analytics;

/**
 * One analytics event that a web page posts through the JavaScript bridge. The field names are the
 * page's JSON keys.
 */
public class EvBean {

    private String event_category;
    private String event_action;
    private String event_label;
    private String screen_name;
    /**
     * Set when the event comes from an operator link step; the address opens the operator's sign-in.
     */
    private String authorize_url;

    public String getEvent_category() {
        return event_category;
    }

    public String getEvent_action() {
        return event_action;
    }

    public String getEvent_label() {
        return event_label;
    }

    public String getScreen_name() {
        return screen_name;
    }

    public String getAuthorize_url() {
        return authorize_url;
    }
}
