/*
 * Engagement click event for the audio and subtitle pop-up, whose payload adds player details read
 * when the event is built.
 */
package com.lorvorio.hbo.analytics.eventAction;

import com.lorvorio.hbo.common.MyApplication;

import app.util.SharedPrefs;

import analytics.AnalyticsLabels;
import analytics.AnalyticsPopulator;
import analytics.GtmBean;

public class SubtitleOptionPopUpEventAction extends GtmEventAction {
    @Override
    protected String getCategory() {
        return "HBOGO-Engagement";
    }

    @Override
    protected String getAction() {
        return "Click";
    }

    @Override
    protected String getLabel() {
        return AnalyticsLabels.audioSubtitleLabel();
    }

    @Override
    protected GtmBean buildGtmBean() {
        GtmBean bean = new GtmBean();
        AnalyticsPopulator.fillDefaultInfo(bean);
        bean.setPlayerVideoQuality(AnalyticsPopulator.getBitrateLevel());
        // Audio track and session id are read from shared preferences under "cast_track1" and
        // "session_token" with "" as the default, so a missing entry sends an empty value; each
        // cast expects a string stored under that key.
        bean.setPlayerAudiotrack((String) SharedPrefs.getPreference(MyApplication.getAppContext(),
                "cast_track1", ""));
        bean.setPlayerSessionId((String) SharedPrefs.getPreference(MyApplication.getAppContext(),
                "session_token", ""));
        return bean;
    }
}
