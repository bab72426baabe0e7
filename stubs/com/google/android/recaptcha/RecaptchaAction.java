// Stand-in for reCAPTCHA's action names (com.google.android.recaptcha), not served here.
package com.google.android.recaptcha;

/**
 * This stub has only LOGIN and SIGNUP, while the library also offers custom(String).
 */
public final class RecaptchaAction {

    public static final RecaptchaAction LOGIN = new RecaptchaAction("login");
    public static final RecaptchaAction SIGNUP = new RecaptchaAction("signup");

    private final String action;

    private RecaptchaAction(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
