package com.lorvorio.hbo.widget.tabletbanner;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The cover-flow banner list (tablets, or phones with the forced banner). The banner helper snaps
 * it card by card, and the banner adapter loops over an effectively endless item count, so a hard
 * fling would race through dozens of cards: fling speed is capped here so one fling moves about
 * one card.
 */
public class BannerRecyclerView extends RecyclerView {

    private static final int FLING_MAX_VELOCITY_DP = 1500;

    public BannerRecyclerView(Context context) {
        super(context);
    }

    public BannerRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        return super.fling(limitVelocity(velocityX), limitVelocity(velocityY));
    }

    private int limitVelocity(int velocity) {
        int max = (int) (FLING_MAX_VELOCITY_DP * getResources().getDisplayMetrics().density);
        if (velocity > 0) {
            return Math.min(velocity, max);
        }
        return Math.max(velocity, -max);
    }
}
