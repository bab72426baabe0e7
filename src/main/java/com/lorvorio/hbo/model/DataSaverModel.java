/*
 * Keeps data-saver settings in SharedPrefs through static accessors and derives a DataSaverState
 * from the server's system config. getDataSaverState fetches the config and records its data-saver
 * mode with setDataSaver. It then returns HIDE when that mode is "hide", and otherwise AUTO or
 * VALUE depending on the stored auto flag.
 */
package com.lorvorio.hbo.model;

import com.lorvorio.hbo.bean.response.SystemConfigRsp;
import com.lorvorio.hbo.common.MyApplication;

import io.reactivex.Observable;

import app.api.SystemConfigRepository;


import app.util.SharedPrefs;
import io.reactivex.functions.Function;

public class DataSaverModel {
    public enum DataSaverState {
        HIDE,
        AUTO,
        VALUE
    }

    public static String getDataSaver() {
        return (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "track selectdataSaver", "");
    }

    public static void setDataSaver(String dataSaver) {
        SharedPrefs.putPreference(MyApplication.getAppContext(), "track selectdataSaver", dataSaver);
    }

    public static boolean isDataSaverAuto() {
        // Defaults to true, so a user who has never set a value is treated as automatic.
        return (boolean) SharedPrefs.getPreference(MyApplication.getAppContext(), "track selectdataSaverAuto", true);
    }

    public static void setDataSaverAuto(boolean dataSaverAuto) {
        SharedPrefs.putPreference(MyApplication.getAppContext(), "track selectdataSaverAuto", dataSaverAuto);
    }

    public static boolean isDismissed() {
        return (boolean) SharedPrefs.getPreference(MyApplication.getAppContext(), "dismiss data saver", false);
    }

    public static void setDismissed(boolean dismissed) {
        SharedPrefs.putPreference(MyApplication.getAppContext(), "dismiss data saver", dismissed);
    }

    public Observable<DataSaverState> getDataSaverState() {
        // Any fetch error becomes a config whose mode is "hide", so subscribers receive HIDE
        // instead of an error.
        return SystemConfigRepository.getInstance().getSystemConfig2()
                .onErrorReturn(new Function<Throwable, SystemConfigRsp>() {
                    @Override
                    public SystemConfigRsp apply(Throwable throwable) throws Exception {
                        SystemConfigRsp systemConfigRsp = new SystemConfigRsp();
                        systemConfigRsp.setDataSaverMode("hide");
                        return systemConfigRsp;
                    }
                })
                .map(new Function<SystemConfigRsp, DataSaverState>() {
                    @Override
                    public DataSaverState apply(SystemConfigRsp systemConfigRsp) throws Exception {
                        // The mode is stored even when it is "hide", replacing any earlier value.
                        setDataSaver(systemConfigRsp.getDataSaverMode());
                        if ("hide".equals(systemConfigRsp.getDataSaverMode())) {
                            return DataSaverState.HIDE;
                        } else if (isDataSaverAuto()) {
                            return DataSaverState.AUTO;
                        } else {
                            return DataSaverState.VALUE;
                        }
                    }
                });
    }
}
