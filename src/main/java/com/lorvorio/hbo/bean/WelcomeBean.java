/*
 * Holds one int image id for a welcome banner; the no-argument constructor leaves it at 0 until
 * setImageSrc is called.
 */
package com.lorvorio.hbo.bean;

/**
 * 欢迎界面Banner内容类
 */
public class WelcomeBean {

    private int imageSrc;

    public WelcomeBean() {
    }

    public int getImageSrc() {
        return imageSrc;
    }

    public void setImageSrc(int imageSrc) {
        this.imageSrc = imageSrc;
    }

    public WelcomeBean(int imageSrc) {
        this.imageSrc = imageSrc;
    }
}
