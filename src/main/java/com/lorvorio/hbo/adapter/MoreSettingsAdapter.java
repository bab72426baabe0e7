/*
 * Renders the More/settings menu as a RecyclerView of typed rows (header, section title, content,
 * divider, logout, version) chosen by MoreSettingsBean.getType. Each row's click is forwarded to
 * OnContentClickListener as a string resource id. setItems must be called before any rows appear;
 * it also snapshots the session token and cached profile, which pick the header's signed-in or
 * signed-out layout. On tablet layouts selectedIndex tracks the tapped content row for a marker,
 * and -1 means the My List title holds the marker instead. Content clicks also send an analytics
 * event naming the nearest preceding section title.
 */
package com.lorvorio.hbo.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvorio.hbo.adapter.more.MoreContentAdapter;
import com.lorvorio.hbo.analytics.eventAction.ClickMoreElementsEventAction;
import com.lorvorio.hbo.bean.MoreSettingsBean;
import com.lorvorio.hbo.bean.response.ProfileResp;

import hk.hbo.hbogo.R;

import app.api.GeogModel;

import java.util.List;

import app.util.SharedPrefs;
import app.util.DeviceUtils2;

public class MoreSettingsAdapter extends RecyclerView.Adapter {
    private List<MoreSettingsBean> items;
    private Context context;
    private MoreContentAdapter.OnContentClickListener listener;
    private String sessionToken;
    private ProfileResp profile;
    /**
     * Position of the marked content row on tablets; -1 means no content row is marked and the My
     * List title shows the marker.
     */
    private int selectedIndex = -1;

    public MoreSettingsAdapter(Context context, MoreContentAdapter.OnContentClickListener onContentClickListener) {
        this.context = context;
        this.listener = onContentClickListener;
    }

    /**
     * Resets the selection to -1 and rebinds every row, so the marker returns to My List; does
     * nothing without a listener.
     */
    private void onHomeClicked(View view) {
        if (listener != null) {
            listener.onContentClick(R.string.welcome_home);
            selectedIndex = -1;
            notifyDataSetChanged();
        }
    }

    private void onSignInClicked(View view) {
        if (listener != null) {
            listener.onContentClick(R.string.action_sign_in);
        }
    }

    private void onMyListClicked(View view) {
        if (listener != null) {
            listener.onContentClick(R.string.my_list);
        }
    }

    /**
     * Used by logout rows: sends the analytics event under the Others category before forwarding
     * the click.
     */
    private void onOtherClicked(int itemId, View view) {
        if (listener != null) {
            new ClickMoreElementsEventAction(context.getString(R.string.others), context.getString(itemId)).sendEvents();
            listener.onContentClick(itemId);
        }
    }

    private void onContentClicked(int position, int itemId, View view) {
        // Walks back from the clicked row to the nearest row with a non-zero image id, which is
        // its section title, and names that row in the event. Index 0 is never checked, and no
        // event is sent if no such row is found. Example: clicking position 5 under a titled row
        // at 2 checks 5, 4, 3 and 2, then reports row 2's title.
        for (int backPosition = position; backPosition > 0; --backPosition) {
            MoreSettingsBean backItem = items.get(backPosition);
            if (backItem.getImageSourceId() != 0) {
                new ClickMoreElementsEventAction(context.getString(backItem.getTitle()), context.getString(itemId)).sendEvents();
                break;
            }
        }

        if (listener != null) {
            listener.onContentClick(itemId);
            // Only tablets track the selection; on phones the click is forwarded without a rebind.
            if (DeviceUtils2.isTabletLayout()) {
                selectedIndex = position;
                notifyDataSetChanged();
            }
        }
    }

    private void onMyListItemClicked(int itemId, View view) {
        if (listener != null && R.string.my_list == itemId) {
            listener.onContentClick(itemId);
            selectedIndex = -1;
            notifyDataSetChanged();
        }
    }

    private void bindHeader(@NonNull HeaderViewHolder holder) {
        // An empty or missing token selects the signed-out header: tablets make the avatar a Home
        // link, and phones make the Sign In text a sign-in link.
        if (TextUtils.isEmpty(sessionToken)) {
            holder.noLoginContainer.setVisibility(View.VISIBLE);
            holder.loginContainer.setVisibility(View.GONE);
            if (DeviceUtils2.isTabletLayout()) {
                holder.avatarImage.setOnClickListener(view -> {
                    onHomeClicked(view);
                });
            } else {
                holder.signInText.setOnClickListener(view -> {
                    onSignInClicked(view);
                });
            }
        } else {
            holder.noLoginContainer.setVisibility(View.GONE);
            holder.loginContainer.setVisibility(View.VISIBLE);
            // profile is null when nothing was cached or the read failed in setItems; then name
            // and email are not set at all.
            if (profile != null) {
                ProfileResp.ContactMessageBean contactBean = profile.getContactMessage();
                String firstName = contactBean.getFirstName();
                String emailAddress = contactBean.getEmail();
                // An empty first name or email leaves that view's previous text untouched. With
                // firstName "Sam", the text is the hey string, a space, "Sam" and "!".
                if (!TextUtils.isEmpty(firstName)) holder.nameText.setText(context.getString(R.string.hey) + " " + firstName + "!");
                if (!TextUtils.isEmpty(emailAddress)) holder.emailText.setText(emailAddress);
            }
            holder.myListText.setOnClickListener(view -> {
                onMyListClicked(view);
            });
        }
    }

    private void bindLogoutItem(@NonNull LogoutViewHolder holder, int position) {
        MoreSettingsBean item = items.get(position);
        int titleId = item.getTitle();
        holder.logoutText.setText(titleId);
        holder.itemView.setOnClickListener(view -> {
            onOtherClicked(titleId, view);
        });
    }

    private void bindContentItem(@NonNull ContentViewHolder holder, int position) {
        MoreSettingsBean item = items.get(position);
        int titleId = item.getTitle();
        holder.contentText.setText(titleId);
        if (DeviceUtils2.isTabletLayout()) {
            // findViewById yields null when the inflated layout has no iv_point, so the marker is
            // only touched when it exists.
            if (holder.pointImage != null) {
                if (selectedIndex == position) {
                    holder.pointImage.setVisibility(View.VISIBLE);
                } else {
                    holder.pointImage.setVisibility(View.GONE);
                }
            }
        }
        // The lambda keeps the position from bind time; it stays current because every selection
        // or data change rebinds all rows through notifyDataSetChanged.
        holder.itemView.setOnClickListener(view -> {
            onContentClicked(position, titleId, view);
        });
    }

    private void bindTitleItem(@NonNull TitleViewHolder holder, int position) {
        MoreSettingsBean item = items.get(position);
        int imageId = item.getImageSourceId();
        // A zero image id leaves the icon as inflated; the same non-zero test identifies title
        // rows for the backward walk in onContentClicked.
        if (imageId != 0) {
            holder.iconImage.setImageResource(imageId);
        }
        int titleId = item.getTitle();
        holder.titleText.setText(titleId);
        if (DeviceUtils2.isTabletLayout()) {
            if (holder.pointImage != null) {
                // On tablets the My List title is white and mixed-case while other titles are grey
                // and uppercase; its marker shows only while no content row is selected.
                if (R.string.my_list == titleId) {
                    holder.titleText.setAllCaps(false);
                    holder.titleText.setTextColor(context.getResources().getColor(R.color.colorWhite));
                } else {
                    holder.titleText.setAllCaps(true);
                    holder.titleText.setTextColor(context.getResources().getColor(R.color.colorGray2));
                }
                if (selectedIndex == -1 && R.string.my_list == titleId) {
                    if (holder.pointImage != null) holder.pointImage.setVisibility(View.VISIBLE);
                } else {
                    if (holder.pointImage != null) holder.pointImage.setVisibility(View.GONE);
                }
            }
        }
        // Every title row gets a listener, but onMyListItemClicked ignores any title other than My
        // List.
        holder.itemView.setOnClickListener(view -> {
            onMyListItemClicked(titleId, view);
        });
    }

    private void bindVersionItem(@NonNull VersionViewHolder holder) {
        try {
            String appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // Version "1.0" with territory "T" shows "1.0 (T)". The row is created GONE and
            // binding never makes it visible.
            holder.versionText.setText(appVersion + " (" + GeogModel.getInstance().getTerritory() + ")");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the selection without notifying, so the marker moves only on the next rebind, for
     * example after setItems.
     */
    public void resetSelection() {
        selectedIndex = -1;
    }

    @Override
    public int getItemCount() {
        // Zero until setItems supplies a list.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Types 0 to 5 map to the holders built in onCreateViewHolder; any other type makes it
        // return null.
        return items.get(position).getType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Divider rows match no branch and have nothing to bind.
        if (holder instanceof HeaderViewHolder) {
            bindHeader((HeaderViewHolder) holder);
        } else if (holder instanceof TitleViewHolder) {
            bindTitleItem((TitleViewHolder) holder, position);
        } else if (holder instanceof ContentViewHolder) {
            bindContentItem((ContentViewHolder) holder, position);
        } else if (holder instanceof LogoutViewHolder) {
            bindLogoutItem((LogoutViewHolder) holder, position);
        } else if (holder instanceof VersionViewHolder) {
            bindVersionItem((VersionViewHolder) holder);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new HeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.item_more_head, parent, false));
        } else if (viewType == 1) {
            return new TitleViewHolder(LayoutInflater.from(context).inflate(R.layout.item_more_item_title, parent, false));
        } else if (viewType == 2) {
            return new ContentViewHolder(LayoutInflater.from(context).inflate(R.layout.item_more_item_content, parent, false));
        } else if (viewType == 3) {
            return new DividerViewHolder(LayoutInflater.from(context).inflate(R.layout.item_more_foot, parent, false));
        } else if (viewType == 4) {
            return new LogoutViewHolder(LayoutInflater.from(context).inflate(R.layout.item_more_item_logout, parent, false));
        } else if (viewType == 5) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_version, parent, false);
            view.setVisibility(View.GONE);
            return new VersionViewHolder(view);
        } else {
            return null;
        }
    }

    public void setItems(List<MoreSettingsBean> newItems) {
        // If a read or cast fails, values read before the failure keep their new contents and the
        // rest keep their old ones; the list is still replaced and every row rebound.
        try {
            sessionToken = (String) SharedPrefs.getPreference(context, "session_token", "");
            profile = (ProfileResp) SharedPrefs.getObject(context, "profile");
        } catch (Exception e) {
            e.printStackTrace();
        }

        items = newItems;
        notifyDataSetChanged();
    }

    class DividerViewHolder extends RecyclerView.ViewHolder {
        View dividerView;

        DividerViewHolder(@NonNull View itemView) {
            super(itemView);
            dividerView = itemView.findViewById(R.id.view_line);
        }
    }

    /**
     * Holds both header variants; bindHeader shows one container and hides the other.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarImage;
        TextView nameText, emailText, myListText, signInText;
        ConstraintLayout loginContainer, noLoginContainer;

        HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            loginContainer = itemView.findViewById(R.id.cl_login);
            noLoginContainer = itemView.findViewById(R.id.cl_no_login);
            avatarImage = itemView.findViewById(R.id.iv_logo);
            nameText = itemView.findViewById(R.id.tv_name);
            emailText = itemView.findViewById(R.id.tv_email);
            myListText = itemView.findViewById(R.id.tv_my_list);
            signInText = itemView.findViewById(R.id.tv_sign_in);
        }
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {
        ImageView iconImage, pointImage;
        TextView titleText;

        TitleViewHolder(@NonNull View itemView) {
            super(itemView);
            iconImage = itemView.findViewById(R.id.item_more_item_title_image);
            titleText = itemView.findViewById(R.id.item_more_item_title_content);
            pointImage = itemView.findViewById(R.id.iv_point);
        }
    }

    class ContentViewHolder extends RecyclerView.ViewHolder {
        TextView contentText;
        ImageView pointImage;

        ContentViewHolder(@NonNull View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.item_more_item_content);
            pointImage = itemView.findViewById(R.id.iv_point);
        }
    }

    class LogoutViewHolder extends RecyclerView.ViewHolder {
        TextView logoutText;

        LogoutViewHolder(@NonNull View itemView) {
            super(itemView);
            logoutText = itemView.findViewById(R.id.item_more_item_content);
        }
    }

    class VersionViewHolder extends RecyclerView.ViewHolder {
        TextView versionText;

        VersionViewHolder(@NonNull View itemView) {
            super(itemView);
            versionText = itemView.findViewById(R.id.tv_version_value);
        }
    }
}
