/*
 * Lifts the ExoPlayer subtitle view clear of the player controls and shows one-time quality and
 * zoom tips. attach must run first: it stores the view, then after layout computes baseMargin and
 * scrollStep and registers the controller listener and cue output, which both end in
 * scrollSubtitles using the shared line count, cue line and bottom bar height. The tips are driven
 * by SharedPrefs flags, cleared only when the controls hide more than 2.5 seconds after a tip was
 * shown.
 */
package app.util;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

import java.util.List;

import hk.hbo.hbogo.R;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.TextOutput;

public class PlayerControlsOverlay {
    private long zoomTipShownAt;
    private long qualityTipShownAt;
    /**
     * baseMargin is 2% of the smaller player side: for 1920 by 1080 it is 21.6 px, and scrollStep,
     * 0.18 of it, is 3.888 px.
     */
    private final float sizeFactor = 0.02f;
    /**
     * 字幕滚动步长相对 baseMargin 的比例
     */
    private final float offsetFactor = 0.18f;
    /**
     * 控制条显示且 lock_layout 不可见时，每行字幕的上移倍数
     */
    private final float ratioFactor = 0.3f;
    int subtitleLineCount;
    float subtitleOffset;
    float baseMargin = 0;
    float scrollStep = 0;
    private float bottomBarHeight = 0;
    private PlayerView playerView;
    private boolean isLocked;

    /**
     * A cue line in (0, 0.8] resets the scroll to 0 and leaves placement to the cue. Otherwise a
     * positive scrollTo y moves subtitles up: with controls hidden by baseMargin plus one step per
     * line, with controls shown by the bar height plus step times 3 per line if lock_layout is
     * visible, else times 0.3. Bar 150, 2 lines, step 3.888, lock hidden: 150 + 3.888 × 0.3 × 2 ≈
     * 152.3, cast to 152.
     */
    final void scrollSubtitles(PlayerView playerView) {
        if (0 < subtitleOffset && subtitleOffset <= 0.8 && playerView.getSubtitleView() != null) {
            playerView.getSubtitleView().scrollTo(0, 0);
            return;
        }

        boolean lockShown = playerView.findViewById(R.id.lock_layout).getVisibility() == View.VISIBLE;
        float scrollDistance;

        if (bottomBarHeight <= 0)
            scrollDistance = baseMargin + scrollStep * subtitleLineCount;
        else
            scrollDistance = bottomBarHeight + scrollStep * (lockShown ? 3f : ratioFactor) * subtitleLineCount;
        playerView.getSubtitleView().scrollTo(0, (int) scrollDistance);
    }

    public void attach(PlayerView playerView, SimpleExoPlayer player, boolean isLocked) {
        this.playerView = playerView;
        this.isLocked = isLocked;

        // Posting defers the work until the view is measured, so the sizes are not 0; before it
        // runs, neither callback is registered.
        playerView.post(() -> {
            baseMargin = sizeFactor * Math.min(playerView.getMeasuredWidth(), playerView.getMeasuredHeight());
            scrollStep = offsetFactor * baseMargin;

            playerView.setControllerVisibilityListener(visibility -> {
                onControllerVisibilityChanged(visibility);
            });

            player.addTextOutput(new TextOutput() {
                // 字幕更新时按行数重新计算偏移
                @Override
                public void onCues(List<Cue> cues) {
                    // An empty cue list leaves the last scroll in place. If the first cue has no
                    // text, the previous line count is kept; "a\nb" counts as 2.
                    if (cues.isEmpty())
                        return;
                    if (cues.get(0).text != null)
                        subtitleLineCount = cues.get(0).text.toString().split("\n").length;
                    subtitleOffset = cues.get(0).line;
                    scrollSubtitles(playerView);
                }
            });
        });
    }

    public void onControllerVisibilityChanged(int visibility) {
        playerView.findViewById(R.id.lock_layout).getVisibility();
        View bottomBar = playerView.findViewById(R.id.layout_bottom);
        // measure(0, 0) passes UNSPECIFIED specs, giving the bar's natural height even before
        // layout; the height is used only while the controls are visible.
        bottomBar.measure(0, 0);
        bottomBarHeight = visibility == View.VISIBLE ? bottomBar.getMeasuredHeight() : 0;

        scrollSubtitles(playerView);
        // 第一次显示控制条时添加画质切换提示
        if (visibility == View.VISIBLE &&(
                (boolean) SharedPrefs.getPreference(playerView.getContext(), "is_first_show_controller", true) ||
                (boolean) SharedPrefs.getPreference(playerView.getContext(), "is first show zoom tip", true)
        )) {
            View qualityView = playerView.findViewById(R.id.quality_layout_tip);
            View zoomView = playerView.findViewById(R.id.zoom_layout_tip);
            View ivQuality = playerView.findViewById(R.id.iv_quality);
            View ivZoom = playerView.findViewById(R.id.iv_zoom);
            // Reposts every 500 ms, with no limit, until the icon has a non-zero x in the window,
            // then places the quality tip 26 dp to its right.
            ivQuality.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ivQuality.getContext() == null) return;
                    int[] location = new int[2];
                    ivQuality.getLocationInWindow(location);
                    if(location[0] == 0) {
                        ivQuality.postDelayed(this, 500);
                        return;
                    }

                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) qualityView.getLayoutParams();
                    params.leftMargin = location[0] + DeviceUtils2.dp2px(ivQuality.getContext(), 26f);

                    if ((boolean) SharedPrefs.getPreference(playerView.getContext(), "is_show_video_quality", true)
                            && (boolean) SharedPrefs.getPreference(playerView.getContext(), "is_first_show_controller", true)
                            && ivQuality.getVisibility() == View.VISIBLE) {
                        qualityTipShownAt = System.currentTimeMillis();
                        qualityView.setVisibility(View.VISIBLE);
                    }
                    // Uses the isLocked value captured in attach.
                    if (!isLocked
                            && (boolean) SharedPrefs.getPreference(playerView.getContext(), "is_show_pinch_zoom", true)
                            && (boolean) SharedPrefs.getPreference(playerView.getContext(), "is first show zoom tip", true)
                            && ivZoom.getVisibility() == View.VISIBLE) {
                        zoomView.setVisibility(View.VISIBLE);
                        zoomTipShownAt = System.currentTimeMillis();
                    }
                }
            }, 500);
            // Returning here keeps the tips up while the controls stay visible.
            return;
        }

        // A flag is cleared only if its tip was shown more than 2500 ms earlier, so a tip hidden
        // sooner appears again on the next showing.
        if (qualityTipShownAt > 0 && System.currentTimeMillis() - qualityTipShownAt > 2500) {
            SharedPrefs.putPreference(playerView.getContext(), "is_first_show_controller", false);
        }
        if (zoomTipShownAt > 0 && System.currentTimeMillis() - zoomTipShownAt > 2500) {
            SharedPrefs.putPreference(playerView.getContext(), "is first show zoom tip", false);
        }
        playerView.findViewById(R.id.quality_layout_tip).setVisibility(View.GONE);
        playerView.findViewById(R.id.zoom_layout_tip).setVisibility(View.GONE);

    }
}
