/*
 * Shows a bottom-anchored dialog that lists the media routes the user can pick, kept current from
 * the MediaRouter. While the window is attached, RouteCallback turns route add, change and remove
 * events into refreshRoutes. refreshRoutes copies the router's routes, drops those that are
 * disabled or don't match the selector, sorts them by name and passes them to updateRoutes at most
 * once per 300 ms, deferring later lists through the handler. updateRoutes rewrites the list
 * behind RouteAdapter. Tapping a row selects that route, and the router's selection event then
 * dismisses the dialog.
 */
package com.lorvorio.hbo.cast.chooser;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import hk.hbo.hbogo.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MyMediaRouteChooserDialog extends AppCompatDialog implements View.OnClickListener {
    /**
     * Starts as EMPTY rather than null, so filtering and the equality check in setRouteSelector
     * work before any selector is set.
     */
    private MediaRouteSelector routeSelector = MediaRouteSelector.EMPTY;
    /**
     * The same list instance is handed to RouteAdapter in onCreate, so updateRoutes edits it in
     * place instead of replacing it.
     */
    private ArrayList<MediaRouter.RouteInfo> routes;
    private RouteAdapter adapter;
    private ListView routeList;
    private TextView titleView;
    private TextView closeButton;
    private final MediaRouter router;
    private final RouteCallback callback;
    /**
     * Uptime in milliseconds of the last applied update, used by the 300 ms throttle in
     * refreshRoutes; it starts at 0, so the first refresh is normally applied at once.
     */
    private long lastUpdateTime;
    private boolean attachedToWindow;
    /**
     * Message code 1 carries a filtered, sorted route list deferred by refreshRoutes; the handler
     * runs on the looper of the thread that builds the dialog.
     */
    private final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                MyMediaRouteChooserDialog.this.updateRoutes((List) msg.obj);
            }

        }
    };

    public MyMediaRouteChooserDialog(Context context) {
        this(context, 0);
    }

    public MyMediaRouteChooserDialog(Context context, int theme) {
        super(context, theme);
        this.router = MediaRouter.getInstance(context);
        // The callback is only registered with the router between onAttachedToWindow and
        // onDetachedFromWindow.
        this.callback = new RouteCallback();
    }

    private final class RouteCallback extends MediaRouter.Callback {
        RouteCallback() {
        }

        @Override
        public void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo route) {
            refreshRoutes();
        }

        @Override
        public void onRouteChanged(MediaRouter router, MediaRouter.RouteInfo route) {
            refreshRoutes();
        }

        /**
         * Any selected route, including one picked in this list, closes the chooser.
         */
        @Override
        public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo route) {
            dismiss();
        }

        @Override
        public void onRouteRemoved(MediaRouter router, MediaRouter.RouteInfo route) {
            refreshRoutes();
        }
    }

    /**
     * A route is kept only if it is enabled and matches the current selector.
     */
    public boolean onFilterRoute(@NonNull MediaRouter.RouteInfo route) {
        return route.isEnabled() && route.matchesSelector(this.routeSelector);
    }

    public void onFilterRoutes(@NonNull List<MediaRouter.RouteInfo> routes) {
        // Walks from the end so removing index i never shifts the entries still to be checked.
        for (int i = routes.size(); i-- > 0; ) {
            if (!onFilterRoute((MediaRouter.RouteInfo) (routes.get(i)))) {
                routes.remove(i);
            }
        }

    }

    public void refreshRoutes() {
        // Does nothing while detached, which also makes the refreshRoutes call in setRouteSelector
        // a no-op before attachment.
        if (attachedToWindow) {
            ArrayList newRoutes = new ArrayList(router.getRoutes());
            onFilterRoutes(newRoutes);
            Collections.sort(newRoutes, RouteNameComparator.INSTANCE);
            // Example: the last update was at 1000 ms; a refresh at 1100 ms is scheduled for 1300
            // ms, and another at 1200 ms replaces that message, so only the newest list is applied
            // at 1300 ms.
            if (SystemClock.uptimeMillis() - lastUpdateTime >= 300L) {
                updateRoutes(newRoutes);
            } else {
                handler.removeMessages(1);
                handler.sendMessageAtTime(handler.obtainMessage(1, newRoutes), lastUpdateTime + 300L);
            }

        }
    }

    public void setRouteSelector(@NonNull MediaRouteSelector selector) {
        // Rejects null explicitly, since the annotation alone does not stop a null at run time.
        if (selector == null) {
            throw new IllegalArgumentException("selector must not be null");
        } else {
            if (!routeSelector.equals(selector)) {
                routeSelector = selector;
                // When attached, the callback is re-registered so the router filters and scans
                // with the new selector; flag 1 is MediaRouter's active-scan flag.
                if (attachedToWindow) {
                    router.removeCallback(callback);
                    router.addCallback(selector, callback, 1);
                }

                refreshRoutes();
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creates the list, adapter and title views; updateRoutes and setTitle depend on these, so
        // they need this method to have run first.
        setContentView(R.layout.custom_mr_chooser_dialog);
        routes = new ArrayList();
        adapter = new RouteAdapter(getContext(), routes);
        routeList = (ListView) findViewById(R.id.mr_chooser_list);
        routeList.setAdapter(adapter);
        routeList.setOnItemClickListener(adapter);
        // The view with android.R.id.empty is shown by the ListView whenever the route list is
        // empty.
        routeList.setEmptyView(findViewById(android.R.id.empty));
        titleView = (TextView) findViewById(R.id.mr_chooser_title);
        closeButton = (TextView) findViewById(R.id.mr_chooser_close);
        closeButton.setOnClickListener(this);
        updateLayout();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mr_chooser_close) {
            dismiss();
        }

    }

    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachedToWindow = true;
        // Registers with active scanning and refreshes immediately, so routes the router already
        // knows appear without waiting for an event.
        router.addCallback(routeSelector, callback, 1);
        refreshRoutes();
    }

    public void onDetachedFromWindow() {
        attachedToWindow = false;
        router.removeCallback(callback);
        // Dropping pending code 1 messages keeps a deferred list from being applied after the
        // dialog leaves the window.
        handler.removeMessages(1);
        super.onDetachedFromWindow();
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    void updateLayout() {
        Window window = this.getWindow();
        // A ColorDrawable built with no color is transparent, so only the layout's own background
        // shows.
        window.setBackgroundDrawable(new ColorDrawable());
        // Full width, height wrapping the content, anchored to the bottom of the screen (-1, -2
        // and 80 are MATCH_PARENT, WRAP_CONTENT and Gravity.BOTTOM).
        window.setLayout(-1, -2);
        window.setGravity(80);

    }

    /**
     * Stamps the time before swapping the contents so the throttle in refreshRoutes measures from
     * this update.
     */
    void updateRoutes(List<MediaRouter.RouteInfo> newRoutes) {
        this.lastUpdateTime = SystemClock.uptimeMillis();
        routes.clear();
        routes.addAll(newRoutes);
        adapter.notifyDataSetChanged();
    }

    /**
     * Binds RouteInfo rows and selects a route on tap; disabled routes are shown but can't be
     * clicked.
     */
    private static final class RouteAdapter extends ArrayAdapter<MediaRouter.RouteInfo> implements AdapterView.OnItemClickListener {
        private final LayoutInflater inflater;
        private final Drawable defaultIcon;
        private final Drawable tvIcon;
        private final Drawable speakerIcon;
        private final Drawable speakerGroupIcon;

        public RouteAdapter(Context context, List<MediaRouter.RouteInfo> routes) {
            // Resource 0 is never inflated, because getView inflates the row layout itself.
            super(context, 0, routes);
            this.inflater = LayoutInflater.from(context);
            // The drawables are read by array position, so the indices 0 to 3 below must follow
            // the order of the attribute array.
            TypedArray styledAttributes = this.getContext().obtainStyledAttributes(new int[]{R.attr.mediaRouteDefaultIconDrawable, R.attr.mediaRouteTvIconDrawable, R.attr.mediaRouteSpeakerIconDrawable, R.attr.mediaRouteSpeakerGroupIconDrawable});
            this.defaultIcon = styledAttributes.getDrawable(0);
            this.tvIcon = styledAttributes.getDrawable(1);
            this.speakerIcon = styledAttributes.getDrawable(2);
            this.speakerGroupIcon = styledAttributes.getDrawable(3);
            styledAttributes.recycle();
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Returning false makes the ListView ask isEnabled for every row, which is how
            // disabled routes become unclickable.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            MediaRouter.RouteInfo route = (MediaRouter.RouteInfo) getItem(position);
            return route.isEnabled();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (convertView == null) {
                view = inflater.inflate(R.layout.mr_chooser_list_item, parent, false);
            }

            MediaRouter.RouteInfo route = (MediaRouter.RouteInfo) getItem(position);
            TextView text1 = view.findViewById(R.id.mr_chooser_route_name);
            TextView text2 = view.findViewById(R.id.mr_chooser_route_desc);
            text1.setText(route.getName());
            String description = route.getDescription();
            // Connection states 1 and 2 are connecting and connected, so the description shows for
            // a route in either state.
            boolean isConnecting = route.getConnectionState() == 2 || route.getConnectionState() == 1;
            if (isConnecting && !TextUtils.isEmpty(description)) {
                // With a description the name is pushed to the bottom (80) above the visible
                // second line; otherwise the second line is GONE (8) and the name is centred
                // vertically (16).
                text1.setGravity(80);
                text2.setVisibility(0);
                text2.setText(description);
            } else {
                text1.setGravity(16);
                text2.setVisibility(8);
                text2.setText("");
            }

            view.setEnabled(route.isEnabled());
            ImageView iconView = view.findViewById(R.id.mr_chooser_route_icon);
            if (iconView != null) {
                // Every row gets the same mipmap icon whatever the route type.
                iconView.setImageResource(R.mipmap.cast_device_icon);
            }

            return view;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            MediaRouter.RouteInfo route = (MediaRouter.RouteInfo) getItem(position);
            if (route.isEnabled()) {
                ImageView iconView = view.findViewById(R.id.mr_chooser_route_icon);
                ProgressBar progressView = view.findViewById(R.id.mr_chooser_route_progress_bar);
                // Swaps the icon for a progress bar until the router's selection event dismisses
                // the dialog.
                iconView.setVisibility(8);
                progressView.setVisibility(0);
                route.select();
            }

        }
    }

    static final class RouteNameComparator implements Comparator<MediaRouter.RouteInfo> {
        public static final RouteNameComparator INSTANCE = new RouteNameComparator();

        @Override
        public int compare(MediaRouter.RouteInfo o1, MediaRouter.RouteInfo o2) {
            // Orders routes by name ignoring case, so names such as "Kitchen" and "kitchen" sort
            // side by side.
            return o1.getName().compareToIgnoreCase(o2.getName());
        }
    }
}
