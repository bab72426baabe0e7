/*
 * Renders one row holding a nested grid of content posters inside a vlayout delegate list, with 8
 * columns on tablets and 3 on phones. On its first bind the row sets up the inner RecyclerView
 * once: the layout manager, the spacing and a VodImageAdapter with a click handler. Later binds
 * only push the current contents list into that adapter. A tapped poster is turned into a 1-based
 * row and column and sent to the ItemClickCallback. A payload bind can collapse the row to height
 * 0 or force a full rebind, and the visible flag it sets is reapplied on later plain binds.
 */
package com.lorvorio.hbo.adapter.vod;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvorio.hbo.adapter.home.HomeBaseAdapter;
import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.widget.TopLeftDecoration;

import hk.hbo.hbogo.R;

import callback.ItemClickCallback;

import app.api.GeogModel;

import app.util.DeviceUtils2;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

public class VodGenreContentListDelegateAdapter extends HomeBaseAdapter {

    private Context context3;
    private ItemClickCallback listener;
    /**
     * Once bound, this list is shared with the inner VodImageAdapter, because its setNewData keeps
     * the reference. setContents replaces it wholesale.
     */
    private List<ContentBean> contents = new ArrayList<>();

    /**
     * Starts true and only the 5432 payload changes it. Every payload-free bind applies it.
     */
    private boolean visible = true ;

    public VodGenreContentListDelegateAdapter(Context context, ItemClickCallback listener) {
        super(context);
        context3 = context;
        this.listener = listener;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public void onBindViewHolder(@NonNull HomeBaseViewHolder holder, int position) {
        RecyclerView rvMenu = holder.itemView.findViewById(R.id.rv_live_head_icon);
        // Read on every bind, but the click handler keeps the value from the bind that created the
        // adapter.
        int count = DeviceUtils2.isTablet() ? 8 : 3;
        // The layout manager and adapter are only set when missing, so a recycled row keeps its
        // grid, spacing decoration and adapter. Without this check, each bind would stack another
        // decoration.
        if (rvMenu.getLayoutManager() == null) {
            // Filled once when the layout manager is made and read by every generateLayoutParams
            // call. If no WindowManager is returned, it stays zero and every cell gets width 0.
            final DisplayMetrics metrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context3.getSystemService(Context.WINDOW_SERVICE);
            if (null != windowManager) {
                windowManager.getDefaultDisplay().getMetrics(metrics);
            }
            rvMenu.setLayoutManager(new GridLayoutManager(context3, count) {
                @Override
                public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
                    RecyclerView.LayoutParams layoutParams = super.generateLayoutParams(c, attrs);
                    // Cell width comes from the screen width. For example, a 1800 px tablet gives
                    // 1800 / 9 = 200 px, and a 1080 px phone gives 1080 / 3.5 = 308 px after
                    // truncation.
                    if (DeviceUtils2.isTablet()){
                        layoutParams.width = (int) (metrics.widthPixels / 9f);
                    }else {
                        layoutParams.width = (int) (metrics.widthPixels / 3.5f);
                    }
                    return layoutParams;
                }
            });
            if (DeviceUtils2.isTablet()){
                rvMenu.addItemDecoration(new TopLeftDecoration(DeviceUtils2.dp2px(context3, 10)));//设置格子间距
            }else {
                rvMenu.addItemDecoration(new TopLeftDecoration(DeviceUtils2.dp2px(context3, 9)));// 设置格子间距
            }
        }
        if (rvMenu.getAdapter() == null) {
            VodImageAdapter imageAdapter = new VodImageAdapter(
                    GeogModel.isSpecialRegion() ? R.layout.item_search_image_cn : R.layout.item_search_image );

            rvMenu.setAdapter(imageAdapter);
            imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (listener != null) {
                        ContentBean contentBean = (ContentBean) adapter.getData().get(position);
                        // Maps a position to a 1-based grid cell. For example, position 4 with 3
                        // columns gives row 2, column 2.
                        int row = position / count + 1;
                        int column = position % count + 1;
                        // The genre comes from the item's metadata and is null when there is none.
                        // The two trailing flags are always false here.
                        listener.onContentClick(contentBean,
                                contentBean.getMetadata() != null ? contentBean.getMetadata().getGenre() : null,
                                row,
                                column,
                                false,
                                false);
                    }
                }
            });
            imageAdapter.setNewData(contents);
        }else {
            VodImageAdapter imageAdapter = (VodImageAdapter) rvMenu.getAdapter();
            // The reused adapter only receives the current list, so it picks up any list set
            // through setContents since the last bind.
            imageAdapter.setNewData(contents);
        }
    }

    public int getContentCount(){
        // Covers setContents(null); the field itself starts as an empty list.
        if (null == contents){
            return 0;
        }
        return contents.size();
    }

    @Override
    public void onBindViewHolder(@NonNull HomeBaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // With no payload, the stored visibility is applied before the normal bind, so a recycled
        // row keeps its hidden or shown state.
        if (payloads.size() == 0) {
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            layoutParams.height = !visible ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.itemView.setLayoutParams(layoutParams);
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // Only Pair payloads are read, and any other keys are ignored. The first value must be
            // an Integer, or the cast throws.
            for (Object payload : payloads) {
                if (payload instanceof Pair) {
                    Pair pair = (Pair) payload;
                    switch ((int) pair.first) {
                        case 5432:
                            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
                            // The second value must be a Boolean. False collapses the row to
                            // height 0 instead of removing it, so the row keeps its place in the
                            // list.
                            visible = (boolean) pair.second;
                            layoutParams.height = visible ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
                            holder.itemView.setLayoutParams(layoutParams);
                            break;
                        case 1634:
                            // A full rebind, which pushes the current contents into the inner
                            // grid.
                            onBindViewHolder(holder, position);
                            break;
                    }
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A fixed view type shared by every item of this delegate.
        return 10;
    }

    @NonNull
    @Override
    public HomeBaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HomeBaseViewHolder(LayoutInflater.from(context3).inflate(R.layout.item_vod_genre_list, parent, false));
    }

    /**
     * Stores the reference and notifies nothing. The grid shows the new list on its next bind,
     * such as one carrying the 1634 payload.
     */
    public void setContents(List<ContentBean> contents) {
        this.contents = contents;
    }
}
