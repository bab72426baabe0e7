/*
 * Holds one record: a nullable Long id plus seven String fields named android, en, bm, idn, tha,
 * zh_Hant and zh_Hans. Every method only reads or writes one field, and nothing checks the strings
 * against each other. It implements Serializable, so an instance can be written to and read from a
 * byte stream as a whole.
 */
package com.lorvorio.hbo.greendao;

import java.io.Serializable;

public class LanguageTranslationBean implements Serializable {

    /**
     * serialVersionUID : 543728574209
     */

    private static final long serialVersionUID = 543728574209L;
    /**
     * id
     */
    private Long id ;

    /**
     * Stored and returned exactly as given, with no check on content or on null.
     */
    private String android;

    /**
     * Each of these fields is independent and may be null. A getter returns only its own field,
     * with no fallback to another field.
     */
    private String en;
    private String bm;
    private String idn;
    private String tha;
    private String zh_Hant;
    private String zh_Hans;
    /**
     * Assigns all eight fields in declaration order, so swapping two String arguments compiles but
     * stores values in the wrong fields.
     */
    public LanguageTranslationBean(Long id, String android, String en, String bm,
            String idn, String tha, String zh_Hant, String zh_Hans) {
        this.id = id;
        this.android = android;
        this.en = en;
        this.bm = bm;
        this.idn = idn;
        this.tha = tha;
        this.zh_Hant = zh_Hant;
        this.zh_Hans = zh_Hans;
    }
    /**
     * Leaves every field, including id, null.
     */
    public LanguageTranslationBean() {
    }
    public String getAndroid() {
        return this.android;
    }
    public String getBm() {
        return this.bm;
    }
    public String getEn() {
        return this.en;
    }
    public Long getId() {
        return this.id;
    }
    public String getIdn() {
        return this.idn;
    }
    public String getTha() {
        return this.tha;
    }
    public String getZh_Hans() {
        return this.zh_Hans;
    }
    public String getZh_Hant() {
        return this.zh_Hant;
    }
    public void setAndroid(String android) {
        this.android = android;
    }
    public void setBm(String bm) {
        this.bm = bm;
    }
    public void setEn(String en) {
        this.en = en;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public void setIdn(String idn) {
        this.idn = idn;
    }
    public void setTha(String tha) {
        this.tha = tha;
    }
    public void setZh_Hans(String zh_Hans) {
        this.zh_Hans = zh_Hans;
    }
    public void setZh_Hant(String zh_Hant) {
        this.zh_Hant = zh_Hant;
    }


}
