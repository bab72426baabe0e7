/*
 * Holds a list of subscription records along with a message and a response code as Serializable
 * beans. Each record keeps its price, start, validity and status values as plain fields that are
 * never derived from one another. Every class only stores and returns values through getters and
 * setters.
 */
package com.lorvorio.hbo.bean.response;

import java.io.Serializable;
import java.util.List;

public class SubscriptionHistoryBean implements Serializable {


    private String message;
    private String responseCode;
    /**
     * This field name starts with a capital letter. The setter parameter has the same name, which
     * is why the assignment needs the this qualifier.
     */
    private List<AccountServiceMessageBean> AccountServiceMessage;

    public List<AccountServiceMessageBean> getAccountServiceMessage() {
        return AccountServiceMessage;
    }

    public String getMessage() {
        return message;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setAccountServiceMessage(List<AccountServiceMessageBean> AccountServiceMessage) {
        this.AccountServiceMessage = AccountServiceMessage;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    /**
     * Nested as a static Serializable class so that the outer list can be serialized with its
     * records.
     */
    public static class AccountServiceMessageBean implements Serializable {
        private String orderID;
        private String paymentMethod;
        private List<PromotionsBean> promotions;
        /**
         * A double, so values such as 9.99 may not be stored exactly.
         */
        private double retailPrice;
        private String serviceID;
        private String serviceName;
        /**
         * Both startDate and startDateInMillis are long fields set independently; nothing converts
         * one into the other or keeps them equal.
         */
        private long startDate;
        private long startDateInMillis;
        private String status;
        /**
         * Kept separate from status, and each is set and read on its own.
         */
        private String subscriptionStatus;
        /**
         * A long that defaults to 0 when unset, like the other numeric fields of this record.
         */
        private long validityTill;

        public String getOrderID() {
            return orderID;
        }

        public String getPaymentMethod() {
            return paymentMethod;
        }

        public List<PromotionsBean> getPromotions() {
            return promotions;
        }

        public double getRetailPrice() {
            return retailPrice;
        }

        public String getServiceID() {
            return serviceID;
        }

        public String getServiceName() {
            return serviceName;
        }

        public long getStartDate() {
            return startDate;
        }

        public long getStartDateInMillis() {
            return startDateInMillis;
        }

        public String getStatus() {
            return status;
        }

        public String getSubscriptionStatus() {
            return subscriptionStatus;
        }

        public long getValidityTill() {
            return validityTill;
        }

        public void setOrderID(String orderID) {
            this.orderID = orderID;
        }

        public void setPaymentMethod(String paymentMethod) {
            this.paymentMethod = paymentMethod;
        }

        public void setPromotions(List<PromotionsBean> promotions) {
            this.promotions = promotions;
        }

        public void setRetailPrice(double retailPrice) {
            this.retailPrice = retailPrice;
        }

        public void setServiceID(String serviceID) {
            this.serviceID = serviceID;
        }

        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }

        public void setStartDate(long startDate) {
            this.startDate = startDate;
        }

        public void setStartDateInMillis(long startDateInMillis) {
            this.startDateInMillis = startDateInMillis;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setSubscriptionStatus(String subscriptionStatus) {
            this.subscriptionStatus = subscriptionStatus;
        }

        public void setValidityTill(long validityTill) {
            this.validityTill = validityTill;
        }
    }
}
