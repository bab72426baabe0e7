/*
 * Shows the watch list in a grid in reverse list order by mapping each adapter position to the
 * mirrored list index. In normal mode a tap records the tapped row and column for explore tracking
 * and passes the item to the listener. In selection mode a tap toggles a check mark and reports
 * the current selection. Selections are kept in a TreeMap keyed by data index, so reported lists
 * are ordered by that index; setSelectionMode resets them and can select everything. Each item's
 * over-tags are drawn as small label views created anew on every bind.
 */
package com.lorvorio.hbo.adapter.more;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.lorvorio.hbo.analytics.eventAction.ExploreEventAction;
import com.lorvorio.hbo.bean.response.WatchListBean;

import hk.hbo.hbogo.R;

import app.api.GeogModel;
import app.api.ScrollImpressionTracker;
import app.util.DeviceUtils2;
import app.util.ImageLoadUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class MyListAdapter extends RecyclerView.Adapter<MyListAdapter.MyListViewHolder> {

    private List<WatchListBean> items = new ArrayList<>();
    private boolean selectionMode;
    private OnWatchListActionListener listener;
    /**
     * Keyed by data index rather than adapter position, so each entry stays tied to its item;
     * TreeMap keeps the values sorted by that index.
     */
    private TreeMap<Integer, WatchListBean> selectedItems = new TreeMap<>();

    /**
     * Returns a new list, so callers cannot change the selection through it.
     */
    public List<WatchListBean> getSelectedItems() {
        return new ArrayList<>(selectedItems.values());
    }

    public List<WatchListBean> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(@NonNull MyListViewHolder holder, @SuppressLint("RecyclerView") int position) {

        // Reverses the order: with 5 items, position 0 shows items.get(4) and position 4 shows
        // items.get(0).
        final int dataIndex = items.size() - 1 - position;    // 倒序显示数据
        // The check state is restored from selectedItems because holders are recycled between
        // items.
        holder.checkBox.setSelected(selectedItems.get(dataIndex) != null);
        final WatchListBean item = items.get(dataIndex);
        if (holder.titleView != null) {
            holder.titleView.setText(item.getMedia().getEpisodeTitle());
        }
        ImageLoadUtils.loadImage(holder.imageView, -1, item.getMedia().getImagePortrait(), new CenterCrop());
        if (selectionMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View view) {
                    // The checkbox's selected state drives the toggle, and the map is then updated
                    // to match it.
                    holder.checkBox.setSelected(!holder.checkBox.isSelected());
                    if (holder.checkBox.isSelected()) {
                        selectedItems.put(dataIndex, item);
                    } else {
                        selectedItems.remove(dataIndex);
                    }

                    listener.onSelectionChanged(new ArrayList<>(selectedItems.values()));
                }
            });
        } else {
            holder.checkBox.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {

                        // Uses the displayed position, not the data index. Row and column come
                        // from the parent grid's span count when it has one, and otherwise from 8
                        // on tablets and 3 elsewhere. For example, span 3 and position 7 give row
                        // 3, column 2, both counted from 1.
                        int spanCount = 0;
                        boolean isGridLayout = (view.getParent() instanceof RecyclerView) && (((RecyclerView) view.getParent()).getLayoutManager() instanceof GridLayoutManager);
                        if (isGridLayout) {
                            spanCount = ((GridLayoutManager) ((RecyclerView) view.getParent()).getLayoutManager()).getSpanCount();
                        }
                        if (spanCount == 0) {
                            spanCount = DeviceUtils2.isTablet() ? 8 : 3;
                        }
                        ExploreEventAction.ExploreTracking.setPosition(position / spanCount + 1, position % spanCount + 1);
                        listener.onItemClick(item);
                    }
                }
            });
        }

        final List<String> overTags = item.getOverTags();
        if (holder.tagContainer != null) {
            Context context = holder.tagContainer.getContext();
            // Tags are rebuilt on every bind because the container may still hold views from a
            // previous item.
            holder.tagContainer.removeAllViews();
            if (overTags != null && overTags.size() > 0) {
                for (String tagName : overTags) {
                    final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    TextView tagItem = new TextView(context);
                    // These params are replaced by lp when the view is added, so lp's 6-pixel
                    // bottom margin is the one that applies.
                    tagItem.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    tagItem.setText(tagName);
                    if (DeviceUtils2.isTablet()) {
                        tagItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    } else {
                        tagItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.5f);
                    }

                    tagItem.setGravity(Gravity.CENTER_VERTICAL);
                    tagItem.setBackgroundResource(R.drawable.home_flag);
                    // The horizontal padding of 10 dp and bottom padding of 2 dp are converted to
                    // pixels for the current device.
                    tagItem.setPadding(DeviceUtils2.dp2px(context, 10), 0, DeviceUtils2.dp2px(context, 10),
                            DeviceUtils2.dp2px(context, 2));
                    lp.setMargins(0, 0, 0, 6);
                    holder.tagContainer.addView(tagItem, lp);
                }
            }
        }
    }

    @NonNull
    @Override
    public MyListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout is chosen by GeogModel.isSpecialRegion(). titleView and tagContainer are
        // null-checked at bind time, so either layout may leave them out.
        return new MyListViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(GeogModel.isSpecialRegion() ? R.layout.item_my_list_cn : R.layout.item_my_list, parent, false));
    }

    /**
     * Clears the selection first; with isSelectAll, every data index is added. All rows are then
     * redrawn, and the listener receives the new selection even when it is empty.
     */
    public void setSelectionMode(boolean isEdit, boolean isSelectAll) {
        selectedItems.clear();
        if (isSelectAll) {
            for (int i = 0; i < items.size(); i++) {
                int dataIndex = items.size() - 1 - i;
                selectedItems.put(dataIndex, items.get(dataIndex));
            }
        }
        this.selectionMode = isEdit;
        notifyDataSetChanged();
        if (listener != null) {
            listener.onSelectionChanged(new ArrayList<>(selectedItems.values()));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items != null ? items.size() : 0;
    }

    public void setListener(OnWatchListActionListener listener) {
        this.listener = listener;
    }

    public void setItems(List<WatchListBean> items) {
        // Keeps the caller's list itself rather than a copy, redraws all rows, and then asks
        // ScrollImpressionTracker to schedule a refresh.
        this.items = items;
        notifyDataSetChanged();
        ScrollImpressionTracker.scheduleRefresh();
    }

    public class MyListViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        ImageView deleteButton;
        TextView titleView;
        LinearLayout tagContainer;
        ImageView checkBox;

        public MyListViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            deleteButton = itemView.findViewById(R.id.iv_delete);
            titleView = itemView.findViewById(R.id.tv_item_bottom_title);
            tagContainer = itemView.findViewById(R.id.container_ll);
            checkBox = itemView.findViewById(R.id.right_top_checkbox);
        }
    }

    public interface OnWatchListActionListener {
        void onItemClick(WatchListBean item);
        void onSelectionChanged(List<WatchListBean> selectedItems);
    }
}
