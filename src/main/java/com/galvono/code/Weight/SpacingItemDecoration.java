/*
 * Adds a fixed bottom gap, in pixels as given to the constructor, below every RecyclerView item
 * whose adapter position is not 0.
 */
package com.galvono.code.Weight;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // every item except the first gets bottom spacing
        if (parent.getChildAdapterPosition(view) != 0) {
            // Only the bottom edge is set, so items keep no left, right or top offset.
            outRect.bottom = spacing;
        }
    }
}
