/*
 * Replaces the media route chooser dialog with MyMediaRouteChooserDialog while keeping the
 * selector handling of the base fragment. The selector is read lazily from the fragment arguments
 * under "selector", falling back to EMPTY. setRouteSelector writes any new selector back into the
 * arguments and, once the dialog exists, pushes it into the dialog, so the fragment and the dialog
 * agree on which routes to show.
 */
package com.lorvorio.hbo.cast.chooser;

import android.app.Dialog;
import android.os.Bundle;

import androidx.mediarouter.app.MediaRouteChooserDialogFragment;
import androidx.mediarouter.media.MediaRouteSelector;

/**
 * Extend the standard media route chooser so that we can provide
 * a custom dialog chooser class, MyMediaRouteChooserDialog
 */

public class ThemeableMediaRouteChooserDialogFragment extends MediaRouteChooserDialogFragment {
    private MediaRouteSelector routeSelector;
    private Dialog dialog;

    public ThemeableMediaRouteChooserDialogFragment() {
        setCancelable(true);
    }

    @Override
    public MediaRouteSelector getRouteSelector() {
        ensureRouteSelector();
        return routeSelector;
    }

    private void ensureRouteSelector() {
        // Resolves the selector only once; after that the field is the source of truth.
        if (routeSelector == null) {
            Bundle args = getArguments();
            if (args != null) {
                routeSelector = MediaRouteSelector.fromBundle(args.getBundle("selector"));
            }

            if (routeSelector == null) {
                routeSelector = MediaRouteSelector.EMPTY;
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog gets the selector as soon as it is built, so its first refresh already
        // filters with it.
        dialog = new MyMediaRouteChooserDialog(getContext());
        ((MyMediaRouteChooserDialog) dialog).setRouteSelector(getRouteSelector());
        return dialog;
    }

    @Override
    public void setRouteSelector(MediaRouteSelector selector) {
        if (selector == null) {
            throw new IllegalArgumentException("selector must not be null");
        } else {
            // Resolving first means an equal selector already stored in the arguments causes no
            // rewrite.
            ensureRouteSelector();
            if (!routeSelector.equals(selector)) {
                routeSelector = selector;
                Bundle args = getArguments();
                if (args == null) {
                    args = new Bundle();
                }

                // Saving into the arguments keeps the selector when the fragment is recreated.
                args.putBundle("selector", selector.asBundle());
                setArguments(args);
                if (dialog != null) {
                    ((MyMediaRouteChooserDialog) dialog).setRouteSelector(selector);
                }
            }

        }
    }
}
