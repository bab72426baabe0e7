// Stand-in for vlayout's com.alibaba.android.vlayout.DelegateAdapter (the served vlayout is built
// on android.support RecyclerView). Shows its sub-adapters one after another in one RecyclerView:
// routes positions and view types to them, forwards their change notifications with the right
// offset, and hands each one's LayoutHelper to the VirtualLayoutManager.
package com.alibaba.android.vlayout;

import android.util.Pair;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DelegateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** A section of the list; onCreateLayoutHelper says how its items are laid out. */
    public abstract static class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
        public abstract LayoutHelper onCreateLayoutHelper();
    }

    private final VirtualLayoutManager layoutManager;
    // true: sub-adapters share one view type space; false: each (sub-adapter, type) gets its own.
    private final boolean hasConsistItemType;
    private final List<Pair<AdapterDataObserver, Adapter>> adapters = new ArrayList<>();
    private final List<LayoutHelper> helpers = new ArrayList<>();
    private final Map<Object, Integer> typeIds = new HashMap<>();
    private final List<Pair<Adapter, Integer>> types = new ArrayList<>(); // indexed by our view type

    public DelegateAdapter(VirtualLayoutManager layoutManager, boolean hasConsistItemType) {
        this.layoutManager = layoutManager;
        this.hasConsistItemType = hasConsistItemType;
        layoutManager.setDelegateAdapter(this);
    }

    @SuppressWarnings("unchecked")
    public void setAdapters(@Nullable List<Adapter> list) {
        for (Pair<AdapterDataObserver, Adapter> pair : adapters) {
            pair.second.unregisterAdapterDataObserver(pair.first);
        }
        adapters.clear();
        helpers.clear();
        if (list != null) {
            for (Adapter adapter : list) {
                AdapterDataObserver observer = new AdapterDataObserver(adapters.size());
                adapter.registerAdapterDataObserver(observer);
                adapters.add(Pair.create(observer, adapter));
                helpers.add(adapter.onCreateLayoutHelper());
            }
        }
        layoutManager.setLayoutHelpers(helpers);
        notifyDataSetChanged();
    }

    /** The sub-adapter (second) showing the given list position, or null if there is none. */
    @Nullable
    public Pair<AdapterDataObserver, Adapter> findAdapterByPosition(int position) {
        int index = indexOf(position);
        return index < 0 ? null : adapters.get(index);
    }

    /** The given list position as a position inside its sub-adapter. */
    public int findOffsetPosition(int position) {
        int index = indexOf(position);
        return index < 0 ? -1 : position - startOf(index);
    }

    LayoutHelper findLayoutHelperByPosition(int position) {
        int index = indexOf(position);
        return index < 0 ? null : helpers.get(index);
    }

    private int indexOf(int position) {
        if (position < 0) return -1;
        for (int i = 0, start = 0; i < adapters.size(); i++) {
            start += adapters.get(i).second.getItemCount();
            if (position < start) return i;
        }
        return -1;
    }

    private int startOf(int index) {
        int start = 0;
        for (int i = 0; i < index; i++) start += adapters.get(i).second.getItemCount();
        return start;
    }

    @Override
    public int getItemCount() {
        return startOf(adapters.size());
    }

    @Override
    public int getItemViewType(int position) {
        Adapter adapter = findAdapterByPosition(position).second;
        int subType = adapter.getItemViewType(findOffsetPosition(position));
        // Even when hasConsistItemType is true, this stub returns a new type id counted from 0
        // rather than the sub-adapter's own view type, which vlayout returns unchanged in that
        // mode; onCreateViewHolder maps the id back through types.
        Object key = hasConsistItemType ? subType : Pair.create(adapter, subType);
        Integer type = typeIds.get(key);
        if (type == null) {
            type = types.size();
            typeIds.put(key, type);
            types.add(Pair.create(adapter, subType));
        }
        return type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Pair<Adapter, Integer> owner = types.get(viewType);
        return owner.first.onCreateViewHolder(parent, owner.second);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A position that no sub-adapter covers throws a NullPointerException here, while vlayout
        // skips the bind. This stub also never calls the sub-adapter's onBindViewHolderWithOffset,
        // which vlayout calls after onBindViewHolder.
        findAdapterByPosition(position).second.onBindViewHolder(holder, findOffsetPosition(position));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        findAdapterByPosition(position).second.onBindViewHolder(holder, findOffsetPosition(position), payloads);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        types.get(holder.getItemViewType()).first.onViewRecycled(holder);
    }

    /** Forwards one sub-adapter's change notifications, shifted to its place in the whole list. */
    public class AdapterDataObserver extends RecyclerView.AdapterDataObserver {
        private final int index;

        AdapterDataObserver(int index) {
            this.index = index;
        }

        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(startOf(index) + positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
            notifyItemRangeChanged(startOf(index) + positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(startOf(index) + positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(startOf(index) + positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // RecyclerView moves one item at a time.
            notifyItemMoved(startOf(index) + fromPosition, startOf(index) + toPosition);
        }
    }
}
