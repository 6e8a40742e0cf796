/*
 * Adds the same pixel offset on all four sides of each RecyclerView item, so neighbours end up two
 * offsets apart and edge items one offset from the edge.
 */
package com.selmetec.dls.features;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpaceDecoration extends RecyclerView.ItemDecoration {

    private int itemOffset;

    public GridSpaceDecoration(int itemOffset) {
        this.itemOffset = itemOffset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(itemOffset, itemOffset, itemOffset, itemOffset);
    }
}
