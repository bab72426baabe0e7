package com.lorvorio.hbo.bean.response;

import java.io.Serializable;

/**
 * The masthead of a home or collection layout; style names its look (for example "spotlight").
 */
public class MastheadBean implements Serializable {

    private String style;

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }
}
