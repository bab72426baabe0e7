package com.lorvorio.hbo.bean;

import java.io.Serializable;

/**
 * A director of a title, listed under TitleInformationsBean; the detail pages join the names.
 */
public class DirectorBean implements Serializable {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
