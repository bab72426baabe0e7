/*
 * Keeps one process-wide copy of the system config. The first call builds a shared request whose
 * map step stores the response in cachedConfig. Callers that arrive before it completes get that
 * same shared stream, so only one request is in flight. Once cachedConfig is set, calls return it
 * directly, still delivered on the main thread.
 */
package app.api;

import com.lorvorio.hbo.bean.response.SystemConfigRsp;

import app.util.LogUtils;

import network.ApiClient;


import io.reactivex.Observable;


import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Function;

public class SystemConfigRepository {
    private static SystemConfigRepository instance;

    private SystemConfigRsp cachedConfig;
    /**
     * Kept after use. If the request failed, cachedConfig stays null and a later call returns this
     * stream again. Because share() resubscribes once its subscribers are gone, that issues a
     * fresh request.
     */
    private Observable<SystemConfigRsp> configCall;

    public SystemConfigRsp getCachedConfig() {
        return cachedConfig;
    }

    private SystemConfigRepository() {
    }

    public static SystemConfigRepository getInstance() {
        if (instance == null) {
            synchronized (SystemConfigRepository.class) {
                if (instance == null) {
                    instance = new SystemConfigRepository();
                }
            }
        }
        return instance;
    }

    public Observable<SystemConfigRsp> getSystemConfig2() {

        if (cachedConfig == null) {
            LogUtils.debugWithTag("kai","getSystemConfig from network");
            if (configCall == null) {
                configCall = ApiClient.getApi().getSystemConfig()
                        .map(new Function<SystemConfigRsp, SystemConfigRsp>() {
                            @Override
                            public SystemConfigRsp apply(SystemConfigRsp it) throws Exception {
                                cachedConfig = it;
                                return it;
                            }
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).share();
            }
            return configCall;
        } else {
            LogUtils.debugWithTag("kai","getSystemConfig from local");
            return Observable.just(cachedConfig).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }
    }

}
