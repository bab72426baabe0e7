/*
 * Row model for a settings list: each item carries one of six type constants plus optional int ids
 * for an image and a title. The three constructors differ only in which ints they fill; the rest
 * stay 0.
 */
package com.lorvorio.hbo.bean;

public class MoreSettingsBean {

    /**
     * Distinct values 0 to 5 held in type; since TYPE_HEAD is 0, a bean whose type is never set
     * reads as a head row.
     */
    public static final int TYPE_HEAD = 0;
    public static final int TYPE_PART_TITLE = 1;
    public static final int TYPE_PART_CONTENT = 2;
    public static final int TYPE_PART_FOOT = 3;
    public static final int TYPE_LOGOUT = 4;
    public static final int TYPE_VERSION = 5;
    private int type;
    private int imageSourceId;
    /**
     * An int, not text; it is only stored and returned here.
     */
    private int title;

    public MoreSettingsBean(int type) {
        this.type = type;
    }

    public MoreSettingsBean(int type, int imageSourceId, int title) {
        this.type = type;
        this.imageSourceId = imageSourceId;
        this.title = title;
    }

    public MoreSettingsBean(int type, int title) {
        this.type = type;
        this.title = title;
    }

    public int getImageSourceId() {
        return imageSourceId;
    }

    public int getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setImageSourceId(int imageSourceId) {
        this.imageSourceId = imageSourceId;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
