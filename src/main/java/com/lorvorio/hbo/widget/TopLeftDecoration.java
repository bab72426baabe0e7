/*
 * Item decoration that gives every RecyclerView item the same left and top offset, in pixels, and
 * leaves its right and bottom untouched.
 */
package com.lorvorio.hbo.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class TopLeftDecoration extends RecyclerView.ItemDecoration {

    private int offset;

    public TopLeftDecoration(int offset) {
        this.offset = offset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = outRect.top = offset;
    }

}
