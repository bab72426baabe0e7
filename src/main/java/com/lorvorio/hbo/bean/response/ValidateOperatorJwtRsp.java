package com.lorvorio.hbo.bean.response;

import java.io.Serializable;

/**
 * What an operator token says: whether it carries a subscription, and the customer id and email
 * it belongs to (either may be empty).
 */
public class ValidateOperatorJwtRsp implements Serializable {

    private String cpCustomerID;
    private String email;
    private boolean subscription;

    public String getCpCustomerID() {
        return cpCustomerID;
    }

    public String getEmail() {
        return email;
    }

    public boolean isSubscription() {
        return subscription;
    }

    public void setCpCustomerID(String cpCustomerID) {
        this.cpCustomerID = cpCustomerID;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setSubscription(boolean subscription) {
        this.subscription = subscription;
    }
}
