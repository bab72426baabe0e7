package com.lorvorio.hbo.bean.response;

import java.io.Serializable;

/**
 * The city part of the geo lookup. No caller reads its contents.
 */
public class CityBean implements Serializable {
}
