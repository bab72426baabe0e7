/*
 * Analytics event recording the app's language at launch, with fixed core category and action and
 * a label carrying the given language code.
 */
package com.lorvorio.hbo.analytics.eventAction;

/**
 * 应用层语言
 *
 */
public class AppLaunchLanguageEventAction extends GtmEventAction {

    private final String mLanguageCode;

    public AppLaunchLanguageEventAction(String languageCode) {
        mLanguageCode = languageCode;
    }

    @Override
    protected String getCategory() {
        return "HBOGO-Core";
    }

    @Override
    protected String getAction() {
        return "App Language";
    }

    @Override
    protected String getLabel() {
        // A null code gives "Label=null", because string concatenation turns null into that text.
        return "Label=" + mLanguageCode;
    }
}
