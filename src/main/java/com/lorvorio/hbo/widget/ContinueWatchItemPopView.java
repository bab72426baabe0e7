/*
 * Shows a popup menu for one continue-watching item, placed beside the tapped anchor and kept
 * inside a given bounds rectangle. The constructor takes the item, the geometry and an
 * ItemPopCallback. onCreateView binds the poster, remaining-time text, progress bar and tags, then
 * builds the menu, and onStart positions the dialog window once it exists. A
 * WatchListEntryPresenter looks up the item's watch-list state and reports it through
 * showWatchListStatus, which stores the entry and sets the menu adapter's added flag; that flag
 * decides whether the my-list action adds or removes. Taps on the menu, play icon or close button
 * forward to the callback, send analytics events and dismiss.
 */
package com.lorvorio.hbo.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvorio.hbo.adapter.home.ContinueWatchPopMenuAdapter;
import com.lorvorio.hbo.analytics.eventAction.AddWatchListEventAction;
import com.lorvorio.hbo.analytics.eventAction.ContentClickEventAction;
import com.lorvorio.hbo.analytics.eventAction.ContinueWatchClick3DotEventAction;
import com.lorvorio.hbo.analytics.eventAction.ContinueWatchClickMyListEventAction;
import com.lorvorio.hbo.analytics.eventAction.ContinueWatchClickPlayFromBeginningEventAction;
import com.lorvorio.hbo.analytics.eventAction.ContinueWatchExploreEventAction;
import com.lorvorio.hbo.analytics.eventAction.ExploreEventAction;
import com.lorvorio.hbo.analytics.eventAction.RemoveWatchListEventAction;
import com.lorvorio.hbo.bean.PlayDetailsBean;
import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.bean.response.ContinueWatchListRsp;
import com.lorvorio.hbo.bean.response.WatchListBean;
import com.lorvorio.hbo.common.MyApplication;
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;

import app.ui.callbacks.WatchListView;
import app.presenter.WatchListEntryPresenter;
import app.util.DeviceUtils2;
import app.util.ImageLoadUtils;
import app.util.LinkHighlighter;
import app.util.ScreenUtils;
import app.util.TimeUtil;

import hk.hbo.hbogo.R;

import java.lang.reflect.Field;
import java.util.List;

public class ContinueWatchItemPopView extends DialogFragment implements View.OnClickListener, WatchListView {
    private View dialogRoot;
    private Rect anchorRect;
    private Rect bounds;
    private ContinueWatchListRsp.ContinueWatchItem item;
    private ItemPopCallback callback;
    private View playIcon;
    private ImageView posterView;
    private TextView timeText;
    private ProgressBar progressBar;
    private ImageView closeButton;
    private RecyclerView menuRecycler;
    private ContinueWatchPopMenuAdapter menuAdapter;
    private WatchListEntryPresenter presenter;
    private LinearLayout tagContainer;
    /**
     * Watch-list entry last reported through showWatchListStatus; it stays null until then, and
     * also when the item is not on the list. The remove branch of onAddToMyList needs it to be
     * non-null.
     */
    private WatchListBean watchList;
    /**
     * Whether the item was on the watch list when the popup opened. It keeps the window 40 dp
     * taller, selects the 58 dp vertical offset and is handed to the menu adapter.
     */
    private boolean inWatchList;
    /**
     * Ten dp in pixels, computed once from the application context when the class loads. It is
     * trimmed off each side of the bounds and feeds the narrowing calculation in positionWindow.
     */
    private static final int horizontalMargin = DeviceUtils2.dp2px(MyApplication.getAppContext(), 10);

    /**
     * The bounds Rect is changed in place, so the caller's object also loses horizontalMargin on
     * both sides. The item must be non-null because its media is read here for the three-dot
     * analytics event, which is sent on construction, not when the popup is shown.
     */
    public ContinueWatchItemPopView(ContinueWatchListRsp.ContinueWatchItem _item,
                                    Rect _anchorRect, Rect _bounds, boolean _inWatchList, ItemPopCallback _callback) {
        anchorRect = _anchorRect;

        bounds = _bounds;
        bounds.left += horizontalMargin;
        bounds.right -= horizontalMargin;

        inWatchList = _inWatchList;
        item = _item;
        callback = _callback;

        new ContinueWatchClick3DotEventAction(_item.getMedia()).sendEvents();
    }

    /**
     * Used when the system restores the popup, for example after a rotation. The item, bounds and
     * callback are not kept, so onCreate closes the restored popup.
     */
    public ContinueWatchItemPopView() {
    }

    /**
     * Actions the popup forwards to its host: onPlay(false) comes from the play icon, onPlay(true)
     * from the play-from-beginning entry, onExplore from more-info, onDetails from the
     * remove-from-row entry, and onPlayFromBeginning from showWatchListStatus when force is false.
     */
    public interface ItemPopCallback {
        void onPlay(boolean startFromBeginning);
        void onPlayFromBeginning();
        void onExplore();
        void onDetails();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle runs here, before the dialog is created, so the ContinueWatchItemPopUp theme
        // applies to it.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.ContinueWatchItemPopUp);
        // An instance built by the no-arg constructor has no item, so it closes itself instead of
        // binding empty data.
        if (item == null) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_continuewatch_item_pop, container, false);
        // Order matters: bindContent and setupMenu use the views found by bindViews, and setupMenu
        // creates the menuAdapter that showWatchListStatus later updates.
        bindViews(view);
        bindContent();
        setupMenu();
        return view;
    }

    private void bindViews(View v) {
        dialogRoot = v.findViewById(R.id.continue_popup_dialog_root);
        playIcon = v.findViewById(R.id.icon_play);
        posterView = v.findViewById(R.id.continue_popup_iv);
        timeText = v.findViewById(R.id.continue_popup_time);
        closeButton = v.findViewById(R.id.continue_popup_close);
        menuRecycler = v.findViewById(R.id.continue_popup_rv);
        progressBar = v.findViewById(R.id.pb_progress);
        tagContainer = v.findViewById(R.id.container_ll);

        // Only the play icon and the close button route to onClick; menu rows go through the
        // adapter listener built in setupMenu.
        playIcon.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window exists by onStart, so the animation and position are applied here, not
        // in onCreateView.
        getDialog().getWindow().setWindowAnimations(R.style.animate_continuewatch_pop_view);
        positionWindow();
    }

    private void positionWindow() {
        // Phone size is 175 by 430 dp and tablet size is 241 by 528 dp; without the watch-list row
        // the height drops by 40 dp.
        int popWidth = DeviceUtils2.isTablet() ? DeviceUtils2.dp2px(getContext(), 241) : DeviceUtils2.dp2px(getContext(), 175);
        int popHeight = DeviceUtils2.isTablet() ? DeviceUtils2.dp2px(getContext(), 528) : DeviceUtils2.dp2px(getContext(), 430);
        if (!inWatchList) {
            popHeight -= DeviceUtils2.dp2px(getContext(), 40);
        }
        int statusBarHeight = ScreenUtils.getStatusBarHeight();
        int adjustmentOffset = DeviceUtils2.isTablet() || inWatchList ? 58 : 82;
        // y lifts the popup above the anchor top by adjustmentOffset dp, then clamps it between
        // the bounds top and the lowest y at which popHeight still fits; statusBarHeight is
        // subtracted from every term. Example at 1 dp = 1 px on a phone, not in the watch list:
        // anchor top 300, status bar 24 and bounds 100..600 give max(194, 76) = 194, then min(194,
        // 600 - 24 - 390 = 186) = 186.
        int yotp = Math.min(Math.max(
                anchorRect.top - statusBarHeight - DeviceUtils2.dp2px(getContext(), adjustmentOffset), bounds.top - statusBarHeight),
                bounds.bottom - statusBarHeight - popHeight
        );
        // Centres the popup over the anchor without going left of bounds.left. An anchor spanning
        // 500..600 with popWidth 175 gives 500 - 75/2 = 463, using integer division.
        int xotpBeforeAntiOverflow = Math.max(anchorRect.left -
                        (popWidth - (anchorRect.right - anchorRect.left)) / 2,
                bounds.left);

        int xotp = xotpBeforeAntiOverflow;
        // Narrow the popup when it would run past the right edge of the bounds
        if (xotpBeforeAntiOverflow > bounds.right - popWidth) {
            // In the same example a bounds right of 620 sets the limit at 445, so overflow is 18.
            // The adjustment is min(18, 30 - 2*10 = 10) = 10, and the window width becomes 205 -
            // 10 = 195. x itself is not moved; only the width changes.
            int widthNew = DeviceUtils2.isTablet() ? DeviceUtils2.dp2px(getContext(), 271) : DeviceUtils2.dp2px(getContext(), 205);
            int maxOverflowAdjustment = DeviceUtils2.dp2px(getContext(), 30);
            int overflow = xotpBeforeAntiOverflow - (bounds.right - popWidth);
            int overflowAdjust = horizontalMargin * 2;
            overflowAdjust = Math.min(overflow, maxOverflowAdjustment - overflowAdjust);
            widthNew = widthNew - overflowAdjust;

            getDialog().getWindow().setLayout(widthNew, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Keeps the popup at least 5 dp from the left edge.
        xotp = Math.max(xotp, DeviceUtils2.dp2px(getContext(), 5));

        Window w = getDialog().getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        // TOP|START gravity makes x and y offsets from the top-left corner, which is what the
        // calculations above assume.
        lp.gravity = Gravity.TOP | Gravity.START;
        lp.y = yotp;
        lp.x = xotp;
        w.setAttributes(lp);
    }

    private void bindContent() {
        // Remaining time is duration minus resume time, truncated to int before it is formatted.
        float currentTime = item.getResumeTime();
        float duration = item.getDuration();

        ContentBean content = item.getMedia();
        if (content != null) {
            // Content types containing "episode" that have a season image use the season's small
            // portrait; everything else uses the item's own portrait.
            String posterUrl = item.getContentType().contains("episode") && content.getTvseasonImage()!=null ?
                    content.getTvseasonImage().getImagePortraitSmall() : content.getImagePortrait();
            ImageLoadUtils.loadImage(
                    posterView,
                    -1,
                    posterUrl,
                    new com.bumptech.glide.load.resource.bitmap.CenterCrop()
            );

            String rating = content.getRating();
            if (content.isEpisode()) {
                int episodeNumber = content.getEpisodeNumber();

                // Episodes read as "S2 E5 | <time left>", with the time formatted by
                // formatDurationMins. The rating is appended after another bar when it is present.
                String info = "S" + content.getSeasonNumber() + " E" + episodeNumber + " | " + getResources().getString(R.string.time_left, TimeUtil.formatDurationMins((int) (duration - currentTime)));

                if (!TextUtils.isEmpty(rating)) {
                    info = info + " | " + rating;
                }

                // The rating substring is given the white styled-link treatment so it stands apart
                // from the time text.
                LinkHighlighter.highlight(
                        timeText,
                        info,
                        new LinkHighlighter.HighlightConfig().addLinkStyled(
                                rating, R.color.colorWhite, true, null)
                );

            } else {
                // Non-episodes show only the time left, formatted with formatMinutesHm instead.
                String info = getResources().getString(R.string.time_left, TimeUtil.formatMinutesHm((int) (duration - currentTime)));

                if (!TextUtils.isEmpty(rating)) {
                    info = info + " | " + rating;
                }
                LinkHighlighter.highlight(
                        timeText,
                        info,
                        new LinkHighlighter.HighlightConfig().addLinkStyled(
                                rating, R.color.colorWhite, true, null)
                );
            }

            // Uniform auto-size lets the text shrink from 13 dip down to 1 dip, in 1 dip steps, so
            // the line fits the popup width.
            TextViewCompat.setAutoSizeTextTypeWithDefaults(timeText, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                    timeText, 1, 13, 1, TypedValue.COMPLEX_UNIT_DIP);

            progressBar.setVisibility(View.VISIBLE);
            // Progress is the watched percentage, floored at 0: a resume time of 1200 out of 3000
            // gives 40.
            progressBar.setProgress(Math.max(0, (int) ((currentTime / duration) * 100)));
        }

        // The presenter is tied to the view's lifecycle, and its answer arrives through
        // showWatchListStatus.
        presenter = new WatchListEntryPresenter(getContext(), this, AndroidLifecycle.createLifecycleProvider(getViewLifecycleOwner()));
        // Only the exact type "tvepisode" is checked by series id, matching the add branch, which
        // stores the series with type tvseries. Every other type uses its own content id.
        if ("tvepisode".equals(item.getContentType())) {
            presenter.checkWatchList(item.getTvseriesId());
        } else {
            presenter.checkWatchList(item.getContentId());
        }

        bindTags();
    }

    private void bindTags(){
        List<String> tags = item.getOverTags();
        if(tagContainer!=null){
            Context context  = getContext();
            // Existing tag views are removed first so a rebind does not duplicate them; a null or
            // empty list leaves the container empty.
            tagContainer.removeAllViews();
            if(tags!=null&&tags.size()>0){
                for(String tag : tags){
                    LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    TextView textView = new TextView(context);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    textView.setLayoutParams(layoutParams);
                    textView.setText(tag);
                    if (DeviceUtils2.isTablet()) {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    } else {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    }
                    textView.setGravity(Gravity.CENTER_VERTICAL);
                    textView.setBackgroundResource(R.drawable.home_flag);
                    textView.setPadding(DeviceUtils2.dp2px(context, 10), 0,
                            DeviceUtils2.dp2px(context, 10), DeviceUtils2.dp2px(context, 2));
                    // addView with llp replaces the params set on the view above, so this 6 px
                    // bottom margin is the one that takes effect.
                    llp.setMargins(0, 0, 0, 6);
                    tagContainer.addView(textView, llp);
                }
            }
        }
    }

    private void setupMenu() {
        menuRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // The first adapter argument is passed as true. The second sets whether the my-list row
        // starts in the added state, until showWatchListStatus updates it.
        menuAdapter = new ContinueWatchPopMenuAdapter(true, inWatchList, new ContinueWatchPopMenuAdapter.PopMenuListener() {
            @Override
            public void onMoreInfo() {
                // The collection name is set on the static tracking holder before the host is
                // asked to explore.
                ExploreEventAction.ExploreTracking.setCollectionName("Continue Watching");
                callback.onExplore();

                if(item!=null&&item.getMedia()!=null){
                    new ContinueWatchExploreEventAction(item.getMedia()).sendEvents();
                    new ContentClickEventAction(item.getMedia()).sendEvents();
                }

                dismiss();
            }

            @Override
            public void onRemoveFromRow() {
                // The remove-from-row entry forwards to the host's onDetails.
                callback.onDetails();
                dismiss();
            }

            @Override
            public void onPlayFromBeginning() {
                callback.onPlay(true);
                dismiss();

                // The event is sent after dismiss; this fragment still holds item, so its media
                // can be read.
                if(item!=null){
                    new ContinueWatchClickPlayFromBeginningEventAction(item.getMedia()).sendEvents();
                }
            }

            @Override
            public void onAddToMyList() {
                // The adapter's added flag, last set by showWatchListStatus, picks the branch.
                // Removal also needs the stored WatchListBean, so until the presenter reports an
                // entry a tap takes the add branch.
                if (menuAdapter.isAdded() && watchList != null) {
                    presenter.removeFromWatchList(watchList);


                    ContentBean content = item.getMedia();
                    if (content != null) {
                        PlayDetailsBean detailsBean = new PlayDetailsBean(
                                content.getYear(),
                                content.getRating(),
                                content.getLang(),
                                content.getFloatRating()
                        );
                        new RemoveWatchListEventAction(content, detailsBean, "Video Watch List").sendEvents();

                        new ContentClickEventAction(content).sendEvents();
                    }
                } else {
                    // Episodes are added as their series with type tvseries, using the same id
                    // that checkWatchList queried.
                    if ("tvepisode".equals(item.getContentType())) {
                        presenter.addToWatchList(item.getTvseriesId(), "tvseries");
                    } else {
                        presenter.addToWatchList(item.getContentId(), item.getContentType());
                    }



                    ContentBean content = item.getMedia();
                    if (content != null) {
                        new ContinueWatchClickMyListEventAction(content).sendEvents();

                        PlayDetailsBean detailsBean = new PlayDetailsBean(
                                content.getYear(),
                                content.getRating(),
                                content.getLang(),
                                content.getFloatRating()
                        );
                        new AddWatchListEventAction(content, detailsBean, "Video Watch List").sendEvents();
                    }
                }
            }
        });
        menuRecycler.setAdapter(menuAdapter);
    }

    @Override
    public void onClick(View v) {
        // Only the two ids registered in bindViews arrive here; any other id does nothing.
        switch (v.getId()) {
            case R.id.continue_popup_close:
                dismiss();
                break;
            case R.id.icon_play:
                // false asks the host to resume from the saved position.
                callback.onPlay(false);
                dismiss();
                break;
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Does the work of DialogFragment.show by hand. The private mDismissed and mShownByMe
        // flags are set by reflection, as show would set them, and the add is committed allowing
        // state loss so it does not throw after the host has saved its state. If a field is not
        // found, the exception is printed and the popup is not shown.
        try {
            Field dismissed;
            Field shown;
            dismissed = DialogFragment.class.getDeclaredField("mDismissed");
            shown = DialogFragment.class.getDeclaredField("mShownByMe");

            Object instance = this;

            dismissed.setAccessible(true);
            shown.setAccessible(true);
            dismissed.setBoolean(instance, false);
            shown.setBoolean(instance, true);

            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showWatchListStatus(boolean force, WatchListBean watchList) {
        // A null watchList means the item is not on the list, so the adapter shows the add state.
        this.watchList = watchList;
        menuAdapter.setAdded(watchList != null);
        // When force is false, the host's onPlayFromBeginning callback is also invoked.
        if(!force) callback.onPlayFromBeginning();
    }

    @Override
    public void dismiss() {
        try {
            // Allows state loss and ignores any exception, so a call made after the host saved its
            // state does not throw.
            super.dismissAllowingStateLoss();
        } catch (Exception ignored) {}
    }
}
