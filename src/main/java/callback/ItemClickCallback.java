package callback;

import android.view.View;

import com.lorvorio.hbo.bean.response.ContentBean;

/**
 * Clicks in the home and VOD rows: a content card, and the "more" / browse-collection action of a
 * collection row.
 */
public interface ItemClickCallback {

    /**
     * row and column are 1-based.
     */
    void onContentClick(ContentBean contentBean, String sectionName, int row, int column,
                        boolean isPercent, boolean isVote);

    void onCollectionMoreClick(View view, String gtmTitle, String title, String contentId);
}
