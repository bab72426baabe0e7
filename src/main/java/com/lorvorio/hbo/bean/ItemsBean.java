/*
 * Serializable collection record built from list and nested beans. Two methods derive names from
 * the localizations list: getGtmTitle always looks for English, and getTitle prefers the device
 * language. The rest are plain accessors.
 */
package com.lorvorio.hbo.bean;

import android.text.TextUtils;

import com.lorvorio.hbo.bean.response.CollectionsBean;
import com.lorvorio.hbo.bean.response.LocalizationsBean;
import com.lorvorio.hbo.bean.response.StyleBean;

import java.io.Serializable;
import java.util.List;

import app.util.LanguageHelper;

/**
 * 资源信息集合
 */
public class ItemsBean implements Serializable
{
    private String availableFrom;
    private String collection_content_id;
    private CollectionsBean collections;
    private String content_id;
    private String createdAt;
    private String territory;
    private String type;
    private String updatedAt;
    private int __v;
    private String _id;
    private String batchId;
    private String batchName;
    private boolean mainDisplay;
    private StyleBean style;
    private List<String> items;
    private List<LocalizationsBean> localizations;
    private List<?> images;

    public String getAvailableFrom()
    {
        return availableFrom;
    }

    public String getBatchId()
    {
        return batchId;
    }

    public String getBatchName()
    {
        return batchName;
    }

    public String getCollection_content_id()
    {
        return collection_content_id;
    }

    public CollectionsBean getCollections()
    {
        return collections;
    }

    public String getContent_id()
    {
        return content_id;
    }

    public String getCreatedAt()
    {
        return createdAt;
    }

    /**
     * Returns the name of the first entry whose locale equals "en" ignoring case. It returns ""
     * when the list is null or has no such entry. A null locale is skipped, because the comparison
     * starts from the literal.
     */
    public String getGtmTitle()
    {
        List<LocalizationsBean> localizations = getLocalizations();
        if (localizations == null)
        {
            return "";
        }
        for (LocalizationsBean bean : localizations)
        {
            if ("en".equalsIgnoreCase(bean.getLocale()))
            {
                return bean.getName();
            }
        }
        return "";
    }

    public List<?> getImages()
    {
        return images;
    }

    public List<String> getItems()
    {
        return items;
    }

    public List<LocalizationsBean> getLocalizations()
    {
        return localizations;
    }

    public StyleBean getStyle()
    {
        return style;
    }

    public String getTerritory()
    {
        return territory;
    }

    /**
     * Resolves the display name in three stages. First it starts from the first entry's name. Then
     * it overrides that with any entry whose locale exactly matches the default language tag. If
     * the result is still null or empty, it uses the first entry with locale exactly "en".
     * Example: entries [zh-HK→"A", en→"B"]. With tag "en" this gives "B". With tag "fr" it gives
     * "A". With tag "fr" and "A" replaced by "" it falls back to "B".
     */
    public String getTitle()
    {
        String lang = LanguageHelper.getDefaultLanguageTag();
        String name = "";
        List<LocalizationsBean> localizations = getLocalizations();
        if (localizations == null)
            return name;

        // An empty list leaves name as "", so the English fallback then finds nothing and "" is
        // returned.
        if (localizations.size() != 0)
            name = localizations.get(0).getName();
        // the last entry matching the current language wins
        for (LocalizationsBean bean : localizations)
        {
            if (bean.getLocale().equals(lang))
            {
                name = bean.getName();
            }
        }
        // TextUtils.isEmpty covers both null and "", so a first entry with a null name also
        // reaches the fallback.
        if (TextUtils.isEmpty(name))
        {
            for (LocalizationsBean bean : localizations)
            {
                // Unlike getGtmTitle, this match is case-sensitive.
                if (bean.getLocale().equals("en"))
                {
                    name = bean.getName();
                    break;
                }
            }
        }
        return name;
    }

    public String getType()
    {
        return type;
    }

    public String getUpdatedAt()
    {
        return updatedAt;
    }

    public int get__v()
    {
        return __v;
    }

    public String get_id()
    {
        return _id;
    }

    public boolean isMainDisplay()
    {
        return mainDisplay;
    }

    public void setAvailableFrom(String availableFrom)
    {
        this.availableFrom = availableFrom;
    }

    public void setBatchId(String batchId)
    {
        this.batchId = batchId;
    }

    public void setBatchName(String batchName)
    {
        this.batchName = batchName;
    }

    public void setCollection_content_id(String collection_content_id)
    {
        this.collection_content_id = collection_content_id;
    }

    public void setCollections(CollectionsBean collections)
    {
        this.collections = collections;
    }

    public void setContent_id(String content_id)
    {
        this.content_id = content_id;
    }

    public void setCreatedAt(String createdAt)
    {
        this.createdAt = createdAt;
    }

    public void setImages(List<?> images)
    {
        this.images = images;
    }

    public void setItems(List<String> items)
    {
        this.items = items;
    }

    public void setLocalizations(List<LocalizationsBean> localizations)
    {
        this.localizations = localizations;
    }

    public void setMainDisplay(boolean mainDisplay)
    {
        this.mainDisplay = mainDisplay;
    }

    public void setStyle(StyleBean style)
    {
        this.style = style;
    }

    public void setTerritory(String territory)
    {
        this.territory = territory;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public void setUpdatedAt(String updatedAt)
    {
        this.updatedAt = updatedAt;
    }

    public void set__v(int __v)
    {
        this.__v = __v;
    }

    public void set_id(String _id)
    {
        this._id = _id;
    }
}
