/*
 * When the owning activity reaches ON_CREATE, makes its window's decor view focusable and focused
 * and attaches a key listener that pops the support fragment back stack on a back or escape
 * key-down. The observer then removes itself, so this setup runs once per registration. The owner
 * must be a FragmentActivity, because every use of it is cast to that type.
 */
package com.lorvorio.hbo.adapter;

import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

/**
 * Pops the activity's fragment back stack when back or escape is pressed on its decor view.
 */
class ActivityBackKeyObserver implements LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate(LifecycleOwner owner) {
        View rootView = ((FragmentActivity) owner)
                .getWindow().getDecorView();
        // Focus is requested because a view's key listener only receives key events while that
        // view holds focus.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Returns true only when an entry was actually popped, so with an empty back
                    // stack the event falls through to the activity's normal back handling.
                    return ((FragmentActivity) owner)
                            .getSupportFragmentManager().popBackStackImmediate();
                } else {
                    return false;
                }
            }
        });
        ((FragmentActivity) owner).getLifecycle().removeObserver(this);
    }
}
