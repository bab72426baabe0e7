/*
 * Media route dialog factory that returns themeable subclasses for both the device chooser dialog
 * and the route controller dialog.
 */
package com.lorvorio.hbo.cast;

import androidx.annotation.NonNull;
import androidx.mediarouter.app.MediaRouteChooserDialogFragment;
import androidx.mediarouter.app.MediaRouteControllerDialogFragment;
import androidx.mediarouter.app.MediaRouteDialogFactory;

import com.lorvorio.hbo.cast.chooser.ThemeableMediaRouteChooserDialogFragment;
import com.lorvorio.hbo.cast.routecontroller.ThemeableMediaRouteControllerDialogFragment;

public class ThemeableMediaRouteDialogFactory extends MediaRouteDialogFactory {
    @Override
    @NonNull
    public MediaRouteChooserDialogFragment onCreateChooserDialogFragment() {
        // Each call builds a new fragment and never returns null, as the NonNull contract
        // requires.
        return new ThemeableMediaRouteChooserDialogFragment();
    }

    @Override
    @NonNull
    public MediaRouteControllerDialogFragment onCreateControllerDialogFragment() {
        return new ThemeableMediaRouteControllerDialogFragment();
    }
}
