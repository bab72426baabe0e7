package com.lorvorio.hbo.bean;

import java.io.Serializable;

/**
 * Answer to a device rename. The rename flow hands it to DeviceNameView as it is and reads none
 * of its contents.
 */
public class UpdateDeviceNameBean implements Serializable {
}
