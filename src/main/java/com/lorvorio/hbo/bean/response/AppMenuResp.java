/*
 * Models a menu list reply: a total, an untyped id and a list of AppMenuItemBean entries, each
 * with optional per-locale names in LocalizationsBean. The only logic is AppMenuItemBean.getTitle.
 * It asks LanguageHelper for the default language tag and, for any tag other than "en", returns
 * the name of the first localization whose locale matches that tag. If nothing matches, it falls
 * back to the item's own name. getGtmTitle skips that lookup and always gives the unlocalized
 * name.
 */
package com.lorvorio.hbo.bean.response;

import java.util.List;

import app.util.LanguageHelper;

/**
 * App menu List
 */
public class AppMenuResp {

    /**
     * Taken as given; the class never checks it against the size of results.
     */
    private int total;
    private Object _id;
    private List<AppMenuItemBean> results;

    public List<AppMenuItemBean> getResults() {
        return results;
    }

    public int getTotal() {
        return total;
    }

    public Object get_id() {
        return _id;
    }

    public void setResults(List<AppMenuItemBean> results) {
        this.results = results;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void set_id(Object _id) {
        this._id = _id;
    }

    /**
     * One menu entry; its itemType is compared against the TYPE_ constants declared below.
     */
    public static class AppMenuItemBean {
        // 文字图片
        public static final int TYPE_TEXT = 0;
        // 中间凸出
        public static final int TYPE_MIDDLE = 1;

        private String collectionId;
        private String createdAt;
        private String name;
        /**
         * Stored as given; nothing here sorts results by it.
         */
        private int position;
        private String status;
        private String type;
        private String _id;
        /**
         * An int that is never set defaults to 0, which equals TYPE_TEXT.
         */
        private int itemType;//itemType=1 中间凸出
        private List<LocalizationsBean> localizations;
        private String territory;

        public String getCollectionId() {
            return collectionId;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        /**
         * Returns the raw name even when getTitle would return a localized one.
         */
        public String getGtmTitle() {
            return getName();
        }

        public int getItemType() {
            return itemType;
        }

        public List<LocalizationsBean> getLocalizations() {
            return localizations;
        }

        public String getName() {
            return name;
        }

        public int getPosition() {
            return position;
        }

        public String getStatus() {
            return status;
        }

        public String getTerritory() {
            return territory;
        }

        /**
         * Example: with default tag "zh" and localizations [{locale "fr", name "A"}, {locale "zh",
         * name "B"}], the loop skips "A" and returns "B"; with tag "en", with no match, or with a
         * null or empty list, it returns getName().
         */
        public String getTitle() {
            String language = LanguageHelper.getDefaultLanguageTag();
            if (!language.equals("en")) {
                List<LocalizationsBean> localizationsBeans = getLocalizations();
                if (localizationsBeans != null && localizationsBeans.size() > 0) {
                    for (LocalizationsBean localizationBean : localizationsBeans) {
                        // Matching is exact string equality, so a tag such as "zh-TW" does not
                        // match a locale of "zh"; when two entries share a locale, the first one
                        // wins.
                        if (localizationBean.getLocale().equals(language)) {
                            return localizationBean.getName();
                        }
                    }
                }
            }

            return getName();
        }

        public String getType() {
            return type;
        }

        public String get_id() {
            return _id;
        }

        public void setCollectionId(String collectionId) {
            this.collectionId = collectionId;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        public void setLocalizations(List<LocalizationsBean> localizations) {
            this.localizations = localizations;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTerritory(String territory) {
            this.territory = territory;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        /**
         * A name for one locale; only getTitle reads it.
         */
        public static class LocalizationsBean {
            private String name;
            private String locale;

            public String getLocale() {
                return locale;
            }

            public String getName() {
                return name;
            }

            public void setLocale(String locale) {
                this.locale = locale;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
