/*
 * Item decoration that adds the same bottom offset under every RecyclerView item, leaving the
 * other sides at zero.
 */
package com.lorvorio.hbo.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BottomDecoration extends RecyclerView.ItemDecoration {
    private int bottomSpacing;

    public BottomDecoration(int bottomSpacing) {
        this.bottomSpacing = bottomSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The value is applied as given, in pixels, with no conversion.
        outRect.bottom = bottomSpacing;
    }
}
