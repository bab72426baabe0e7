/*
 * Builds a fixed action menu for a continue-watching popup at construction time and renders each
 * action as a row with a label, an icon and a separator line. Which rows exist depends on the
 * constructor flags and on whether a session token is stored, so positions shift: with a
 * play-from-beginning row and a token but no remove row, the list is beginning, more info, add to
 * my list, and the my-list row sits at index 2. Clicks are dispatched by the row's text resource
 * to the PopMenuListener. setAdded flips the my-list row between its add and added look by posting
 * a partial change for that single row.
 */
package com.lorvorio.hbo.adapter.home;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvorio.hbo.common.MyApplication;

import hk.hbo.hbogo.R;

import java.util.ArrayList;
import java.util.List;

import app.util.SharedPrefs;
import app.util.StringUtils;

/**
 * items, myListIndex and added are read together in both bind methods: the row at myListIndex
 * takes its text and icon from added instead of from its own MenuItem2.
 */
public class ContinueWatchPopMenuAdapter extends RecyclerView.Adapter<ContinueWatchPopMenuAdapter.PopMenuViewHolder> {
    private PopMenuListener listener;
    private boolean added;
    /**
     * The scan at the end of the constructor overwrites this with the actual position of the
     * my-list row. It stays -1 when there is no my-list row.
     */
    private int myListIndex = -1;

    private ArrayList<MenuItem2> items = new ArrayList<>();

    public ContinueWatchPopMenuAdapter(boolean hasBeginning, boolean fromOriginals, PopMenuListener listener) {

        if (hasBeginning) {
            items.add(new MenuItem2(R.string.play_from_beginning, R.mipmap.continue_pop_beginning));
        }
        items.add(new MenuItem2(R.string.more_info_tv, R.mipmap.continue_pop_moreinfo));

        //登录才能加入
        String token = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "session_token", "");
        // A missing preference falls back to the empty default, which hides the add row just like
        // a stored empty token.
        if (!TextUtils.isEmpty(token)) {
            items.add(new MenuItem2(R.string.add_to_my_list, R.mipmap.continue_pop_mylist));
        }
        if (fromOriginals) {
            items.add(new MenuItem2(R.string.remove_from_row, R.mipmap.continue_pop_remove));
        }

        this.listener = listener;

        // Finds the my-list row by its text resource rather than by counting the optional rows, so
        // the index stays correct for every flag combination; the first match wins.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getTextRes() == R.string.add_to_my_list) {
                myListIndex = i;
                break;
            }
        }
    }

    /**
     * Returns the last value given to setAdded, or false before any call.
     */
    public boolean isAdded() {
        return added;
    }

    @Override
    public void onBindViewHolder(@NonNull ContinueWatchPopMenuAdapter.PopMenuViewHolder holder, @SuppressLint("RecyclerView") int position) {
        MenuItem2 item = items.get(position);
        String name = MyApplication.getAppContext().getString(item.getTextRes());
        // The label is capitalized through StringUtils, but the my-list branch below overwrites it
        // with the raw resource text.
        holder.textView.setText(StringUtils.capitalize(name));

        if (position == myListIndex) {
            holder.textView.setText(added ? R.string.added_to_my_list : R.string.add_to_my_list);
            holder.icon.setImageResource(added ? R.mipmap.continue_pop_mylist_2 : R.mipmap.continue_pop_mylist);
        } else {
            holder.icon.setImageResource(item.getIconRes());
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text resource is the row's identity. Any resource not named in a case falls
                // to default and starts playback from the beginning, and here that can only be the
                // play-from-beginning row.
                switch (item.getTextRes()) {
                    default: {
                        listener.onPlayFromBeginning();
                        break;
                    }
                    case R.string.more_info_tv: {
                        listener.onMoreInfo();
                        break;
                    }
                    case R.string.add_to_my_list: {
                        listener.onAddToMyList();
                        break;
                    }
                    case R.string.remove_from_row: {
                        listener.onRemoveFromRow();
                        break;
                    }
                }
            }
        });

        //最后一个隐藏底部横线
        holder.bottomLine.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onBindViewHolder(@NonNull ContinueWatchPopMenuAdapter.PopMenuViewHolder holder, int position, @NonNull List<Object> payloads) {
        // The base implementation runs the full two-argument bind, so the text, icon, click
        // handler and separator are all reset before the payloads are examined.
        super.onBindViewHolder(holder, position, payloads);
        if (payloads.size() != 0) {
            for (Object payload : payloads) {
                if (position == myListIndex) {
                    // The Boolean payload only signals the change: text and icon are read from the
                    // current added field, so if several payloads were merged, the latest setAdded
                    // value is what is shown.
                    if (payload instanceof Boolean) {
                        holder.textView.setText(added ? R.string.added_to_my_list : R.string.add_to_my_list);
                        holder.icon.setImageResource(added ? R.mipmap.continue_pop_mylist_2 : R.mipmap.continue_pop_mylist);
                    }
                }
            }
        }
    }

    @NonNull
    @Override
    public ContinueWatchPopMenuAdapter.PopMenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ContinueWatchPopMenuAdapter.PopMenuViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_continuewatch_pop_menu, parent, false));
    }

    public void setAdded(boolean added) {
        // The flag is stored even when there is no my-list row. The partial update is posted only
        // when that row exists, and the flag travels as the payload that the three-argument bind
        // checks for.
        this.added = added;
        if (myListIndex >= 0) {
            notifyItemChanged(myListIndex, added);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class PopMenuViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        private View iconLayout;
        private ImageView icon;
        private View bottomLine;

        public PopMenuViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.item_pop_menu_tv);
            iconLayout = itemView.findViewById(R.id.item_pop_menu_icon_layout);
            icon = itemView.findViewById(R.id.item_pop_menu_icon);
            bottomLine = itemView.findViewById(R.id.item_pop_menu_bottom_line);
        }
    }

    /**
     * Pairs a text resource with an icon resource. The text resource also serves as the key for
     * click dispatch and for locating the my-list row.
     */
    class MenuItem2 {
        private int textRes;
        private int iconRes;

        public MenuItem2(int textRes, int iconRes) {
            this.textRes = textRes;
            this.iconRes = iconRes;
        }

        public int getIconRes() {
            return iconRes;
        }

        public int getTextRes() {
            return textRes;
        }
    }

    public interface PopMenuListener {
        //从头播放
        void onPlayFromBeginning();

        //More Info
        void onMoreInfo();

        //移除
        void onRemoveFromRow();

        //加入List
        void onAddToMyList();
    }

}
