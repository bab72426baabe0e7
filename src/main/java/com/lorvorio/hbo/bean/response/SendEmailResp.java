package com.lorvorio.hbo.bean.response;

import java.io.Serializable;

/**
 * Answer of the reset-PIN mail request. Callers only react to its arrival.
 */
public class SendEmailResp implements Serializable {
}
