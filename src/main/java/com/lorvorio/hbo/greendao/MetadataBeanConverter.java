package com.lorvorio.hbo.greendao;

import com.google.gson.Gson;
import com.lorvorio.hbo.bean.MetadataBean;

public class MetadataBeanConverter {
    /**
     * Converts a MetadataBean to a JSON string with Gson for a database column, and parses that
     * string back into a MetadataBean.
     */
    public String convertToDatabaseValue(MetadataBean metadataBean) {
        Gson gson = new Gson();
        return gson.toJson(metadataBean);
    }

    public MetadataBean convertToEntityProperty(String metadataBean) {
        Gson gson = new Gson();
        return gson.fromJson(metadataBean, MetadataBean.class);
    }
}
