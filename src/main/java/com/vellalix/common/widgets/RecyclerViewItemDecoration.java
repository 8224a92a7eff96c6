/*
 * Reserves divider space in getItemOffsets and paints it in onDraw. onDraw reads the offsets back
 * from the layout manager, so drawing always matches the space reserved. The Builder sets mode,
 * colour and thickness, and they are fixed after create(). In grid mode each cell gets a right and
 * a bottom gap, except cells in the last column or last row. In any other mode every item, the
 * last included, gets only a bottom gap.
 */
package com.vellalix.common.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider lines of one colour and thickness: in mode 2 (grid) between the cells of a
 * GridLayoutManager, in the other modes under each item.
 */
public class RecyclerViewItemDecoration extends RecyclerView.ItemDecoration {

    public static final int MODE_GRID = 2;

    private final int mode;
    private final int thickness;
    private final Paint paint = new Paint();

    private RecyclerViewItemDecoration(Builder builder) {
        mode = builder.mode;
        thickness = builder.thickness;
        paint.setColor(builder.color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mode == MODE_GRID) {
            // Other layout managers count as one span. That makes every item a last-column item,
            // leaving only bottom gaps.
            int spanCount = parent.getLayoutManager() instanceof GridLayoutManager
                    ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
            // This can be NO_POSITION (-1) for a view being removed. Java's -1 % spanCount is
            // negative, so such a view is in neither the last column nor the last row and gets
            // both gaps.
            int position = parent.getChildAdapterPosition(view);
            int itemCount = state.getItemCount();
            // The first index of the last row. For example, 7 items in 3 spans gives (6 / 3) * 3 =
            // 6, so only position 6 loses its bottom gap. 6 items give 3, so positions 3 to 5 lose
            // it.
            int lastRowStart = (itemCount - 1) / spanCount * spanCount;
            // Assumes each item takes one span. With 3 spans, positions 2, 5 and 8 get no right
            // gap.
            boolean lastColumn = position % spanCount == spanCount - 1;
            boolean lastRow = position >= lastRowStart;
            outRect.set(0, 0, lastColumn ? 0 : thickness, lastRow ? 0 : thickness);
        } else {
            // A thickness of 0, the Builder's default, reserves and draws nothing.
            outRect.set(0, 0, 0, thickness);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // These return the offsets set in getItemOffsets, so drawing follows the same rules.
            int right = layoutManager.getRightDecorationWidth(child);
            int bottom = layoutManager.getBottomDecorationHeight(child);
            if (right > 0) {
                // The right strip runs down through the bottom gap too, filling the corner where a
                // right and a bottom gap meet.
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + right, child.getBottom() + bottom, paint);
            }
            if (bottom > 0) {
                // The bottom strip spans only the child's width; the corner belongs to the right
                // strip above.
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + bottom, paint);
            }
        }
    }

    public static class Builder {

        /**
         * mode defaults to 0, which is not grid, and color defaults to 0, fully transparent.
         */
        private int mode;
        private int color;
        private int thickness;

        public Builder(Context context) {
        }

        public Builder mode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public Builder thickness(int thickness) {
            this.thickness = thickness;
            return this;
        }

        public RecyclerViewItemDecoration create() {
            return new RecyclerViewItemDecoration(this);
        }
    }
}
