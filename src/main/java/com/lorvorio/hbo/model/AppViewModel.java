/*
 * Holds one app-wide AppViewModel, obtained from the application's ViewModel provider, whose two
 * LiveData fields let components share continue-watch requests and text messages.
 */
package com.lorvorio.hbo.model;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.lorvorio.hbo.bean.request.ContinueWatchRequest;
import com.lorvorio.hbo.common.MyApplication;

public class AppViewModel extends ViewModel {
    /**
     * The JVM initializes the holder only on the first getInstance call, so the provider lookup
     * runs once and only when first needed.
     */
    private static final class SingletonHolder {
        final static AppViewModel instance;

        static {
            instance = ((MyApplication) MyApplication.getAppContext()).createViewModelProvider().get(AppViewModel.class);
        }
    }

    public static AppViewModel getInstance() {
        return SingletonHolder.instance;
    }

    public MutableLiveData<ContinueWatchRequest> continueWatch = new MutableLiveData<>();
    public MutableLiveData<String> message = new MutableLiveData<>();
}
