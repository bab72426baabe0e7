/*
 * List item for a multi-type adapter: a key/value pair plus an item type that defaults to
 * TYPE_CONTENT.
 */
package com.lorvorio.hbo.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 信息
 */
public class InfoBean implements MultiItemEntity
{
    private String key;
    private String value;
    private int itemType;

    /**
     * This constructor, the two-string one and the empty one all default to TYPE_CONTENT. Only the
     * three-argument form picks another type.
     */
    public InfoBean(String key)
    {
        this.itemType = TYPE_CONTENT;
        this.key = key;
    }

    public static final int TYPE_CONTENT = 1, TYPE_FOOT = 2;

    public InfoBean(String key, String value)
    {
        this.itemType = TYPE_CONTENT;
        this.key = key;
        this.value = value;
    }

    /**
     * Takes any int, so a type other than TYPE_CONTENT or TYPE_FOOT passes through unchecked.
     */
    public InfoBean(int itemType, String key, String value)
    {
        this.itemType = itemType;
        this.key = key;
        this.value = value;
    }

    public InfoBean()
    {
        this.itemType = TYPE_CONTENT;
    }

    /**
     * The multi-item adapter reads this value to choose the layout for the row.
     */
    @Override
    public int getItemType()
    {
        return itemType;
    }

    public String getKey()
    {
        return key;
    }

    public String getValue()
    {
        return value;
    }

    public void setItemType(int itemType)
    {
        this.itemType = itemType;
    }

    public void setKey(String key)
    {
        this.key = key;
    }

    public void setValue(String value)
    {
        this.value = value;
    }
}
