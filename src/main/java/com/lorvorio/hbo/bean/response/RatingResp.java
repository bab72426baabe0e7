/*
 * Carries the reply to a rating request: a response code and message, the content and profile ids,
 * the stored rating, and the record's _id, __v and creation and update times, which are kept as
 * raw strings.
 */
package com.lorvorio.hbo.bean.response;

import java.io.Serializable;

public class RatingResp implements Serializable {

    private String responseCode;
    private String message;
    private String contentId;
    private String multiProfileId;
    private String _id;
    /**
     * Stored as a float. setRating accepts an int, which Java widens, while getRating returns the
     * float.
     */
    private float rating;
    private String createdAt;
    private String updatedAt;
    /**
     * A primitive int, so it reads 0 until set.
     */
    private int __v;

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getMultiProfileId() {
        return multiProfileId;
    }

    public void setMultiProfileId(String multiProfileId) {
        this.multiProfileId = multiProfileId;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public int get__v() {
        return __v;
    }

    public void set__v(int __v) {
        this.__v = __v;
    }
}
