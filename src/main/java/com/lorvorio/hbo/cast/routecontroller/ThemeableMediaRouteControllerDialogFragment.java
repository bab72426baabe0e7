/*
 * Route controller dialog fragment that shows MyMediaRouteControllerDialog in place of the library
 * dialog. The route selector is stored in the fragment arguments under "selector".
 * ensureRouteSelector reads it lazily and setRouteSelector writes it back, so it can be rebuilt
 * from the arguments when the fragment is recreated.
 */
package com.lorvorio.hbo.cast.routecontroller;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.mediarouter.app.MediaRouteControllerDialogFragment;
import androidx.mediarouter.media.MediaRouteSelector;

import com.lorvorio.hbo.cast.chooser.MyMediaRouteChooserDialog;

public class ThemeableMediaRouteControllerDialogFragment extends MediaRouteControllerDialogFragment {

    private MediaRouteSelector routeSelector;
    private Dialog dialog;

    public ThemeableMediaRouteControllerDialogFragment() {
        this.setCancelable(true);
    }

    /**
     * Reads the arguments only on first use. When no selector can be built from them, EMPTY is
     * used, so later reads never return null.
     */
    private void ensureRouteSelector() {
        if (this.routeSelector == null) {
            Bundle args = this.getArguments();
            if (args != null) {
                this.routeSelector = MediaRouteSelector.fromBundle(args.getBundle("selector"));
            }

            if (this.routeSelector == null) {
                this.routeSelector = MediaRouteSelector.EMPTY;
            }
        }
    }

    @Override
    public MediaRouteSelector getRouteSelector() {
        ensureRouteSelector();
        return this.routeSelector;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = this.getContext();
        // Keeps the dialog reference for the type check in setRouteSelector.
        dialog = new MyMediaRouteControllerDialog(context);
        return dialog;
    }

    @Override
    public void setRouteSelector(MediaRouteSelector selector) {
        // Null is rejected, and a selector equal to the current one changes nothing. A different
        // selector replaces the field and the arguments entry, and a new bundle is created if the
        // fragment has no arguments yet.
        if (selector == null) {
            throw new IllegalArgumentException("selector must not be null");
        } else {
            this.ensureRouteSelector();
            if (!this.routeSelector.equals(selector)) {
                this.routeSelector = selector;
                Bundle args = this.getArguments();
                if (args == null) {
                    args = new Bundle();
                }

                args.putBundle("selector", selector.asBundle());
                this.setArguments(args);
                if (this.dialog instanceof MyMediaRouteChooserDialog) {
                    ((MyMediaRouteChooserDialog) this.dialog).setRouteSelector(selector);
                }
            }
        }
    }
}
