/*
 * Holds one image's name, href and sub type. getDefaultHref, getEnglishHref and getHref all return
 * the same href field. The nested LocaleHref pairs an href with a locale and is not used by
 * ImageBean's own fields.
 */
package com.lorvorio.hbo.bean.response;

import java.io.Serializable;

public class ImageBean implements Serializable {

    private String imageName;
    private String href;
    /**
     * HomeCollectionResp.getSubTypeImage calls equals on this value for an exact, case-sensitive
     * match, so it must be non-null there.
     */
    private String sub_type;

    public String getDefaultHref() {
        return href;
    }

    public String getEnglishHref() {
        return href;
    }

    public String getHref() {
        return href;
    }

    public String getImageName() {
        return imageName;
    }

    public String getSub_type() {
        return sub_type;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setSub_type(String sub_type) {
        this.sub_type = sub_type;
    }

    public static class LocaleHref {
        private String href;
        private String locale;

        public String getHref() {
            return href;
        }

        public String getLocale() {
            return locale;
        }

        public void setHref(String href) {
            this.href = href;
        }

        public void setLocale(String locale) {
            this.locale = locale;
        }
    }
}
