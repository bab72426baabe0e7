/*
 * Shows recommended content as a single row in a vlayout delegate list; the row's holder hosts a
 * nested RecyclerView whose RecommendAdapter shows the items. setRecommendList copies the incoming
 * list into this adapter's data and posts payload 3 on position 0, which the payload bind turns
 * into a full bind that hands the data to the nested adapter. Tablets get a vertical grid of 3 or
 * 4 columns; other devices get a horizontal strip sized from the screen width. When the nested
 * list stops scrolling, ScrollImpressionTracker is asked to refresh.
 */
package com.lorvorio.hbo.adapter.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.widget.RightDecoration;
import com.lorvorio.hbo.widget.SpaceItemDecoration;

import hk.hbo.hbogo.R;

import app.api.GeogModel;
import app.api.ScrollImpressionTracker;
import app.util.DeviceUtils2;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import java.util.ArrayList;
import java.util.List;

public class DetailRecommendAdapter extends SeriesDelegateAdapter<DetailRecommendAdapter.RecommendHolder> {
  private Context context;
  /**
   * Picks 4 grid columns instead of 3 on tablets; it has no effect on the horizontal phone layout.
   */
  private boolean useFourColumns;
  private List<ContentBean> data = new ArrayList<>();
  /**
   * Read only when a holder is built, so it must be set before the row's holder is created to
   * reach the nested adapter.
   */
  private BaseQuickAdapter.OnItemChildClickListener onItemChildClickListener;

  public DetailRecommendAdapter(Context context, boolean useFourColumns) {
    super();
    this.context = context;
    this.useFourColumns = useFourColumns;
  }

  @Override
  public LayoutHelper onCreateLayoutHelper() {
    return new LinearLayoutHelper();
  }

  @Override
  public int getItemCount() {
    // The whole recommendation block is one row; the individual items live in the nested list.
    return 1;
  }

  @Override
  public int getItemViewType(int position) {
    return 9;
  }

  @Override
  public void onBindViewHolder(@NonNull RecommendHolder holder, int position) {
    holder.adapter.setNewData(data);
  }

  @Override
  public void onBindViewHolder(@NonNull RecommendHolder holder, int position,
                               @NonNull List<Object> payloads) {
    super.onBindViewHolder(holder, position, payloads);

    // Without payloads nothing beyond the super call happens here.
    if (payloads.size() == 0) return;

    // Only payload 3, as posted by setRecommendList, rebinds; each 3 in the list rebinds again and
    // other payloads are ignored.
    for (Object payload : payloads) {
      if (payload instanceof Integer && ((int) payload) == 3) {
        onBindViewHolder(holder, position);
      }
    }

  }

  @Override
  public RecommendHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
    return new RecommendHolder(LayoutInflater.from(context).inflate(R.layout.item_recommend, parent, false));
  }

  public void setRecommendList(List<ContentBean> list) {
    // A null or empty list keeps the previous data and only calls setExpanded(false); no change is
    // posted.
    if (list == null || list.size() <= 0) {
      setExpanded(false);
    } else {
      data.clear();
      data.addAll(list);
      setExpanded(true);
      notifyItemChanged(0, 3);
    }
  }

  public void setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener onItemChildClickListener) {
    this.onItemChildClickListener = onItemChildClickListener;
  }

  class RecommendHolder extends RecyclerView.ViewHolder {

    RecyclerView recyclerView;

    RecommendAdapter adapter;


    RecommendHolder(@NonNull View view) {
      super(view);
      recyclerView = (RecyclerView) view.findViewById(R.id.rv);

      LinearLayoutManager linearLayoutManager;
      RecyclerView.ItemDecoration itemDecoration;

      // Filled once from the default display when the holder is built; if the window service is
      // unavailable its width stays 0.
      final DisplayMetrics displayMetrics = new DisplayMetrics();
      final WindowManager wm =
          (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
      if (wm != null) wm.getDefaultDisplay().getMetrics(displayMetrics);

      // Both branches fit the LinearLayoutManager variable because GridLayoutManager extends it.
      if (DeviceUtils2.isTablet()) {
        final int spanCount = useFourColumns ? 4 : 3;
        linearLayoutManager = new GridLayoutManager(context, spanCount, GridLayoutManager.VERTICAL, false);
        itemDecoration = new SpaceItemDecoration(DeviceUtils2.dp2px(context, 11), GridLayoutManager.VERTICAL);
      } else {
        itemDecoration = new RightDecoration(DeviceUtils2.dp2px(context, 9));
        linearLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {
          @Override
          public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
            RecyclerView.LayoutParams lp = super.generateLayoutParams(c, attrs);
            // Items are the screen width divided by 3.9, so about 3.9 show at once; e.g. 1080 px
            // gives (int)(1080 / 3.9) = 276 px.
            int width = (int) (displayMetrics.widthPixels / 3.9f);
            lp.width = width;
            return lp;
          }
        };
      }

      // The item layout is chosen once per holder from GeogModel.isSpecialRegion().
      int recommendVodItemRes = GeogModel.isSpecialRegion() ? R.layout.item_vod_recommend_cn
          : R.layout.item_vod_recommend;
      adapter = new RecommendAdapter(recommendVodItemRes);
      adapter.setOnItemChildClickListener(onItemChildClickListener);
      recyclerView.setLayoutManager(linearLayoutManager);
      recyclerView.addItemDecoration(itemDecoration);
      recyclerView.setAdapter(adapter);
      recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
          //滑动停止后触发
          if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            ScrollImpressionTracker.scheduleRefresh();
          }
        }
      });
    }
  }

}
