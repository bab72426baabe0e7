/*
 * Item decoration that gives every RecyclerView item side and bottom offsets derived from one
 * spacing value.
 */
package com.lorvorio.hbo.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public SpacesItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Integer division: spacing 10 gives 3 per side, so neighbours sit 6 apart while rows sit
        // 10 apart.
        outRect.left = spacing / 3;
        outRect.right = spacing / 3;
        outRect.bottom = spacing;
    }
}
