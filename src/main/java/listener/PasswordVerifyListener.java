package listener;

/**
 * Progress of the password check in VerifyPwdDialog.
 */
public interface PasswordVerifyListener {
    void onVerifyStart();

    void onPasswordVerified(boolean verified);
}
