package com.lorvorio.hbo.bean.response;

import java.io.Serializable;

/**
 * Answer of the credit-card countries config call. No caller reads its contents.
 */
public class CreditcardCountryResp implements Serializable {
}
