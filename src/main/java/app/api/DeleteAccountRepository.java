package app.api;

import com.lorvorio.hbo.bean.response.SystemConfigRsp;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Delete-account feature: URL and enabled flag logic.
 */
public class DeleteAccountRepository {
    /**
     * Get the delete-account page URL from the cached system config.
     */
    public String getDeleteAccountUrl() {
        SystemConfigRsp config = SystemConfigRepository.getInstance().getCachedConfig();
        // A cached config wins even when its path is null or empty. The fixed address below is
        // used only when nothing is cached yet.
        if (config != null) {
            return config.getDeleteAccPath();
        }
        return "https://forms.office.com/r/Mn75MFgmEk";
    }

    /**
     * Check if account deletion is enabled by comparing the
     * system config deleteAcc field ignoring case with "true".
     */
    public Observable<Boolean> isDeleteAccountEnabled() {
        return SystemConfigRepository.getInstance().getSystemConfig2()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<SystemConfigRsp, Boolean>() {
                    @Override
                    public Boolean apply(SystemConfigRsp response) throws Exception {
                        // Any value other than "true" in any letter case, including null, counts
                        // as disabled.
                        return "true".equalsIgnoreCase(response.getDeleteAcc());
                    }
                });
    }
}
