/*
 * Serializes a Credit to a JSON string with Gson for a database column, and parses such a string
 * back into a Credit.
 */
package com.lorvorio.hbo.greendao;

import com.google.gson.Gson;
import com.lorvorio.hbo.bean.response.Credit;

public class CreditConverter {
    public String convertToDatabaseValue(Credit credit) {
        Gson gson = new Gson();
        return gson.toJson(credit);
    }

    public Credit convertToEntityProperty(String credit) {
        Gson gson = new Gson();
        return gson.fromJson(credit, Credit.class);
    }
}
