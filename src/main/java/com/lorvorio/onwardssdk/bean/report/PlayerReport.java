/*
 * Periodic playback report that OnwardsSdkImp builds on each tick, combining the base device and
 * app data with a PlayerBean snapshot and, when the caller passed one, a UserBean. The type string
 * below is a constant, so it can be returned while BaseReport's constructor is still running.
 */
package com.lorvorio.onwardssdk.bean.report;

import android.content.Context;

import com.lorvorio.onwardssdk.bean.base.BaseReport;
import com.lorvorio.onwardssdk.bean.base.PlayerBean;
import com.lorvorio.onwardssdk.bean.base.UserBean;

public class PlayerReport extends BaseReport {

    private PlayerBean playerReport;
    private UserBean userReport;

    public PlayerReport(Context context) {
        super(context);
    }

    public PlayerBean getPlayerBean() {
        return playerReport;
    }

    public UserBean getUserBean() {
        return userReport;
    }

    @Override
    protected String reportType() {
        return "PlayerReport";
    }

    public void setPlayerBean(PlayerBean playerReport) {
        this.playerReport = playerReport;
    }

    public void setUserBean(UserBean userReport) {
        this.userReport = userReport;
    }

}
