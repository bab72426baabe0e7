/*
 * Callbacks delivering geog data alone or combined with a static list, profile and content;
 * showAllData carries all four in one call, and onGeogError reports failure without details.
 */
package app.ui.callbacks;

import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.bean.response.GeogBean;
import com.lorvorio.hbo.bean.response.ProfileResp;
import com.lorvorio.hbo.bean.response.StaticListResp;

public interface GeogView {
    void showGeog(GeogBean geogBean);

    void showGeogWithList(GeogBean geogBean, StaticListResp staticListResp);

    void onGeogError();

    void showAllData(ProfileResp profile, GeogBean geogBean, ContentBean contentBean, StaticListResp staticListResp);

    void showProfileAndGeog(ProfileResp profileResp, GeogBean geogBean, ContentBean contentBean);
}
