package listener;

import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.bean.response.GeogBean;
import com.lorvorio.hbo.bean.response.ProfileResp;

/**
 * Answers of the app-update dialogs.
 */
public interface UpdateCallback {

    /**
     * The store listing to open; an empty id means this app.
     */
    void startUpdate(String bundleId);

    void continueWithoutUpdate(ProfileResp profile, GeogBean geog, ContentBean content);

    void onDismissed();
}
