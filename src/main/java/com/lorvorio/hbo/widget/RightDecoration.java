/*
 * Item decoration that gives every RecyclerView item the same right offset, in pixels, and leaves
 * its other three sides untouched.
 */
package com.lorvorio.hbo.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RightDecoration extends RecyclerView.ItemDecoration {

    private int rightOffset;

    public RightDecoration(int rightOffset) {
        this.rightOffset = rightOffset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.right = rightOffset;
    }

}
