package com.lorvorio.hbo.bean.response;

import java.io.Serializable;

/**
 * Answer of the sign-in-for-free-content config call. No caller reads its contents.
 */
public class SigninForFreeContentRsp implements Serializable {
}
