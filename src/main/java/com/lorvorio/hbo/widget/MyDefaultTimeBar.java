package com.lorvorio.hbo.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ui.DefaultTimeBar;

/**
 * The player's progress bar (id exo_progress), found by the player control view as its TimeBar.
 * MyExoplayerView hands it synthetic touch events during a long-press seek, and PlayerFragment
 * listens to its scrubbing for the thumbnail preview; both use DefaultTimeBar as it is.
 */
public class MyDefaultTimeBar extends DefaultTimeBar {

    public MyDefaultTimeBar(Context context) {
        super(context);
    }

    public MyDefaultTimeBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyDefaultTimeBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyDefaultTimeBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr,
                            @Nullable AttributeSet timebarAttrs) {
        super(context, attrs, defStyleAttr, timebarAttrs);
    }
}
