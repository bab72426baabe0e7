/*
 * Callbacks showing a device name and the result of updating it.
 */
package app.ui.callbacks;

import com.lorvorio.hbo.bean.UpdateDeviceNameBean;

public interface DeviceNameView {
    void showName(String name);

    void showDeviceNameUpdate(UpdateDeviceNameBean body);
}
