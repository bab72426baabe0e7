package app.detail;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.lorvorio.hbo.fragment.detail.SeasonDetailFragment;

import app.listener.LoginStateListener;
import hk.hbo.hbogo.R;

/**
 * Episode view of the series page: the player shows the selected episode, followed by its
 * date/rating/download row and its title and synopsis.
 */
public class SeasonDetailView extends DetailSection {

    public SeasonDetailView(Context context, boolean loggedIn, SeasonDetailFragment fragment,
                            LoginStateListener loginStateListener) {
        super(context, loggedIn, fragment, loginStateListener,
                ContextCompat.getColor(context, R.color.colorBlack4));
        buildLists(dateAdapter, episodeDescAdapter);
    }

    @Override
    public void onExpandedChanged(boolean expanded) {
        episodeDescAdapter.setExpanded2(expanded);
    }
}
