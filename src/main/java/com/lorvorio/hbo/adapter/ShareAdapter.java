/*
 * Lists the share targets held in an ArrayMap from display name to icon resource, one row per
 * entry, and reports the tapped entry's name to OnShareListener. Row order follows ArrayMap index
 * order, which sorts by key hash rather than insertion order. Names and icons are therefore always
 * read by index, with keyAt and valueAt.
 */
package com.lorvorio.hbo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import hk.hbo.hbogo.R;

public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ShareViewHolder> {
    private ArrayMap<String, Integer> shareIcons;
    private OnShareListener listener;

    public ShareAdapter(OnShareListener onShareListener) {
        this.listener = onShareListener;
        shareIcons = new ArrayMap<>();
        shareIcons.put("Facebook", R.mipmap.share_facebook);
        shareIcons.put("Twitter", R.mipmap.share_twitter);
    }

    @Override
    public ShareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShareViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_share, parent, false));
    }

    /**
     * The map never changes after construction, so the position captured at bind time always
     * indexes the same entry.
     */
    private void onItemClicked(int position, View view) {
        listener.onShareSelected(shareIcons.keyAt(position));
    }

    @Override
    public void onBindViewHolder(ShareViewHolder holder, int position) {
        holder.iconImage.setImageResource(shareIcons.valueAt(position));
        holder.nameText.setText(shareIcons.keyAt(position));
        // Without a listener the rows get no click handler, so onItemClicked never runs with a
        // null listener.
        if (this.listener != null) {
            holder.itemView.setOnClickListener(view -> {
                onItemClicked(position, view);
            });
        }
    }

    @Override
    public int getItemCount() {
        return shareIcons.size();
    }

    class ShareViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconImage;
        private TextView nameText;

        public ShareViewHolder(View itemView) {
            super(itemView);
            iconImage = itemView.findViewById(R.id.iv_item_share);
            nameText = itemView.findViewById(R.id.tv_item_share);
        }
    }

    /**
     * Receives a map key as the display name, for example "Facebook" or "Twitter".
     */
    public interface OnShareListener {
        void onShareSelected(String name);
    }
}
