/*
 * On the owner fragment's first ON_RESUME, makes its root view focusable and focused and installs
 * a key listener that pops the child fragment back stack on a back or escape key-down. Returning
 * false when nothing was popped leaves the event to other handlers. The observer removes itself
 * after that first resume even when the view is null, in which case no listener is ever installed.
 */
package com.lorvorio.hbo.adapter;

import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

/**
 * Pops the fragment's child fragment back stack when back or escape is pressed on its view.
 */
class FragmentBackKeyObserver implements LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onResume(LifecycleOwner owner) {
        if (((Fragment) owner).getView() != null) {
            ((Fragment) owner)
                    .getView().setFocusableInTouchMode(true);
            ((Fragment) owner)
                    .getView().requestFocus();
            ((Fragment) owner)
                    .getView().setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            // Key-up events are ignored, so one press pops at most one entry.
                            if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) && event.getAction() == KeyEvent.ACTION_DOWN) {
                                return ((Fragment) owner)
                                        .getChildFragmentManager().popBackStackImmediate();
                            } else {
                                return false;
                            }
                        }
                    });
        }
        ((Fragment) owner)
                .getLifecycle().removeObserver(this);
    }
}
