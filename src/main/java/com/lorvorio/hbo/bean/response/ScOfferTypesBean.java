/*
 * Pairs an offer type with a sales channel, both kept as plain strings with no validation or
 * defaults.
 */
package com.lorvorio.hbo.bean.response;

public class ScOfferTypesBean {

    private String offerType;
    private String salesChannel;

    public String getOfferType() {
        return offerType;
    }

    public void setOfferType(String offerType) {
        this.offerType = offerType;
    }

    public String getSalesChannel() {
        return salesChannel;
    }

    public void setSalesChannel(String salesChannel) {
        this.salesChannel = salesChannel;
    }
}
