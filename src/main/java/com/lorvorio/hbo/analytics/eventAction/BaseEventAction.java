/*
 * General-purpose analytics event whose category, action and label are given at construction and
 * returned unchanged. It keeps the base bean builder, so no extra bean data is added.
 */
package com.lorvorio.hbo.analytics.eventAction;

public class BaseEventAction extends GtmEventAction {

    private String category;
    private String action;
    private String label;

    public BaseEventAction(String category, String action, String label) {
        this.category = category;
        this.action = action;
        this.label = label;
    }

    @Override
    protected String getCategory() {
        return category;
    }

    @Override
    protected String getAction() {
        return action;
    }

    @Override
    protected String getLabel() {
        return label;
    }
}
