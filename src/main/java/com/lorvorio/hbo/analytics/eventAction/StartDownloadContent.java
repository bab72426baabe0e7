package com.lorvorio.hbo.analytics.eventAction;

import com.lorvorio.hbo.bean.response.ContentBean;

/**
 * Download start event: hands the content to DownloadContentEventAction and only names the action.
 */
public class StartDownloadContent extends DownloadContentEventAction {
    public StartDownloadContent(ContentBean bean) {
        super(bean);
    }

    @Override
    protected String getAction() {
        return "DownloadContent";
    }
}
