package com.lorvorio.hbo.bean;

import java.io.Serializable;

/**
 * An entry of an overlay's freePeriods list. No caller reads its contents.
 */
public class FreePeriodsBean implements Serializable {
}
