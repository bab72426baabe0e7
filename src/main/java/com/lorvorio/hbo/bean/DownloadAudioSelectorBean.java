package com.lorvorio.hbo.bean;

/**
 * One audio language offered for a download: the language key of DownloadUrlRsp.getDownloadURLs()
 * and the download URL it maps to.
 */
public class DownloadAudioSelectorBean {

    private String language;
    private String url;

    public String getLanguage() {
        return language;
    }

    public String getUrl() {
        return url;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
