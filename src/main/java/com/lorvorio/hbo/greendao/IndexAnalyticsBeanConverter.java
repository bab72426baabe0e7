/*
 * Turns an IndexAnalyticsBean into a JSON string with Gson for storage in a database column, and
 * parses that string back; a new Gson is created on each call.
 */
package com.lorvorio.hbo.greendao;

import com.google.gson.Gson;
import com.lorvorio.hbo.bean.response.IndexAnalyticsBean;

public class IndexAnalyticsBeanConverter {
    public String convertToDatabaseValue(IndexAnalyticsBean indexAnalyticsBean) {
        Gson gson = new Gson();
        return gson.toJson(indexAnalyticsBean);
    }

    public IndexAnalyticsBean convertToEntityProperty(String indexAnalyticsBean) {
        Gson gson = new Gson();
        return gson.fromJson(indexAnalyticsBean, IndexAnalyticsBean.class);
    }
}
