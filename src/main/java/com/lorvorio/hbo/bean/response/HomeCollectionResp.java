/*
 * Holds one collection as a serializable data object. Most members are plain fields with matching
 * getters and setters, and a few methods derive display values from them. Title and description
 * are chosen from the localizations list by the default language tag from LanguageHelper, falling
 * back to the first entry and then to an "en" entry. Show names are read column-wise across the
 * header entries. getSubTypeImage picks an image href by a caller-given priority of sub types, and
 * the is... checks compare collectionType with fixed strings. No derived value is cached, so each
 * call walks the lists again.
 */
package com.lorvorio.hbo.bean.response;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.util.LanguageHelper;

public class HomeCollectionResp implements Serializable {

    private String updatedAt;
    private String _id;
    private String type;
    private String content_id;
    private String createdAt;
    private List<LocalizationsBean> localizations;
    private String headStyle;
    private String batchName;
    private String batchId;
    private int __v;
    private boolean gridview;
    private String image;
    private List<HeaderBean> header;
    /**
     * Only stored and returned here; nothing in this class fills it, so it stays null until
     * setAllItemsCache is called.
     */
    private List<ContentBean> allItemsCache;
    private List<ContentBean> items;
    private MastheadBean masthead;
    private List<RailBean> rails;
    private boolean railview;
    private String territory;
    private StyleBean style;
    private List<RailBean> staticRails;
    private ThemedResp themed;
    private CollectionsBean collections;
    private List<L2navBean> l2nav;
    private String collectionType;
    private List<ContentBean> curatedItems;
    private ThematicrailResp thematicrailResp;
    private List<ImageBean> images;
    private String templateType;

    public List<ContentBean> getAllItemsCache() {
        return allItemsCache;
    }

    public String getBatchId() {
        return batchId;
    }

    public String getBatchName() {
        return batchName;
    }

    public String getCollectionType() {
        return collectionType;
    }

    public CollectionsBean getCollections() {
        return collections;
    }

    public String getContent_id() {
        return content_id;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public List<ContentBean> getCuratedItems() {
        return curatedItems;
    }

    /**
     * The result starts as the first entry's description, or "" when the list is empty. Each entry
     * whose locale equals the default tag exactly then replaces it, with no break, so the last
     * match wins. Only when the result is still empty or null does it fall back to the first "en"
     * entry. Example: [fr:"A", en:"B"] with tag "de" keeps "A", while [fr:"", en:"B"] gives "B".
     * The list and every locale must be non-null, because size() and equals are called on them.
     */
    public String getDescription() {
        String defaultLanguage = LanguageHelper.getDefaultLanguageTag();
        List<LocalizationsBean> localizations = getLocalizations();
        String description = localizations.size() == 0 ? "" : localizations.get(0).getDescription();

        for (LocalizationsBean localizationsBean : localizations) {
            if (localizationsBean.getLocale().equals(defaultLanguage)) {
                description = localizationsBean.getDescription();
            }
        }

        // TextUtils.isEmpty treats null and "" alike, so a matched entry with a missing
        // description still reaches the English fallback.
        if (TextUtils.isEmpty(description)) {
            for (LocalizationsBean localizationsBean : localizations) {
                if (localizationsBean.getLocale().equals("en")) {
                    description = localizationsBean.getDescription();
                    break;
                }
            }
        }
        return description;
    }

    /**
     * Unlike getTitle, this ignores the device language and compares "en" case-insensitively. It
     * returns the first English name, or "" when there is none, so the value is the same whatever
     * the user's locale.
     */
    public String getGtmTitle() {
        List<LocalizationsBean> localizations = getLocalizations();
        for (LocalizationsBean bean : localizations) {
            if ("en".equalsIgnoreCase(bean.getLocale()))
                return bean.getName();
        }
        return "";
    }

    public String getHeadStyle() {
        return headStyle;
    }

    public List<HeaderBean> getHeader() {
        return header;
    }

    public String getImage() {
        return image;
    }

    public List<ImageBean> getImages() {
        return images;
    }

    public List<ContentBean> getItems() {
        return items;
    }

    public List<L2navBean> getL2navBeans() {
        return l2nav;
    }

    public List<LocalizationsBean> getLocalizations() {
        return localizations;
    }

    public MastheadBean getMasthead() {
        return masthead;
    }

    public List<RailBean> getRails() {
        return rails;
    }

    /**
     * Finds the index of the default-language locale in the first header's localizations, then
     * reads the name at that same index from every header. All headers must therefore list their
     * locales in the same order and have at least that many entries. Example: header[0] locales
     * [en, zh] with tag "zh" give i = 1, and each header contributes its name at index 1. An empty
     * list comes back when there is no header, no localizations or no matching locale.
     */
    public ArrayList<String> getShowNames() {
        ArrayList<String> list = new ArrayList<>();
        List<HeaderBean> header = getHeader();
        if (header == null || header.size() == 0)
            return list;
        List<LocalizationsBean> localizations = header.get(0).getLocalizations();
        if (localizations == null || localizations.size() == 0)
            return list;

        String defaultLanguage = LanguageHelper.getDefaultLanguageTag();
        for (int i = 0; i < localizations.size(); i++) {
            String locale = localizations.get(i).getLocale();
            if (defaultLanguage.equals(locale)) {
                for (HeaderBean bean : header) {
                    list.add(bean.getLocalizations().get(i).getName());
                }
                // Returns right after the first matching locale, so a duplicate locale later in
                // the list is never used.
                return list;
            }
        }

        return list;
    }

    public List<RailBean> getStaticRails() {
        return staticRails;
    }

    public StyleBean getStyle() {
        return style;
    }

    /**
     * hrefs runs parallel to subTypes. Each image writes its href into the slot of every argument
     * equal to its sub type, and a later image with the same sub type overwrites an earlier one.
     * The second loop returns the first non-empty slot, so argument order sets the priority.
     * Example: ("poster", "thumb") with images thumb:x and poster:y returns y. The result is null
     * when there are no images, no arguments or no match; an image with a null sub type throws.
     */
    public String getSubTypeImage(String... subTypes) {
        String[] hrefs = new String[subTypes.length];
        List<ImageBean> images = getImages();
        if (images != null) {
            for (ImageBean imageBean : images) {
                String subType = imageBean.getSub_type();
                for (int i = 0; i < subTypes.length; i++) {
                    if (subType.equals(subTypes[i])) {
                        hrefs[i] = imageBean.getHref();
                    }
                }
            }
        }

        for (String str : hrefs) {
            if (!TextUtils.isEmpty(str)) return str;
        }

        return null;
    }

    public String getTemplateType() {
        return templateType;
    }

    public String getTerritory() {
        return territory;
    }

    public ThematicrailResp getThematicrailResp() {
        return thematicrailResp;
    }

    public ThemedResp getThemed() {
        return themed;
    }

    /**
     * Same selection as getDescription, applied to names: first entry, then the last exact
     * default-tag match, then the first "en" entry if the name is still empty.
     */
    public String getTitle() {
        String defaultLanguage = LanguageHelper.getDefaultLanguageTag();
        List<LocalizationsBean> localizations = getLocalizations();
        String name = localizations.size() == 0 ? "" : localizations.get(0).getName();

        for (LocalizationsBean localizationsBean : localizations) {
            if (localizationsBean.getLocale().equals(defaultLanguage)) {
                name = localizationsBean.getName();
            }
        }

        if (TextUtils.isEmpty(name)) {
            for (LocalizationsBean localizationsBean : localizations) {
                if (localizationsBean.getLocale().equals("en")) {
                    name = localizationsBean.getName();
                    break;
                }
            }
        }
        return name;
    }

    public String getType() {
        return type;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public int get__v() {
        return __v;
    }

    public String get_id() {
        return _id;
    }

    /**
     * The literal comes first, so a null collectionType yields false instead of throwing;
     * isCogList and isInvalid follow the same pattern.
     */
    public boolean isCocList() {
        return "coc_list".equals(getCollectionType());
    }

    public boolean isCogList() {
        return "cog_list".equals(getCollectionType());
    }

    public boolean isGridview() {
        return gridview;
    }

    public boolean isInvalid() {
        return "invalid".equals(getCollectionType());
    }

    public boolean isRailview() {
        return railview;
    }

    public void setAllItemsCache(List<ContentBean> allItemsCache) {
        this.allItemsCache = allItemsCache;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public void setBatchName(String batchName) {
        this.batchName = batchName;
    }

    public void setCollectionType(String collectionType) {
        this.collectionType = collectionType;
    }

    public void setCollections(CollectionsBean collections) {
        this.collections = collections;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setCuratedItems(List<ContentBean> curatedItems) {
        this.curatedItems = curatedItems;
    }

    public void setGridview(boolean gridview) {
        this.gridview = gridview;
    }

    public void setHeadStyle(String headStyle) {
        this.headStyle = headStyle;
    }

    public void setHeader(List<HeaderBean> header) {
        this.header = header;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImages(List<ImageBean> images) {
        this.images = images;
    }

    public void setItems(List<ContentBean> items) {
        this.items = items;
    }

    public void setL2nav(List<L2navBean> l2nav) {
        this.l2nav = l2nav;
    }

    public void setLocalizations(List<LocalizationsBean> localizations) {
        this.localizations = localizations;
    }

    public void setMasthead(MastheadBean masthead) {
        this.masthead = masthead;
    }

    public void setRails(List<RailBean> rails) {
        this.rails = rails;
    }

    public void setRailview(boolean railview) {
        this.railview = railview;
    }

    public void setStaticRails(List<RailBean> staticRails) {
        this.staticRails = staticRails;
    }

    public void setStyle(StyleBean style) {
        this.style = style;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    public void setTerritory(String territory) {
        this.territory = territory;
    }

    public void setThematicrailResp(ThematicrailResp thematicrailResp) {
        this.thematicrailResp = thematicrailResp;
    }

    public void setThemed(ThemedResp themed) {
        this.themed = themed;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void set__v(int __v) {
        this.__v = __v;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
