package helper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvorio.hbo.widget.tabletbanner.BannerRecyclerView;

/**
 * Cover-flow banner helper: snaps the banner list card by card with the current card centred, and
 * starts on the given item.
 */
public class DetailSection {

    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    private BannerRecyclerView recyclerView;
    private int firstItemPosition;
    private int cardWidth;

    /**
     * The adapter position shown first. Set it before attachToRecyclerView.
     */
    public void setFirstItemPosition(int firstItemPosition) {
        this.firstItemPosition = firstItemPosition;
    }

    /**
     * Attach once per list; the list must already have its layout manager.
     */
    public void attachToRecyclerView(BannerRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        snapHelper.attachToRecyclerView(recyclerView);
        scrollToFirstItem();
    }

    /**
     * The width of one card, used to centre the first item.
     */
    public void setCardWidth(int cardWidth) {
        this.cardWidth = cardWidth;
        scrollToFirstItem();
    }

    /**
     * Runs after layout, when the list width is known, so the first card lands in the middle.
     */
    private void scrollToFirstItem() {
        if (recyclerView == null) {
            return;
        }
        final BannerRecyclerView list = recyclerView;
        list.post(new Runnable() {
            @Override
            public void run() {
                RecyclerView.LayoutManager layoutManager = list.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    int offset = Math.max(0, (list.getWidth() - cardWidth) / 2);
                    ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(firstItemPosition, offset);
                }
            }
        });
    }
}
