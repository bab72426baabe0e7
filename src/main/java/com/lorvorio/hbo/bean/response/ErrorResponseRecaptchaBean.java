/*
 * Error body whose message is a structured object, not text: the nested MessageBean holds an
 * action, a validity flag, a creation time, a hostname, an invalid reason and the app identifiers
 * for the Android and iOS platforms. All values are stored and returned unchanged.
 */
package com.lorvorio.hbo.bean.response;

public class ErrorResponseRecaptchaBean {

    /**
     * Boxed Integer, unlike the int code in the other error beans, so it can be null. Unboxing it,
     * for example comparing it with ==, will throw if it was never set.
     */
    private Integer code;
    /**
     * An object, not a string, so there is no getMsg-style text rewrite here.
     */
    private MessageBean message;

    public Integer getCode() {
        return code;
    }

    public MessageBean getMessage() {
        return message;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setMessage(MessageBean message) {
        this.message = message;
    }

    public static class MessageBean {
        private String action;
        /**
         * Boxed Boolean with three states: true, false or null. Using it directly in an if
         * statement throws when it is null, so check for null first or compare with Boolean.TRUE.
         */
        private Boolean valid;
        private String createTime;
        private String hostname;
        /**
         * Free text with no parsing or mapping here.
         */
        private String invalidReason;
        private String androidPackageName;
        private String iosBundleId;

        public String getAction() {
            return action;
        }

        public Boolean getValid() {
            return valid;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getHostname() {
            return hostname;
        }

        public String getInvalidReason() {
            return invalidReason;
        }

        public String getAndroidPackageName() {
            return androidPackageName;
        }

        public String getIosBundleId() {
            return iosBundleId;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public void setValid(Boolean valid) {
            this.valid = valid;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setHostname(String hostname) {
            this.hostname = hostname;
        }

        public void setInvalidReason(String invalidReason) {
            this.invalidReason = invalidReason;
        }

        public void setAndroidPackageName(String androidPackageName) {
            this.androidPackageName = androidPackageName;
        }

        public void setIosBundleId(String iosBundleId) {
            this.iosBundleId = iosBundleId;
        }
    }
}
