/*
 * Fetches trailers and recommendations for a single content id through ContentRepository and
 * passes the response to the view while it is still attached.
 */
package app.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.lorvorio.hbo.bean.response.TrailersAndRecResp;
import com.lorvorio.hbo.common.BasePresenter;
import com.lorvorio.hbo.http.DefaultObserver;

import app.api.ContentRepository;
import app.ui.callbacks.TrailersView;

public class TrailersPresenter extends BasePresenter<TrailersView> {

    private ContentRepository contentApi = new ContentRepository();

    public TrailersPresenter(Context context, TrailersView view) {
        super(context, view);
    }

    public void loadTrailers(String contentId) {
        // A null or empty id returns at once, with no request and no view call.
        if (TextUtils.isEmpty(contentId)) {
            return;
        }
        subscribeWithLifecycle(contentApi.getMovieExtra(contentId),
                new DefaultObserver<TrailersAndRecResp>() {
                    @Override
                    public void onSuccess(TrailersAndRecResp response) {
                        if (view != null) {
                            view.showTrailersAndRec(response);
                        }
                    }
                });
    }
}
