package com.lorvorio.hbo.bean.response;

import java.io.Serializable;

/**
 * Images of the season (or series) an episode belongs to.
 */
public class TvSeasonImageBean implements Serializable {

    private String imagePortraitSmall;

    public String getImagePortraitSmall() {
        return imagePortraitSmall;
    }

    public void setImagePortraitSmall(String imagePortraitSmall) {
        this.imagePortraitSmall = imagePortraitSmall;
    }
}
