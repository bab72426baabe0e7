/*
 * Single callback delivering the welcome response to a screen.
 */
package app.ui.callbacks;

import com.lorvorio.hbo.bean.response.WelcomeResp;

public interface WelcomeView {
    void showWelcome(WelcomeResp welcome);
}
