package com.lorvorio.hbo.bean.response;

/**
 * Eligibility of the user for one promotion. A bare instance (eligibility false, no details) stands
 * in for a failed check.
 */
public class UserEligibleForPromotionRsp {

    private boolean isUserEligibleForPromotion;
    private PromotionDetailBean promotionDetails;
    private String status;

    public boolean getIsUserEligibleForPromotion() {
        return isUserEligibleForPromotion;
    }

    public PromotionDetailBean getPromotionDetails() {
        return promotionDetails;
    }

    public String getStatus() {
        return status;
    }

    public void setIsUserEligibleForPromotion(boolean isUserEligibleForPromotion) {
        this.isUserEligibleForPromotion = isUserEligibleForPromotion;
    }

    public void setPromotionDetails(PromotionDetailBean promotionDetails) {
        this.promotionDetails = promotionDetails;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
