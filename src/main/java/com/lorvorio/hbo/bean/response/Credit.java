package com.lorvorio.hbo.bean.response;

import java.io.Serializable;

/**
 * An opening or end credit range of a video: in and out are timestamps, parsed with
 * TimeUtil.parseTimestampMillis. Stored in the download table as JSON by CreditConverter.
 */
public class Credit implements Serializable {

    private String in;
    private String out;

    public String getIn() {
        return in;
    }

    public String getOut() {
        return out;
    }

    public void setIn(String in) {
        this.in = in;
    }

    public void setOut(String out) {
        this.out = out;
    }
}
