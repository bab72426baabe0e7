/*
 * Holds a list of language-option groups, each tagged with a type and territory and carrying
 * language entries of lang and code strings. getResult returns the first group whose type equals
 * the requested string, and the audio, subtitle and default helpers call it with fixed types.
 */
package com.lorvorio.hbo.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * 语种选择
 */
public class SelectLanguageRsp {

    private int total;
    private List<ResultsBean> results;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ResultsBean> getResults() {
        return results;
    }

    public void setResults(List<ResultsBean> results) {
        this.results = results;
    }

    public ResultsBean getAudioResult() {
        return getResult("audio");
    }

    public ResultsBean getSubtitleResult() {
        return getResult("subtitle");
    }

    public ResultsBean getDefaultResult() {
        return getResult("default");
    }

    public ResultsBean getResult(String type) {
        // Returns null both when results is unset and when no group matches, so callers must
        // null-check.
        if (results == null) {
            return null;
        }
        for (ResultsBean item : results) {
            // An exact match with case counted, so "Audio" does not find an "audio" group. Every
            // group needs a non-null type, since equals is called on it.
            if (item.getType().equals(type)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Serializable on its own, so a single group can be serialized apart from the response.
     */
    public static class ResultsBean implements Serializable {

        private String territory;
        private String type;
        private String _id;
        private List<LanguagesBean> languages;

        public String getTerritory() {
            return territory;
        }

        public void setTerritory(String territory) {
            this.territory = territory;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public List<LanguagesBean> getLanguages() {
            return languages;
        }

        public void setLanguages(List<LanguagesBean> languages) {
            this.languages = languages;
        }

        public static class LanguagesBean implements Serializable {

            private String lang;
            private String code;

            public String getLang() {
                return lang;
            }

            public void setLang(String lang) {
                this.lang = lang;
            }

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }
        }
    }
}
