/*
 * Wraps a single boolean flag from a reply; when it is never set, it stays false.
 */
package com.lorvorio.hbo.bean.response;

/**
 * 是否支持杜比
 */
public class DolbyConfigResp {

    /**
     * eg:{"supportDolby":true}
     * 是否支持杜比
     */
    private boolean supportDolby;

    public boolean isSupportDolby() {
        return supportDolby;
    }

    public void setSupportDolby(boolean supportDolby) {
        this.supportDolby = supportDolby;
    }
}
