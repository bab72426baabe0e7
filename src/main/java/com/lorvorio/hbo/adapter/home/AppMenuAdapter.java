/*
 * Turns a list of menu beans into a RecyclerView of tappable titles. setMenuItems reorders the
 * beans through buildMenuList so that all "menu" entries come first, then one synthetic divider
 * row, then all "submenu" entries. Each row's item type (0 or 1) drives getItemViewType and so
 * onCreateViewHolder's choice of layout. Only title rows are bound and clickable, and a tap passes
 * the bean to the listener given to setOnAppMenuListener, which must be set before the first tap.
 */
package com.lorvorio.hbo.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvorio.hbo.bean.response.AppMenuResp;

import hk.hbo.hbogo.R;

import java.util.ArrayList;
import java.util.List;

public class AppMenuAdapter extends RecyclerView.Adapter {
    private Context context;

    private AppMenuListener listener;

    private List<AppMenuResp.AppMenuItemBean> items = new ArrayList<>();

    public AppMenuAdapter(Context context) {
        this.context = context;
    }

    // Menu items first, then a divider item (type 1), then the submenu items
    private List<AppMenuResp.AppMenuItemBean> buildMenuList(List<AppMenuResp.AppMenuItemBean> beans) {
        List<AppMenuResp.AppMenuItemBean> list = new ArrayList<>();
        List<AppMenuResp.AppMenuItemBean> submenuItems = new ArrayList<>();
        // Beans whose type is neither menu nor submenu (case-insensitive) are dropped. For
        // example, [menu A, submenu B, other C, menu D] gives [A, D, divider, B], and an empty
        // input gives just the divider.
        for (AppMenuResp.AppMenuItemBean itemBean : beans) {
            // Resetting every bean to 0 leaves the synthetic divider as the only row with type 1,
            // whatever item type the bean carried before.
            itemBean.setItemType(0);
            if ("menu".equalsIgnoreCase(itemBean.getType())) {
                list.add(itemBean);
            } else if ("submenu".equalsIgnoreCase(itemBean.getType())) {
                submenuItems.add(itemBean);
            }
        }

        // The divider is appended even when there are no submenu items, and it carries no title or
        // type string.
        AppMenuResp.AppMenuItemBean divider = new AppMenuResp.AppMenuItemBean();
        divider.setItemType(1);

        list.add(divider);

        list.addAll(submenuItems);
        return list;
    }

    private void onItemClick(AppMenuResp.AppMenuItemBean item, View view) {
        listener.onMenuItemClick(item);
    }

    public void setMenuItems(List<AppMenuResp.AppMenuItemBean> items) {
        // A null list is ignored and keeps the current rows; otherwise the rows are replaced
        // wholesale and the whole list is redrawn.
        if (items != null) {
            this.items.clear();
            this.items.addAll(buildMenuList(items));
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getItemType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The divider holder has nothing to bind, so only title rows get text and a click handler;
        // the handler captures the bean of this bind.
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            AppMenuResp.AppMenuItemBean item = items.get(position);
            String key = item.getTitle();
            itemHolder.title.setText(key);
            itemHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClick(item, view);
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 is the divider set in buildMenuList; every other value gets the title row layout.
        if (viewType == 1) {
            return new MiddleViewHolder(LayoutInflater.from(context).inflate(R.layout.item_app_menu_middle, parent, false));
        } else {
            return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_app_menu, parent, false));
        }
    }

    public void setOnAppMenuListener(AppMenuListener listener) {
        this.listener = listener;
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ConstraintLayout root;

        ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.text);
            root = itemView.findViewById(R.id.cl_root);
        }
    }

    static class MiddleViewHolder extends RecyclerView.ViewHolder {
        public MiddleViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public interface AppMenuListener {
        void onMenuItemClick(AppMenuResp.AppMenuItemBean item);
    }
}
