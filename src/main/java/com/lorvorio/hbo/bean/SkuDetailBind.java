/*
 * Binds a Play Billing ProductDetails to the server's product record and an app service id, so one
 * object carries both views of a purchasable product. getOfferId and getPromotionId read from the
 * first entry of the record's promotions list. Both return null when the record is unset or its
 * list is null or empty.
 */
package com.lorvorio.hbo.bean;

import com.android.billingclient.api.ProductDetails;
import com.lorvorio.hbo.bean.response.IAPProductBean;
import com.lorvorio.hbo.bean.response.PromotionsBean;

import java.util.List;

public class SkuDetailBind {

    private ProductDetails productDetails;
    private IAPProductBean.ProductsResponseMessageBean productsResponseMessageBean;
    private String appServiceID;

    public String getAppServiceID() {
        return appServiceID;
    }

    /**
     * Only the first promotion is used; e.g. with promotions [A, B] this returns A's offer id.
     * getPromotionId follows the same rule, so both values come from the same promotion.
     */
    public String getOfferId() {
        if (productsResponseMessageBean == null) {
            return null;
        }
        List<PromotionsBean> promotionsBeans = productsResponseMessageBean.getPromotions();
        // The size check keeps get(0) from running on an empty list, which would throw.
        if (promotionsBeans != null && promotionsBeans.size() > 0) {
            return promotionsBeans.get(0).getOfferId();
        }
        return null;
    }

    public ProductDetails getProductDetails() {
        return productDetails;
    }

    public IAPProductBean.ProductsResponseMessageBean getProductsResponseMessageBean() {
        return productsResponseMessageBean;
    }

    public String getPromotionId() {
        if (productsResponseMessageBean == null) {
            return null;
        }
        List<PromotionsBean> promotionsBeans = productsResponseMessageBean.getPromotions();
        if (promotionsBeans != null && promotionsBeans.size() > 0) {
            return promotionsBeans.get(0).getPromotionId();
        }
        return null;
    }

    public void setAppServiceID(String appServiceID) {
        this.appServiceID = appServiceID;
    }

    public void setProductDetails(ProductDetails productDetails) {
        this.productDetails = productDetails;
    }

    public void setProductsResponseMessageBean(IAPProductBean.ProductsResponseMessageBean productsResponseMessageBean) {
        this.productsResponseMessageBean = productsResponseMessageBean;
    }
}
