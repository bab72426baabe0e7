/*
 * Shows one home-page section whose content is a nested horizontal RecyclerView of ContentBean
 * cards, either as a plain row (item type 2) or as a themed gallery (item type 3) with a
 * background image, title, summary and a browse-collection button. Callers store the row's data
 * with setData and its analytics labels with setTrackingInfo; nothing is redrawn until the row is
 * bound again. Each bind passes screen-derived card widths to setupGalleryRecycler. That method
 * builds the nested layout manager, spacing and tablet gallery scroll effect only for a fresh
 * holder or after a style change, and otherwise just swaps data into the existing
 * DramaMoviesAdapter. Payload binds keyed by a Pair either toggle the row's height and rebind, or
 * only rebind.
 */
package com.lorvorio.hbo.adapter.home;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvorio.hbo.analytics.eventAction.ClickBrowseCollectionEventAction;
import com.lorvorio.hbo.bean.HomeTitle;
import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.bean.response.ThemedResp;

import hk.hbo.hbogo.R;

import callback.ItemClickCallback;

import app.api.GeogModel;

import java.util.List;

import app.util.DeviceUtils2;

import app.util.ImageLoadUtils;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

public class HomeContentAdapter extends HomeBaseAdapter {
    
    private Context context2;
    /**
     * Read by onCreateViewHolder, getItemViewType and every bind, so one adapter instance renders
     * a single row style.
     */
    private int itemType;
    private List<ContentBean> contents;
    private ThemedResp themedInfo;
    /**
     * Passed to DramaMoviesAdapter as its square flag and compared with isSquare() to detect a
     * style change; in bind it also picks the widest card size.
     */
    private boolean showBanner;
    /**
     * Passed to DramaMoviesAdapter as its wide flag and compared with isWide() to detect a style
     * change.
     */
    private boolean showSubtitle;
    
    private ItemClickCallback listener;
    private DramaMoviesAdapter.MoreClickListener clickListener;
    
    private String trackingScreen;
    private String sectionTitle;
    private HomeTitle homeTitle;
    private int sectionIndex;
    /**
     * Read only on a full bind (empty payloads); false collapses the row to height 0.
     */
    private boolean showHeight = true;
    /**
     * Filled once in the constructor, so card widths and peekWidth follow the screen size at
     * construction time.
     */
    private final DisplayMetrics displayMetrics;
    private String pageTitle;
    
    public HomeContentAdapter(Context context, ItemClickCallback listener, DramaMoviesAdapter.MoreClickListener moreClickListener) {
        super(context);
        context2 = context;
        this.listener = listener;
        this.clickListener = moreClickListener;
        // Posts a payload notification for position 0 with the key that onBindViewHolder treats as
        // a plain rebind.
        notifyItemChanged(0, 4312);
        displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context2.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displayMetrics);
    }
    
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // The section lays its own items out as a vertical list inside the outer vlayout page.
        return new LinearLayoutHelper();
    }
    
    public int getSectionIndex() {
        return sectionIndex;
    }
    
    public String getSectionTitle() {
        return sectionTitle;
    }
    
    @Override
    public void onBindViewHolder(@NonNull HomeBaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // A full bind applies showHeight before the base bind; height 0 hides the row while
        // keeping it in the list.
        if (payloads.size() == 0) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            lp.height = !showHeight ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.itemView.setLayoutParams(lp);
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // Only Pair payloads are acted on, and only for the two keys below; any other payload
            // leaves the view as it is.
            for (Object object : payloads) {
                if (object instanceof Pair) {
                    Pair o = (Pair) object;
                    // The Pair's first value must be an Integer, and for the show/hide key its
                    // second value must be a Boolean, or the casts throw ClassCastException.
                    switch ((int) o.first) {
                        // shows or hides the row, then rebinds it
                        case 3411:
                            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
                            layoutParams.height = (boolean) o.second ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
                            holder.itemView.setLayoutParams(layoutParams);
                            // Calls the two-argument overload, which reconfigures the nested list
                            // and themed views without touching the height set above.
                            onBindViewHolder(holder, position);
                            break;
                        // only rebinds the row
                        case 4312:
                            onBindViewHolder(holder, position);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }
    
    private void onContentClick(BaseQuickAdapter adapter, View view, int position) {
        if (listener != null) {
            // Passes the clicked card's 1-based position (position + 1), together with the current
            // banner and subtitle flags.
            listener.onContentClick((ContentBean) adapter.getItem(position), pageTitle, 1, position + 1, showBanner, showSubtitle);
        }
    }
    
    /**
     * The width and height arguments are written straight into layout params, so they are pixel
     * values; a value of 0 or less keeps the size from the inflated layout. Phones use widthDp and
     * heightDp, tablets use widthRtlDp and heightRtlDp. Every call in this class passes isSquare
     * as false.
     */
    private void setupGalleryRecycler(RecyclerView rv, HomeBaseViewHolder holder, boolean isSquare, int widthDp, int heightDp, int widthRtlDp,
                                      int heightRtlDp) {
        // Becomes true when the attached DramaMoviesAdapter's square/wide style no longer matches
        // showBanner/showSubtitle.
        final boolean[] stylechanged = {false};
        if (rv.getAdapter() instanceof DramaMoviesAdapter) {
            stylechanged[0] = showBanner != ((DramaMoviesAdapter) rv.getAdapter()).isSquare() || showSubtitle != ((DramaMoviesAdapter) rv.getAdapter())
                    .isWide();
        }
        // A holder with no layout manager is new; a changed style is handled the same way. Nulling
        // the adapter here forces the new-adapter branch further down.
        if (rv.getLayoutManager() == null || stylechanged[0]) {
            rv.setAdapter(null);
            rv.setLayoutManager(null);
            for (int a = 0; a < rv.getItemDecorationCount(); a++) {
                rv.removeItemDecorationAt(a);
            }
            ((SimpleItemAnimator) rv.getItemAnimator()).setSupportsChangeAnimations(false);
            // The LayoutManager's generateLayoutParams(Context, AttributeSet) runs when card views
            // are inflated into this RecyclerView, so each card gets the fixed width for the
            // current device class.
            rv.setLayoutManager(new LinearLayoutManager(context2, RecyclerView.HORIZONTAL, false) {
                @Override
                public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
                    final RecyclerView.LayoutParams lp = super.generateLayoutParams(c, attrs);
                    if (DeviceUtils2.isTablet()) {
                        if (widthRtlDp > 0) {
                            lp.width = widthRtlDp;
                        }
                        if (heightRtlDp > 0) {
                            lp.height = heightRtlDp;
                        }
                    } else {
                        if (widthDp > 0) {
                            lp.width = widthDp;
                        }
                        if (heightDp > 0) {
                            lp.height = heightDp;
                        }
                    }
                    return lp;
                }
            });
            if (rv.getItemDecorationCount() > 0) {
                rv.removeItemDecorationAt(0);
            }
            // Integer math multiplies first: a 1600 px wide screen gives 1600 * 7 / 16 = 700 px of
            // leading space in the tablet gallery.
            int peekWidth = displayMetrics.widthPixels * 7 / 16;
            rv.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State
                        state) {
                    // Every card gets 9 dp on its left, and only the last card also gets 9 dp on
                    // its right.
                    outRect.left = DeviceUtils2.dp2px(context2, 9);
                    if (parent.getAdapter().getItemCount() - 1 == parent.getChildAdapterPosition(view)) {
                        outRect.right = DeviceUtils2.dp2px(context2, 9);
                    }
                    // On tablets the first gallery card is pushed right by peekWidth, which leaves
                    // room for gallery_left_layout beside the list.
                    if (itemType == 3 && DeviceUtils2.isTablet() && parent.getChildAdapterPosition(view) == 0) {
                        outRect.left = peekWidth;
                    }
                }
            });
            
            if (itemType == 3 && DeviceUtils2.isTablet()) {
                LinearLayout galleryLeftLayout = holder.itemView.findViewById(R.id.gallery_left_layout);
                // Only the previous gallery listener is removed; other scroll listeners stay.
                Object oldListener = rv.getTag(R.id.gallery_left_layout);
                if (oldListener instanceof RecyclerView.OnScrollListener) {
                    rv.removeOnScrollListener((RecyclerView.OnScrollListener) oldListener);
                }
                // When scrolling stops, the list snaps. Example with peekWidth 700 and 9 dp = 27
                // px: at scrolledX 300 (below 350) it scrolls back by 300 to the start; at 500 it
                // scrolls forward by 673 - 500 = 173; at 673 or more it stays.
                RecyclerView.OnScrollListener galleryListener = new RecyclerView.OnScrollListener() {
                    /** 在父容器的偏移量 */
                    private int scrolledX;
                    
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            if (scrolledX < peekWidth * 0.5F) {
                                int endX = -scrolledX;
                                recyclerView.smoothScrollBy(endX, 0);
                            } else if (scrolledX >= peekWidth * 0.5F && scrolledX < (peekWidth - DeviceUtils2.dp2px(context2, 9))) {
                                int endX = peekWidth - DeviceUtils2.dp2px(context2, 9) - scrolledX;
                                recyclerView.smoothScrollBy(endX, 0);
                            }
                        }
                    }
                    
                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        // The offset is built up from dx, so it is only correct from the moment
                        // this listener is attached; a rebuilt listener starts again from 0.
                        scrolledX += dx;
                        // Alpha falls linearly from 1 at offset 0 to 0 at half of peekWidth. With
                        // peekWidth 700 and scrolledX 175, alpha is (350 - 175) / 350 = 0.5, and
                        // the panel slides left by half of 100 dp.
                        float alpha = Math.max(peekWidth * 0.5F - scrolledX, 0) / (peekWidth * 0.5F);
                        if (galleryLeftLayout != null) {
                            galleryLeftLayout.setAlpha(alpha);
                            galleryLeftLayout.setTranslationX(-(1 - alpha) * DeviceUtils2.dp2px(context2, 100));
                            galleryLeftLayout.setVisibility(alpha == 0 ? View.GONE : View.VISIBLE);
                        }
                    }
                };
                // Storing the listener in a view tag lets the next rebuild find and remove exactly
                // this instance.
                rv.setTag(R.id.gallery_left_layout, galleryListener);
                rv.addOnScrollListener(galleryListener);
            }
        }
        if (rv.getAdapter() == null) {
            // The card layout depends on GeogModel.isSpecialRegion() and isSquare; the last flag
            // tells the adapter whether it sits in the themed gallery.
            DramaMoviesAdapter adapter = new DramaMoviesAdapter(GeogModel.isSpecialRegion() ?
                    (isSquare ? R.layout.item_rv_home_normal_cn_landscape : R.layout.item_rv_home_normal_cn)
                    : (isSquare ? R.layout.item_rv_home_normal_landscape : R.layout.item_rv_home_normal
            ), showBanner, showSubtitle, itemType == 3, clickListener);
            rv.setAdapter(adapter);
            adapter.setLandscape(isSquare);
            adapter.setNewData(contents);
            adapter.setOnItemClickListener((clickedAdapter, view, position) -> {
                onContentClick(clickedAdapter, view, position);
            });
            
            
        } else {
            DramaMoviesAdapter adapter = (DramaMoviesAdapter) rv.getAdapter();
            // Returns early, with no redraw, when the adapter reports the same content and the
            // style still matches.
            if (adapter.isSameContent(contents) && adapter.isSquare() == showBanner && adapter.isWide() == showSubtitle) {
                return;
            }
            // A style mismatch already nulled the adapter above, so this branch is reached with
            // matching style and in practice only refreshes the content.
            adapter.setStyle(showBanner, showSubtitle);
            adapter.setNewData(contents);
            adapter.notifyDataSetChanged();
        }
    }
    
    @NonNull
    @Override
    public HomeBaseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // item type 3 is the themed gallery row
        if (itemType == 3) {
            // The view type argument is ignored; the field itemType picks the layout, which
            // matches what getItemViewType reports.
            return new HomeContentAdapter.HomeBaseViewHolder(LayoutInflater.from(context2).inflate(R.layout.item_home_gallery, viewGroup, false));
        }
        return new HomeContentAdapter.HomeBaseViewHolder(LayoutInflater.from(context2).inflate(R.layout.item_home_normal, viewGroup, false));
    }
    
    @Override
    public void onBindViewHolder(@NonNull HomeBaseViewHolder viewHolder, int position) {
        // Both row layouts must contain this nested RecyclerView.
        RecyclerView recyclerView = viewHolder.itemView.findViewById(R.id.rv_live_head_icon);
        // Card widths are fractions of the screen width, phone then tablet. On a 1080 px phone:
        // banner 1080 / 1.8 = 600, subtitle 540, plain 276 (277 truncated). Height 0 keeps the
        // inflated height.
        if (itemType == 2) {
            if (showBanner) {
                setupGalleryRecycler(recyclerView, viewHolder, false, (int) (displayMetrics.widthPixels / 1.8F), 0,
                        (int) (displayMetrics.widthPixels / 3.4F), 0);
            } else if (showSubtitle) {
                setupGalleryRecycler(recyclerView, viewHolder, false, (int) (displayMetrics.widthPixels / 2.0F), 0,
                        (int) (displayMetrics.widthPixels / 3.1F), 0);
            } else {
                setupGalleryRecycler(recyclerView, viewHolder, false, (int) (displayMetrics.widthPixels / 3.9F), 0,
                        (int) (displayMetrics.widthPixels / 7.2F), 0);
            }
        } else if (itemType == 3) {
            setupGalleryRecycler(recyclerView, viewHolder, false, (int) (displayMetrics.widthPixels / 3.9F), 0,
                    (int) (displayMetrics.widthPixels / 7.2F), 0);
            ImageView galleryBackground = viewHolder.itemView.findViewById(R.id.iv_bg);
            TextView thematicTitle = viewHolder.itemView.findViewById(R.id.tv_thematic_title);
            TextView thematicBody = viewHolder.itemView.findViewById(R.id.tv_thematic_body);
            TextView browseCollection = viewHolder.itemView.findViewById(R.id.btn_browse_collection);
            // themedInfo must be set through setData for type 3 rows; the tablet flag chooses
            // which themed image is loaded.
            ImageLoadUtils.loadImage(galleryBackground, R.mipmap.glide_default_bg_landscape, themedInfo.getThemedImage(DeviceUtils2.isTablet()),
                    new CenterInside());
            if (themedInfo.getSingleLocaleThemed() != null) {
                ThemedResp.ThemedLocaleBean l = themedInfo.getSingleLocaleThemed();
                thematicTitle.setText(l.getName());
                thematicBody.setText(l.getSummary());
                browseCollection.setText(l.getCta());
            } else {
                thematicTitle.setText(null);
                thematicBody.setText(null);
            }
            // Reads homeTitle and the tracking fields when the click happens, so setData and
            // setTrackingInfo must have supplied them by then.
            browseCollection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCollectionMoreClick(v, homeTitle.getGtmTitle(), homeTitle.getTitle(), homeTitle.getContentId());
                    
                    ClickBrowseCollectionEventAction clickBrowseCollectionEventAction =
                            new ClickBrowseCollectionEventAction(trackingScreen, getSectionTitle(), getSectionIndex());
                    clickBrowseCollectionEventAction.sendEvents();
                }
            });
        }
    }
    
    /**
     * Every position of this adapter reports the same type, namely the section's itemType.
     */
    @Override
    public int getItemViewType(int position) {
        return itemType;
    }
    
    /**
     * Stores the values only and sends no notification; the caller must trigger a rebind for them
     * to appear.
     */
    public void setData(String pageTitle, int itemType, List<ContentBean> contents, ThemedResp themedInfo, boolean showBanner, boolean showSubtitle,
                        HomeTitle homeTitle) {
        this.pageTitle = pageTitle;
        this.itemType = itemType;
        this.contents = contents;
        this.themedInfo = themedInfo;
        this.showBanner = showBanner;
        this.showSubtitle = showSubtitle;
        this.homeTitle = homeTitle;
    }
    
    public void setTrackingInfo(String trackingScreen, int sectionIndex, String sectionTitle) {
        this.trackingScreen = trackingScreen;
        this.sectionIndex = sectionIndex;
        this.sectionTitle = sectionTitle;
    }
    
    /**
     * Takes effect on the next full bind; payload binds with the show/hide key set the height on
     * their own.
     */
    public void setWrapHeight(boolean show) {
        showHeight = show;
    }
}
