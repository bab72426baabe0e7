/*
 * Data holder with two groups of fields that share one set of identifying metadata: ids, batch,
 * territory, timestamps and localizations. Masthead, rails and staticRails describe a layout,
 * while items and collections carry a sub-channel's content. The class only stores values through
 * getters and setters and performs no checks, so whichever group a payload lacks is left null. The
 * nested StaticRail pairs a content id with a position and is the element type of staticRails.
 */
package com.lorvorio.hbo.bean.response;

import com.lorvorio.hbo.bean.ItemsBean;

import java.util.List;

/**
 * 首页布局数据、某些子频道数据
 */
public class HomeLayoutBean {

    private String type;
    private String content_id;
    private String createdAt;
    private String territory;
    private String _id;
    private String batchId;
    private String updatedAt;
    private List<LocalizationsBean> localizations;
    private String batchName;
    /**
     * Kept as a raw string; nothing in this class parses it or compares it with the current time.
     */
    private String availableFrom;
    /** 不在首页显示的子频道，值为false */
    private boolean mainDisplay;
    private int __v;
    //首页布局数据
    private MastheadBean masthead;
    /**
     * Rails and static rails use different element types: rails holds full RailBean objects,
     * whereas staticRails holds only each rail's content id and position.
     */
    private List<RailBean> rails;
    private List<StaticRail> staticRails;
    //子频道数据
    private List<ItemsBean> items;
    private CollectionsBean collections;
    private String _comment;

    public String getAvailableFrom() {
        return availableFrom;
    }

    public String getBatchId() {
        return batchId;
    }

    public String getBatchName() {
        return batchName;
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

    public List<ItemsBean> getItems() {
        return items;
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

    public List<StaticRail> getStaticRails() {
        return staticRails;
    }

    public String getTerritory() {
        return territory;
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

    public String get_comment() {
        return _comment;
    }

    public String get_id() {
        return _id;
    }

    public boolean isMainDisplay() {
        return mainDisplay;
    }

    public void setAvailableFrom(String availableFrom) {
        this.availableFrom = availableFrom;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public void setBatchName(String batchName) {
        this.batchName = batchName;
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

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public void setLocalizations(List<LocalizationsBean> localizations) {
        this.localizations = localizations;
    }

    public void setMainDisplay(boolean mainDisplay) {
        this.mainDisplay = mainDisplay;
    }

    public void setMasthead(MastheadBean masthead) {
        this.masthead = masthead;
    }

    public void setRails(List<RailBean> rails) {
        this.rails = rails;
    }

    public void setStaticRails(List<StaticRail> staticRails) {
        this.staticRails = staticRails;
    }

    public void setTerritory(String territory) {
        this.territory = territory;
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

    public void set_comment(String _comment) {
        this._comment = _comment;
    }

    public void set_id(String _id) {
        this._id = _id;
    }


    /**
     * Its fields have no access modifier, so code in this package can read them directly as well
     * as through the accessors. position is a plain int with no range check here.
     */
    public static class StaticRail {
        String content_id;
        int position;

        public String getContent_id() {
            return content_id;
        }

        public int getPosition() {
            return position;
        }

        public void setContent_id(String content_id) {
            this.content_id = content_id;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }
}
