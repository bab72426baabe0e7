/*
 * Holds themed content as two lists: images tagged by sub_type, and per-locale text entries.
 * getThemedImage picks the first image suited to a TV or non-TV layout. getSingleLocaleThemed
 * picks one locale entry, preferring the default language tag over "en". Both helpers iterate the
 * lists returned by their getters directly.
 */
package com.lorvorio.hbo.bean.response;

import java.util.List;

import app.util.LanguageHelper;

public class ThemedResp {

    private List<ThemedImagesBean> themedImages;

    private List<ThemedLocaleBean> themedLocale;

    /**
     * Returns the href of the first entry whose sub_type is "mobile" when isTv is false, or
     * "landscape" when it is true; other sub_types are skipped. With no match the result is "",
     * though a matching entry without an href gives null.
     */
    public String getThemedImage(boolean isTv) {
        for(ThemedImagesBean imagesBean : getThemedImages()){
            if("mobile".equals(imagesBean.getSub_type()) && !isTv){
                return imagesBean.getHref();
            }else if("landscape".equals(imagesBean.getSub_type()) && isTv){
                return imagesBean.getHref();
            }
        }
        return "";
    }

    public List<ThemedImagesBean> getThemedImages() {
        return themedImages;
    }

    public void setThemedImages(List<ThemedImagesBean> themedImages) {
        this.themedImages = themedImages;
    }

    public List<ThemedLocaleBean> getThemedLocale() {
        return themedLocale;
    }

    public void setThemedLocale(List<ThemedLocaleBean> themedLocale) {
        this.themedLocale = themedLocale;
    }

    /**
     * Scans the whole list without a break, so when several entries share a locale the last one is
     * kept. Matching is exact and case-sensitive. Worked cases with tag "ms": [en, ms] gives ms,
     * [en, th] gives en, and [th, id] gives null.
     */
    public ThemedLocaleBean getSingleLocaleThemed() {
        ThemedLocaleBean enThemed = null;
        ThemedLocaleBean localeThemed = null;
        String lchatTag = LanguageHelper.getDefaultLanguageTag();
        List<ThemedLocaleBean> localeThemedList = getThemedLocale();
        for (ThemedLocaleBean localeBean : localeThemedList) {
            if(localeBean.getLocale().equals(lchatTag)){
                localeThemed = localeBean;
            }
            if("en".equals(localeBean.getLocale())){
                enThemed = localeBean;
            }
        }
        if (null != localeThemed) { // prefer the entry for the current language over English
            enThemed = localeThemed;
        }

        return enThemed;
    }

    public static class ThemedImagesBean {

        private String href;
        private String sub_type;

        public String getHref() {
            return href;
        }

        public void setHref(String href) {
            this.href = href;
        }

        public String getSub_type() {
            return sub_type;
        }

        public void setSub_type(String sub_type) {
            this.sub_type = sub_type;
        }
    }

    public static class ThemedLocaleBean {

        private String _id;
        private String cta;
        private String locale;
        private String name;
        private String summary;

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public String getCta() {
            return cta;
        }

        public void setCta(String cta) {
            this.cta = cta;
        }

        public String getLocale() {
            return locale;
        }

        public void setLocale(String locale) {
            this.locale = locale;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }
    }
}
