package com.lorvorio.onwardssdk.http;

import com.lorvorio.onwardssdk.bean.report.CrashReport;
import com.lorvorio.onwardssdk.bean.report.PlayerReport;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The report server's endpoint. Every report goes to the server's root as JSON; its reportType
 * says which kind it is. The answer is read as plain text.
 */
public interface ApiStores {
    @POST("/")
    Call<String> sendPlayerReport(@Body PlayerReport report);

    @POST("/")
    Call<String> sendCrashReport(@Body CrashReport report);
}
