package com.lorvorio.hbo.bean.response;

import java.io.Serializable;

/**
 * One system-config value, as text (for example "true" or "false" for a toggle).
 */
public class KeyValueRsp implements Serializable {

    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
