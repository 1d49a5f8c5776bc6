/*
 * Gives RecyclerView items offsets that depend on their column and on the scroll orientation. The
 * layout manager supplies the span count and the item's span index, and each item is then classed
 * as first column, last column, middle, or only column. The stored spacing is half the requested
 * value: a side shared with a neighbour gets one half, and an outer side gets the full value when
 * includeEdge is set. Every item in range gets a full trailing gap, and items in the first row (or
 * first column when horizontal) also get a leading gap when includeTop is set.
 */
package com.widget.lockable;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 设置边缘间距
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    /**
     * Half the value given to the constructor; spacing*2 restores the full gap.
     */
    public int spacing;
    public boolean includeEdge = true;//默认全都包含
    public boolean includeTop = true;//默认全都包含
    public boolean includeOutOfRange = false; //超出范围是否包含

    /**
     * Integer division loses the remainder, so 15 is stored as 7 and the full gap becomes 14.
     */
    public GridSpacingDecoration(int spacing) {
        this.spacing = spacing/2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // May be RecyclerView.NO_POSITION (-1), which then falls into the out-of-range branch.
        int position = parent.getChildAdapterPosition(view); // item position

        int spanCount;
        int column;
        boolean isVertical;
        final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if(layoutManager instanceof StaggeredGridLayoutManager){
            final StaggeredGridLayoutManager grid = (StaggeredGridLayoutManager) layoutManager;
            isVertical = grid.getOrientation() == StaggeredGridLayoutManager.VERTICAL;
            spanCount = grid.getSpanCount(); //获取列数
            column = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex(); //获取第几列
        }else if(layoutManager instanceof GridLayoutManager){
            final GridLayoutManager grid = (GridLayoutManager) layoutManager;
            isVertical = grid.getOrientation() == GridLayoutManager.VERTICAL;
            spanCount = grid.getSpanCount(); //获取列数
            column = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        }else if(layoutManager instanceof LinearLayoutManager){
            final LinearLayoutManager linear = (LinearLayoutManager) layoutManager;
            isVertical = linear.getOrientation() == LinearLayoutManager.VERTICAL;
            spanCount = 1;
            column = 0;
        }else{
            // 未知布局按水平方向、无列数处理
            isVertical = false;
            // With spanCount 0, no item matches the first- or last-column tests, so each one is
            // treated as a middle item and never receives the leading gap.
            spanCount = 0;
            column = 0;
        }

        // Needs an adapter attached to the parent, because its item count bounds the range check.
        final int totalCount = parent.getAdapter().getItemCount(); //总数
        final int index = position - 0; //当前是第几个

        final boolean inRange = index >= 0 && index < (totalCount - 0);
        if (inRange) {
            int type;
            // The flag combinations give four distinct case values (0x03, 0x05, 0x11, 0x07), so
            // the switches below see exactly one case per type.
            if (column == 0 && spanCount > 1) {
                type = LEFT;
            } else if (column == spanCount - 1 && spanCount > 1) {
                type= RIGHT;
            } else if (spanCount == 1) {
                type = LEFT | RIGHT;
            } else {
                type = VERTICAL_CENTER | HORIZONTAL_CENTER;
            }

            // Example with 3 columns and constructor 20 (stored as 10): column 0 gets left 20 and
            // right 10, column 1 gets 10 and 10, column 2 gets 10 and 20, so every gap between
            // items totals 20.
            if(isVertical){ //垂直方向的

                switch (type){
                    case LEFT:
                        if (includeEdge) {
                            outRect.left = spacing*2;
                        }
                        outRect.right = spacing;
                        break;
                    case RIGHT:
                        outRect.left = spacing;
                        if(includeEdge){
                            outRect.right = spacing*2;
                        }
                        break;
                    case VERTICAL_CENTER | HORIZONTAL_CENTER:
                        outRect.left = outRect.right = spacing;
                        break;
                    case LEFT|RIGHT: //当个item
                        if(includeEdge){
                            outRect.left = spacing*2;
                            outRect.right = spacing*2;
                        }
                }

                // Items whose index is below spanCount form the first row and are the only ones
                // given the top gap.
                if (index - 0 < spanCount && includeTop) { //不是第一行则不添加上距离
                    outRect.top = spacing*2;
                }

                // bottom
                outRect.bottom = spacing*2;


            }else{ //水平方向的

                // The same rules as the vertical case, with axes swapped: the span runs top to
                // bottom, the first column gets the left gap and every item gets a right gap.
                switch (type) {
                    case LEFT:
                        if (includeEdge) {
                            outRect.top = spacing*2;
                        }
                        outRect.bottom = spacing;
                        break;
                    case RIGHT:
                        outRect.top = spacing;
                        if (includeEdge) {
                            outRect.bottom = spacing*2;
                        }
                        break;
                    case VERTICAL_CENTER | HORIZONTAL_CENTER:
                        outRect.top = outRect.bottom = spacing;
                        break;
                    case LEFT|RIGHT: //当个item
                        if (includeEdge) {
                            outRect.top = spacing*2;
                            outRect.bottom = spacing*2;
                        }
                }

                if (index - 0 < spanCount && includeTop) {
                    outRect.left = spacing*2;
                }

                outRect.right = spacing*2;

            }

        } else { //超出范围
            // Items outside the adapter range keep zero offsets unless includeOutOfRange is set;
            // if it is, they get only the leading gap and, with includeEdge, both side gaps.
            if(!includeOutOfRange){
                return;
            }
            if (isVertical) {
                // top
                if (includeEdge) {
                    outRect.left = spacing*2;
                    outRect.right = spacing*2;
                }
                outRect.top = spacing*2;
            } else {
                // left
                if (includeEdge) {
                    outRect.top = spacing*2;
                    outRect.bottom = spacing*2;
                }
                outRect.left = spacing*2;
            }
        }

    }

    /**
     * Bit values combined with | to tag an item's column type; only their combinations are
     * compared in the switches.
     */
    private final static int LEFT = 0x03;
    private final static int RIGHT = 0x05;
    private final static int VERTICAL_CENTER = 0x10;
    private final static int HORIZONTAL_CENTER = 0x01;
}
