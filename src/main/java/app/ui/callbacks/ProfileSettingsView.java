/*
 * Callbacks for a profile update, flagged by whether the profile is new, and loading state.
 */
package app.ui.callbacks;

import com.lorvorio.hbo.bean.response.ProfileResp;

public interface ProfileSettingsView {
    void showProfileUpdate(ProfileResp profile, boolean newProfile);

    void setLoading(boolean loading);
}
