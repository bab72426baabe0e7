/*
 * Callbacks for a settings list or its empty state, a switch value, and enabled state.
 */
package app.ui.callbacks;

import com.lorvorio.hbo.bean.MoreSettingsBean;

import java.util.List;

public interface SettingsView {
    void showSettings(List<MoreSettingsBean> settings);

    void showSettingsEmpty();

    void setSwitch(boolean newValue);

    void setEnabledState(boolean enable);
}
