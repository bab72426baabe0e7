/*
 * Loads the user profile through LoginGoAndGuestModel and caches it in SharedPrefs under "profile"
 * before handing it to the view. Each call turns the view's loading indicator on and lets onFinish
 * turn it off. The three entry points differ only in who else is told: the first tells only the
 * view, the second also posts the profile on the default EventBus. The third fetches
 * parental-control settings alongside the profile, caches them under "parental_control", and posts
 * to EventBus depending on its source argument.
 */
package app.presenter;

import android.content.Context;

import com.lorvorio.hbo.bean.request.ProfileRequest;
import com.lorvorio.hbo.bean.response.ParentalControlResp;
import com.lorvorio.hbo.bean.response.ProfileResp;
import com.lorvorio.hbo.common.BasePresenter;
import com.lorvorio.hbo.common.MyApplication;
import com.lorvorio.hbo.http.DefaultObserver;
import com.lorvorio.hbo.model.LoginGoAndGuestModel;

import app.api.ParentalControlRepo;
import app.ui.callbacks.ProfileSettingsView;
import app.util.SharedPrefs;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import io.reactivex.functions.Function;

public class ProfilePresenter extends BasePresenter<ProfileSettingsView> {

    public ProfilePresenter(Context context, ProfileSettingsView view) {
        super(context, view);
    }

    public void loadProfile(String sessionToken, String channelPartnerId, boolean isLogin) {
        // Turned on before the request starts; only onFinish below turns it off, so it must not be
        // skipped in overrides.
        view.setLoading(true);
        ProfileRequest request = new ProfileRequest();
        request.setChannelPartnerID(channelPartnerId);
        request.setSessionToken(sessionToken);
        subscribeWithLifecycle(new LoginGoAndGuestModel().getProfile2(request),
                new DefaultObserver<ProfileResp>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        view.setLoading(false);
                    }

                    @Override
                    public void onSuccess(ProfileResp profileResp) {
                        // Cached before the view is told, so anything the view triggers that reads
                        // "profile" sees the new value.
                        SharedPrefs.putObject(MyApplication.getAppContext(),  "profile", profileResp);
                        view.showProfileUpdate(profileResp, isLogin);
                    }
                });
    }


    /**
     * Same as loadProfile, but it also passes the profile to EventBus.getDefault().post before notifying the
     * view.
     */
    public void loadProfileAndNotify(String sessionToken, String channelPartnerId, boolean isLogin) {
        view.setLoading(true);
        ProfileRequest request = new ProfileRequest();
        request.setChannelPartnerID(channelPartnerId);
        request.setSessionToken(sessionToken);
        subscribeWithLifecycle(new LoginGoAndGuestModel().getProfile2(request),
                new DefaultObserver<ProfileResp>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        view.setLoading(false);
                    }

                    @Override
                    public void onSuccess(ProfileResp profileResp) {
                        SharedPrefs.putObject(MyApplication.getAppContext(),  "profile", profileResp);
                        // Posted after caching and before the view update, so EventBus subscribers
                        // receive the profile first.
                        EventBus.getDefault().post(profileResp);
                        view.showProfileUpdate(profileResp, isLogin);
                    }
                });
    }

    
    /**
     * Both requests run together and succeed only as a pair: if either fails, zip errors, nothing
     * is cached and the view gets no update, though onFinish still clears loading.
     */
    public void loadProfileWithParentalControl(String sessionToken, String channelPartnerId, boolean isLogin, String source) {
        view.setLoading(true);
        ProfileRequest request = new ProfileRequest();
        request.setChannelPartnerID(channelPartnerId);
        request.setSessionToken(sessionToken);

        List<Observable<?>> observableList = new ArrayList<>();
        observableList.add(new LoginGoAndGuestModel().getProfile2(request));
        observableList.add(new ParentalControlRepo().getParentalControl2(sessionToken));

        // zip over a list delivers its results as an Object[] in the order the sources were added,
        // which the casts below depend on.
        subscribeWithLifecycle(Observable.zip(observableList, new Function<Object[], Object[]>() {
                            @Override
                            public Object[] apply(Object[] objects) throws Exception {
                                return objects;
                            }
                        }),
                new DefaultObserver<Object[]>() {
                    @Override
                    public void onSuccess(Object[] responseArray) {
                        ProfileResp profileResp = null;
                        ParentalControlResp parentalControlResp = null;

                        // Index 0 is the profile and index 1 the parental-control response;
                        // reordering the add calls above would make these casts throw.
                        profileResp = (ProfileResp) responseArray[0];
                        parentalControlResp = (ParentalControlResp) responseArray[1];

                        SharedPrefs.putObject(MyApplication.getAppContext(),  "profile", profileResp);
                        // Cached alongside the profile so both stored values come from the same
                        // response pair.
                        SharedPrefs.putObject(MyApplication.getAppContext(),  "parental_control", parentalControlResp);
                        // When source is "type_profile" the EventBus post is skipped. Every other
                        // source, including null, makes it.
                        if (!"type_profile".equals(source)) {
                            EventBus.getDefault().post(profileResp);
                        }
                        view.showProfileUpdate(profileResp, isLogin);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        view.setLoading(false);
                    }
                });
    }

}
