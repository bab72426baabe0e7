package com.lorvorio.hbo.bean.response;

import java.io.Serializable;

/**
 * Answer of a device removal. No caller reads its contents.
 */
public class RemoveDeviceResp implements Serializable {
}
