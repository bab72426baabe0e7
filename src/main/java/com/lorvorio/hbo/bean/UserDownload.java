/*
 * Serializable download status for a user: a count of downloads and a flag that a twice-monthly
 * limit has been reached. Both values are set from outside; this class neither counts nor checks
 * the limit.
 */
package com.lorvorio.hbo.bean;

import java.io.Serializable;

public class UserDownload implements Serializable {

    private int totalDownload;
    private boolean twiceMonthlyLimitReached;


    public int getTotalDownload() {
        return totalDownload;
    }

    public boolean isTwiceMonthlyLimitReached() {
        return twiceMonthlyLimitReached;
    }

    public void setTotalDownload(int totalDownload) {
        this.totalDownload = totalDownload;
    }

    public void setTwiceMonthlyLimitReached(boolean twiceMonthlyLimitReached) {
        this.twiceMonthlyLimitReached = twiceMonthlyLimitReached;
    }
}
