/*
 * Reuses DownloadContentEventAction for the given download task and changes only the reported
 * action to "PlayDownloadedContent".
 */
package com.lorvorio.hbo.analytics.eventAction;

import com.lorvorio.hbo.greendao.DownloadTaskBean;

public class PlayDownloadContent extends DownloadContentEventAction {

    public PlayDownloadContent(DownloadTaskBean task) {
        super(task);
    }

    @Override
    protected String getAction() {
        return "PlayDownloadedContent";
    }

}
