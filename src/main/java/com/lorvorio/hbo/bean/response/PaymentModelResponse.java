/*
 * Models a payment reply in three levels: the top object holds a status, a response code and a
 * list of groups; each group holds a description, an image and a list of payment modes; each mode
 * holds a channel, a mode name, a sign-in flag and a url. All values are plain stored fields
 * except the mode url, whose getter adds the current territory from GeogModel. The nested classes
 * are static and do not implement Serializable.
 */
package com.lorvorio.hbo.bean.response;

import app.api.GeogModel;

import java.util.List;

public class PaymentModelResponse {

    private String                         responseCode;
    private String                         status;
    private List<PaymentModesMsgBean> paymentModesMsg;

    public List<PaymentModesMsgBean> getPaymentModesMsg() {
        return paymentModesMsg;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public String getStatus() {
        return status;
    }

    public void setPaymentModesMsg(List<PaymentModesMsgBean> paymentModesMsg) {
        this.paymentModesMsg = paymentModesMsg;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * One group of payment modes that share a group name, an image and a description.
     */
    public static class PaymentModesMsgBean {

        private String               group;
        private String               imageUrl;
        private String               paymentModeDescription;
        private List<PaymentModesBean> paymentModes;

        public String getGroup() {
            return group;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getPaymentModeDescription() {
            return paymentModeDescription;
        }

        public List<PaymentModesBean> getPaymentModes() {
            return paymentModes;
        }

        public void setGroup(String group) {
            this.group = group;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setPaymentModeDescription(String paymentModeDescription) {
            this.paymentModeDescription = paymentModeDescription;
        }

        public void setPaymentModes(List<PaymentModesBean> paymentModes) {
            this.paymentModes = paymentModes;
        }

        public static class PaymentModesBean {

            /**
             * Primitive boolean, so it reads false when never set.
             */
            private boolean googleSignIn;
            private String  paymentChannel;
            private String  paymentMode;
            private String  url;

            public String getPaymentChannel() {
                return paymentChannel;
            }

            public String getPaymentMode() {
                return paymentMode;
            }

            /**
             * Writes the result back to url, so the territory read on the first call stays even if
             * GeogModel later changes. A url that already contains the word territory anywhere is
             * returned untouched, and a null url stays null. Example: "pay?id=7" becomes
             * "pay?id=7&territory=" followed by the current territory.
             */
            public String getUrl() {
                // Appends the current territory once, if the url lacks it
                if (url != null && !url.contains("territory")) {
                    url = url.concat("&territory=" + GeogModel.getInstance().getTerritory());
                }
                return url;
            }

            public boolean isGoogleSignIn() {
                return googleSignIn;
            }

            public void setGoogleSignIn(boolean googleSignIn) {
                this.googleSignIn = googleSignIn;
            }

            public void setPaymentChannel(String paymentChannel) {
                this.paymentChannel = paymentChannel;
            }

            public void setPaymentMode(String paymentMode) {
                this.paymentMode = paymentMode;
            }

            /**
             * Replaces the field directly, so the next getUrl call appends the territory again if
             * the new value lacks it.
             */
            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
