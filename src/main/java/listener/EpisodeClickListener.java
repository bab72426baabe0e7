package listener;

import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.bean.response.SeriesDetailResp;

import java.util.List;

/**
 * An episode picked in the player's episode list.
 */
public interface EpisodeClickListener {
    void onEpisodeSelected(SeriesDetailResp seriesDetail, List<ContentBean> episodes,
                           ContentBean episode, int episodePosition);
}
