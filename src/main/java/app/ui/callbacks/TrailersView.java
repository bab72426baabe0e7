/*
 * Single callback delivering trailers and recommendations in one response.
 */
package app.ui.callbacks;

import com.lorvorio.hbo.bean.response.TrailersAndRecResp;

public interface TrailersView {
    void showTrailersAndRec(TrailersAndRecResp trailersAndRecResp);
}
