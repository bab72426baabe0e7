/*
 * Source-only annotation holding String constants for device type codes.
 */
package com.lorvorio.hbo.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Device Type
 */
@Retention(RetentionPolicy.SOURCE)
public @interface DeviceType
{
    String COMP = "COMP";
    String TABLET = "TABL";
    String MOBILE = "MOBI";
    String COMPUTER = "computer";
    /**
     * Same value as MOBILE, so the two cannot be told apart at runtime.
     */
    String IPHONE = "MOBI";
}
