package app.detail;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.lorvorio.hbo.fragment.detail.SeasonDetailFragment;

import app.listener.LoginStateListener;
import hk.hbo.hbogo.R;

/**
 * Season view of the series page: the player shows the season, followed by the series title and
 * description.
 */
public class SeasonDetailPresenter extends DetailSection {

    public SeasonDetailPresenter(Context context, boolean loggedIn, SeasonDetailFragment fragment,
                                 LoginStateListener loginStateListener) {
        super(context, loggedIn, fragment, loginStateListener,
                ContextCompat.getColor(context, R.color.colorBlack));
        buildLists(null, seasonDescAdapter);
    }

    /**
     * SeasonDescAdapter's "collapsed" flag lifts the three-line limit when true.
     */
    @Override
    public void onExpandedChanged(boolean expanded) {
        seasonDescAdapter.setCollapsed(expanded);
    }
}
