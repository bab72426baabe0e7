/*
 * Report for an uncaught exception: CrashUpdateManager builds one when a crash reaches its
 * handler, stores the formatted stack trace as crashDetail and sends it. The user bean is optional
 * and stays null unless setUserBean is called.
 */
package com.lorvorio.onwardssdk.bean.report;

import android.content.Context;

import com.lorvorio.onwardssdk.bean.base.BaseReport;
import com.lorvorio.onwardssdk.bean.base.UserBean;

public class CrashReport extends BaseReport {

    private String crashDetail;
    private UserBean userReport;

    public CrashReport(Context context) {
        super(context);
    }

    public String getCrashDetail() {
        return crashDetail;
    }

    public UserBean getUserBean() {
        return userReport;
    }

    @Override
    protected String reportType() {
        return "CrashReport";
    }

    public void setCrashDetail(String crashDetail) {
        this.crashDetail = crashDetail;
    }

    public void setUserBean(UserBean userReport) {
        this.userReport = userReport;
    }

}
