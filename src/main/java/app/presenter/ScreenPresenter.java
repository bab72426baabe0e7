/*
 * Binds PlayBackPresenter to the ExtendedView type and adds no behaviour of its own.
 */
package app.presenter;

import android.content.Context;

import app.ui.callbacks.ExtendedView;

public class ScreenPresenter extends PlayBackPresenter<ExtendedView> {
    public ScreenPresenter(Context context, ExtendedView view) {
        super(context, view);
    }

}
