package com.lorvorio.hbo.bean.response;

import java.io.Serializable;

/**
 * Answer of a parental-control PIN check. No caller reads its contents.
 */
public class ValidateParentalControlResponse implements Serializable {
}
