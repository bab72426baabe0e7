/*
 * Stores the three rating figures as set, with the two ratings as floats and the rater count as an
 * int. No average is computed here, so a mean has to be derived from ratingSum and total
 * elsewhere.
 */
package com.lorvorio.hbo.bean.response;

import java.io.Serializable;

public class ListRatingResp implements Serializable {

    /** 当前用户评分 */
    private float ratingOfUser;
    /** 评分 */
    private float ratingSum;
    /** 评分人数 */
    private int total;

    public float getRatingOfUser() {
        return ratingOfUser;
    }

    public float getRatingSum() {
        return ratingSum;
    }

    public int getTotal() {
        return total;
    }

    public void setRatingOfUser(float ratingOfUser) {
        this.ratingOfUser = ratingOfUser;
    }

    public void setRatingSum(float ratingSum) {
        this.ratingSum = ratingSum;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
