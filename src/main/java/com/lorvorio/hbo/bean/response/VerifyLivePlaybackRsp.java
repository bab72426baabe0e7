package com.lorvorio.hbo.bean.response;

import java.io.Serializable;

/**
 * Answer of the live playback check. No caller reads its contents.
 */
public class VerifyLivePlaybackRsp implements Serializable {
}
