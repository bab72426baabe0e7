/*
 * Holds a caller-chosen category, action and label for a billing method page event and returns
 * each unchanged from its getter. Nothing is checked, so nulls come back as given.
 */
package com.lorvorio.hbo.analytics.eventAction;

public class PageBillingMethodEventAction extends GtmEventAction {

    private String category;
    private String action;
    private String label;

    public PageBillingMethodEventAction(String category, String action, String label) {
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
