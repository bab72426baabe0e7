/*
 * Renders the home screen's single banner row inside a vlayout delegate adapter, hosting a
 * horizontal RecyclerView that HomeBannerRecyclerViewAdapter feeds. The caller sets the banners,
 * visibility and forceBanner, and onBindViewHolder then sizes the row and takes one of two paths:
 * a cover-flow carousel on tablets or when forceBanner is set, or a full-width pager on phones.
 * Each path builds the layout manager, inner adapter and dot indicator once per holder. Later
 * binds only push new data. Integer payloads let callers rebind the row or advance the carousel by
 * one card without a full bind.
 */
package com.lorvorio.hbo.adapter.home;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.common.MyApplication;
import com.lorvorio.hbo.widget.BannerDotLayout;
import com.lorvorio.hbo.widget.tabletbanner.BannerRecyclerView;

import hk.hbo.hbogo.R;

import callback.ItemClickCallback;

import app.api.ScrollImpressionTracker;

import app.util.DeviceUtils2;

import helper.DetailSection;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import java.util.List;

public class HomeBannerDelegateAdapter extends
    PositionDelegateAdapter<HomeBannerDelegateAdapter.HomeBannerTableAdapterViewHolder> {
  /**
   * Screen width is read once at construction from DeviceUtils2 for the top activity. Every row
   * height and card width below is a fraction of it, so a later width change does not reach this
   * instance.
   */
  private final float scale;
  private boolean visible = true;
  /**
   * This flag chooses the inflated layout and the dot size when a holder is created, and the
   * binding path on every bind. It should be set before the first holder is created.
   */
  private boolean forceBanner = false;
  private boolean bound;
  private Context context;
  private ItemClickCallback clickListener;
  private List<ContentBean> banners;

  public HomeBannerDelegateAdapter(Context context, ItemClickCallback clickListener) {
    this.context = context;
    this.clickListener = clickListener;
    scale = DeviceUtils2.getScreenWidth(MyApplication.getTopActivity());
  }

  @Override
  public LayoutHelper onCreateLayoutHelper() {
    return new LinearLayoutHelper();
  }

  public void reset() {
  }

  @Override
  public int getItemCount() {
    // The whole carousel is one item of the outer list; paging happens inside the nested
    // RecyclerView.
    return 1;
  }

  @Override
  public int getItemViewType(int position) {
    return 6;
  }

  public void setBanners(List<ContentBean> banners) {
    this.banners = banners;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  public void setForceBanner(boolean forceBanner) {
    this.forceBanner = forceBanner;
  }

  /**
   * Cover-flow path for tablets or when forceBanner is set. A null layout manager marks the first
   * bind; later binds swap data into the existing adapter and redo the snap and dots when the
   * banner count changes.
   */
  private void bindCoverFlow(@NonNull HomeBannerTableAdapterViewHolder holder, int position) {
    // Everything below reads banners.size(), so banners must be non-null; onBindViewHolder returns
    // before calling this method when it is null. The dot layout is optional and is skipped when
    // the inflated layout lacks it.
    if (holder.recyclerView.getLayoutManager() == null) {
      HomeBannerRecyclerViewAdapter adapter = new HomeBannerRecyclerViewAdapter(context,
                                                                                R.layout
          .item_rv_home_banner,
                                                                                new HomeBannerRecyclerViewAdapter
                                                                                    .BannerClickListener() {
        @Override
        public void onItemClick(ContentBean meta, int position) {
          if (clickListener != null) {
            // The inner adapter reports a 0-based index into banners. It is sent as the 1-based
            // column position + 1, with row 1 and the "Banner" label.
            clickListener.onContentClick(meta, "Banner", 1, position + 1, false, false);
          }
        }
      });

      holder.recyclerView.setLayoutManager(new LinearLayoutManager(holder.recyclerView.getContext(),
                                                                   LinearLayoutManager.HORIZONTAL,
                                                                   false) {
        @Override
        public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
          RecyclerView.LayoutParams params = super.generateLayoutParams(c, attrs);
          // Each card is 62.2% of the screen width on tablets and 85% otherwise, with a 16:9
          // height. For a width of 1080 that gives 918 wide and 9 * 918 / 16 = 516 high after
          // integer division.
          final int width = (int) (scale * (DeviceUtils2.isTablet() ? 0.622 : 0.85));
          params.width = width;
          params.height = 9 * width / 16;
          return params;
        }
      });
      holder.recyclerView.setAdapter(adapter);

      adapter.setNewData(banners);

      if (holder.recyclerView instanceof com.lorvorio.hbo.widget.tabletbanner
          .BannerRecyclerView && banners.size() > 1) {
        // Starts near position 1000 on a multiple of the banner count, so the first card maps to
        // banners[0] under the inner adapter's modulo and there is room to scroll backward. For 3
        // banners, 1000 % 3 = 1, giving 999. With a single banner the inner adapter has only one
        // item, so this setup is skipped.
        holder.bannerHelper.setFirstItemPosition(1000 - 1000 % banners.size());
        holder.bannerHelper.attachToRecyclerView((BannerRecyclerView)
                                                                holder.recyclerView);
        holder.bannerHelper.setCardWidth((int) (scale * (DeviceUtils2.isTablet() ? 0.622 : 0.85)));
      }

      if (holder.dotLayout != null) {
        holder.dotLayout.attachToRecyclerView(holder.recyclerView, banners.size());
        if (banners.size() > 1) {
          holder.dotLayout.setVisibility(View.VISIBLE);
        } else {
          holder.dotLayout.setVisibility(View.GONE);
        }
      }
      // Records how many banners were wired into the helper and the dots, so later binds redo that
      // wiring only when the count changes.
      holder.boundCount = banners.size();
    } else {
      // Reuses the adapter installed on the first bind; the cast relies on that bind having set a
      // HomeBannerRecyclerViewAdapter.
      HomeBannerRecyclerViewAdapter adapter = (HomeBannerRecyclerViewAdapter) holder
          .recyclerView.getAdapter();
      adapter.setNewData(banners);

      // When the count changes, the start position moves to a new multiple of the size so that
      // index 0 still lines up with banners[0], and the dots are resized. With the same count,
      // this wiring is left as it is.
      if (banners.size() != holder.boundCount) {
        if (holder.recyclerView instanceof BannerRecyclerView && banners.size() > 1) {
          holder.bannerHelper.setFirstItemPosition(1000 - 1000 % banners.size());
          holder.bannerHelper.attachToRecyclerView((BannerRecyclerView) holder.recyclerView);
          holder.bannerHelper.setCardWidth((int) (scale * (DeviceUtils2.isTablet() ? 0.622 : 0.85)));
        }
        if (holder.dotLayout != null) {
          holder.dotLayout.attachToRecyclerView(holder.recyclerView, banners.size());
          holder.dotLayout.setVisibility(banners.size() > 1 ? View.VISIBLE : View.GONE);
        }
        holder.boundCount = banners.size();
      }

      // 如果是横向展示（bannerrecyclerview） 横向滚一个像素
      if (DeviceUtils2.isTablet() || forceBanner) {
        holder.recyclerView.scrollBy(1, 0);
      }
    }
  }

  // 整屏宽、按页滑动的 banner
  protected void bindPagerBanner(@NonNull HomeBannerTableAdapterViewHolder holder, int position) {
    if (holder.recyclerView.getLayoutManager() == null) {
      DisplayMetrics metrics = new DisplayMetrics();
      WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
      wm.getDefaultDisplay().getMetrics(metrics);
      holder.recyclerView.setLayoutManager(new LinearLayoutManager(context,
                                                                   LinearLayoutManager
                                                                       .HORIZONTAL,
                                                                   false) {
        @Override
        public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
          RecyclerView.LayoutParams params = super.generateLayoutParams(c, attrs);
          // The page width is the full pixel width from the display metrics read above rather than
          // scale, so a 1080-pixel display gives pages 1080 wide and 607 high.
          final int width = (int) (metrics.widthPixels / 1.0f);
          params.width = width;
          params.height = 9 * width / 16;
          return params;
        }
      });

      PagerSnapHelper snapHelper = new PagerSnapHelper();
      snapHelper.attachToRecyclerView(holder.recyclerView);

      HomeBannerRecyclerViewAdapter adapter = new HomeBannerRecyclerViewAdapter(context,
                                                                                R.layout
          .item_rv_home_banner,
                                                                                new HomeBannerRecyclerViewAdapter
                                                                                    .BannerClickListener() {
        @Override
        public void onItemClick(ContentBean meta, int position) {
          if (clickListener != null) {
            clickListener.onContentClick(meta, "Banner", 1, position + 1, false, false);
          }
        }
      });
      holder.recyclerView.setAdapter(adapter);
      adapter.setNewData(banners);

      if (holder.dotLayout != null) {
        holder.dotLayout.attachToRecyclerView(holder.recyclerView, banners.size());
        if (banners.size() > 1) {
          // Starts mid-range on a multiple of the banner count so index 0 shows first and the user
          // can swipe either way. Integer.MAX_VALUE / 2 is 1073741823, and for 4 banners
          // 1073741823 % 4 = 3, giving 1073741820. This jump sits inside the dot-layout check, so
          // a layout without the dot view starts at position 0.
          final int offset = Integer.MAX_VALUE / 2;
          holder.recyclerView.scrollToPosition(offset - offset % banners.size());
          holder.dotLayout.setVisibility(View.VISIBLE);
        } else {
          holder.dotLayout.setVisibility(View.GONE);
        }
      }

      bound = true;
    } else {
      HomeBannerRecyclerViewAdapter adapter = (HomeBannerRecyclerViewAdapter) holder
          .recyclerView.getAdapter();
      // Unlike the cover-flow path, this path keeps no boundCount, so the dots are re-attached on
      // every rebind.
      adapter.setNewData(banners);
      if (holder.dotLayout != null) {
        holder.dotLayout.attachToRecyclerView(holder.recyclerView, banners.size());
        holder.dotLayout.setVisibility(banners.size() > 1 ? View.VISIBLE : View.GONE);
      }
      if (DeviceUtils2.isTablet() || forceBanner) {
        holder.recyclerView.smoothScrollBy(1, 0);
      }
    }
  }

  @NonNull
  @Override
  public HomeBannerDelegateAdapter.HomeBannerTableAdapterViewHolder onCreateViewHolder
      (@NonNull ViewGroup parent, int viewType) {
    // The layout is picked from forceBanner at creation time, and recycled holders keep it even if
    // forceBanner changes later.
    return new HomeBannerTableAdapterViewHolder(LayoutInflater.from(parent.getContext())
                                      .inflate(forceBanner ? R.layout
                                                   .item_home_banner_force_bannerrecyclerview : R
                                                   .layout
                                                   .item_home_banner,
                                               parent, false));
  }

  @Override
  public void onBindViewHolder(@NonNull HomeBannerTableAdapterViewHolder holder, int position) {
    ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
    // Row height is the screen width times 0.65 on tablets, 0.88 when forced or 1 otherwise, then
    // times 9/16, and 0 when hidden; a 1080-wide phone gets 607. It is applied before the null
    // check, so hiding works even without banner data.
    layoutParams.height = visible
        ? (int) (scale * (DeviceUtils2.isTablet() ? 0.65 : forceBanner ? 0.88 : 1) * 9.0 / 16) : 0;
    holder.itemView.setLayoutParams(layoutParams);

    if (banners == null) {
      return;
    }

    // 两种 banner 布局：
    // 1. CoverFlow banner（平板或强制 BannerRecyclerView）
    // 2. Pager banner（整屏宽，PagerSnapHelper 翻页）
    if (DeviceUtils2.isTablet() || forceBanner) {
      bindCoverFlow(holder, position);
    } else {
      bindPagerBanner(holder, position);
    }
  }

  @Override
  public void onBindViewHolder(@NonNull HomeBannerTableAdapterViewHolder holder, int position,
                               @NonNull List<Object> payloads) {
    // An empty payload list means a full bind: the height is refreshed and the superclass's
    // payload bind takes over.
    if (payloads.size() == 0) {
      ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
      layoutParams.height = visible
          ? (int) (scale * (DeviceUtils2.isTablet() ? 0.65 : forceBanner ? 0.88 : 1) * 9.0 / 16) : 0;
      holder.itemView.setLayoutParams(layoutParams);
      super.onBindViewHolder(holder, position, payloads);
    } else {
      // Integer payloads are handled in order, and other payload types and unknown values are
      // ignored. A payload of 2415 reruns the full bind and 1653 scrolls forward by the first
      // child's width. A payload of 6521 does the same only when the list is idle and has
      // children, so it does not start a second scroll while one is running.
      for (Object obj : payloads) {
        if (obj instanceof Integer) {
          int flags = (int) obj;
          switch (flags) {
            case 2415:
              onBindViewHolder(holder, position);
              break;
            case 1653:
              if (holder.recyclerView.getChildCount() > 0) {
                holder.recyclerView.smoothScrollBy(holder.recyclerView.getChildAt(0).getWidth(), 0);
              }
              break;
            case 6521:
              if (holder.recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE
                  || holder.recyclerView.getChildCount() <= 0) {
                break;
              }
              holder.recyclerView.smoothScrollBy(holder.recyclerView.getChildAt(0).getWidth(), 0);
              break;
            default:
              break;
          }
        }
      }
    }
  }

  /**
   * The holder is an inner class rather than static because it reads forceBanner from the adapter
   * to size the dots. The dot view may be missing, but recycler_cover_flow must exist in both
   * inflatable layouts.
   */
  public class HomeBannerTableAdapterViewHolder extends RecyclerView.ViewHolder {
    RecyclerView recyclerView;
    BannerDotLayout dotLayout;
    DetailSection bannerHelper = new DetailSection();
    int boundCount;

    public HomeBannerTableAdapterViewHolder(@NonNull View itemView) {
      super(itemView);

      dotLayout = itemView.findViewById(R.id.banner_dot_layout);
      if (DeviceUtils2.isTablet() || forceBanner) {
        if (dotLayout != null) {
          dotLayout.setDotSize(8);
          dotLayout.setDotMargin(12);
        }
      }

      recyclerView = itemView.findViewById(R.id.recycler_cover_flow);

      recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
          // Impressions are refreshed only when a swipe settles, not on every scroll frame.
          if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            ScrollImpressionTracker.scheduleRefresh();
          }
        }
      });
      // Disabling nested scrolling keeps this horizontal list from passing its scroll to a
      // nested-scrolling parent.
      recyclerView.setNestedScrollingEnabled(false);
    }
  }
}
