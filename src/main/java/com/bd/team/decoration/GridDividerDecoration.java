/*
 * Spaces a RecyclerView's items by a dp gap and paints the gaps with one colour. For each child,
 * getItemOffsets picks applyVerticalOffsets or applyHorizontalOffsets by orientation; that method
 * reserves the gap, splits it across the span so adjacent offsets add up to the full spacing, and
 * tags the view with its adapter position. onDraw then runs the matching drawVerticalDividers or
 * drawHorizontalDividers, which read those tags to find the last row and column and fill each gap
 * with the divider. The spacing fields and four edge flags, read by both passes, decide whether
 * the outer borders get gaps too.
 */
package com.bd.team.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class GridDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * Drawable painted into every gap; it stays null until setDividerColor is called.
     */
    private Drawable divider;
    /**
     * Gap sizes in dp; each pass converts them to pixels with the current display density,
     * rounding up.
     */
    private float horizontalSpacing;
    private float verticalSpacing;
    /**
     * Adds a gap along the top border: in vertical mode it is the first row's top offset, in
     * horizontal mode it takes part in the row split and lets a strip be drawn above the top row.
     */
    private boolean hasTopEdge;

    /**
     * 提供在绘制间隔时的操作
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

        // With no colour set nothing is drawn, though getItemOffsets still leaves the gaps empty
        // on screen.
        if(divider==null){
            return;
        }

        // Each draw method returns at once unless the orientation matches, so only one of the two
        // paints on any call.
        drawVerticalDividers(c,parent);
        drawHorizontalDividers(c,parent);
    }

    /**
     * hasLeftEdge, hasRightEdge and hasBottomEdge work like hasTopEdge for the other three
     * borders, adding the outer gap in the offsets and letting the draw passes paint along that
     * border instead of stopping at the last row or column.
     */
    private boolean hasLeftEdge;
    private boolean hasRightEdge;
    private boolean hasBottomEdge;
    /**
     * Paints the gaps for a horizontal layout, where items fill each column top to bottom and
     * columns run left to right: one strip left of the first attached column, a strip above the
     * top row when hasTopEdge is set, then a strip below and right of each child.
     */
    private void drawHorizontalDividers(Canvas c, RecyclerView parent) {

        if(isVertical(parent)){
            return;
        }
        final float density = parent.getResources().getDisplayMetrics().density;
        // Rounding up keeps any nonzero spacing at least one pixel: 3dp at density 2.75 is 8.25,
        // so 9px.
        final int horizontalSpacingPx = (int) Math.ceil(density * horizontalSpacing);
        final int verticalSpacingPx = (int) Math.ceil(density * verticalSpacing);
        final int childCount = parent.getChildCount();
        final int spanCount = getSpanCount(parent);

        final Rect bounds = new Rect();
        // Index of the last child in the first attached column: with span 3 and 10 children it is
        // 2, with 2 children it is 1, and with none it is -1, for which getChildAt returns null
        // and the method returns below.
        int last = childCount > spanCount ? spanCount-1 : childCount - 1;

        final View firstChild = parent.getChildAt(0);
        final View lastChild = parent.getChildAt(last);

        if(lastChild==null){
            return;
        }
        // A child the offset pass has not tagged makes this cast throw NullPointerException, so
        // every attached child must already have gone through getItemOffsets.
        int lastIndex = (int) lastChild.getTag(Integer.MIN_VALUE);
        final RecyclerView.LayoutParams firstChildLp = (RecyclerView.LayoutParams) firstChild.getLayoutParams();
        // The first strip is one horizontal spacing wide and sits just left of the first child.
        bounds.left = firstChild.getLeft() - horizontalSpacingPx - firstChildLp.leftMargin;
        /**
         * 如果有顶部间隔线，则最上面的列绘制分割线
         */
        bounds.top = firstChild.getTop() - (hasTopEdge ? verticalSpacingPx : 0) - firstChildLp.topMargin;
        bounds.right = firstChild.getLeft() - firstChildLp.leftMargin;

        /**
         * 如果有底部间隔,则最下面也要绘制
         */
        bounds.bottom = lastChild.getBottom() + (hasBottomEdge ? verticalSpacingPx : 0) + firstChildLp.bottomMargin;
        // An adapter position of at least spanCount means the first attached column is not adapter
        // column 0, so bounds.bottom is set to the parent's height less its top and bottom
        // padding.
        if (lastIndex>=spanCount) {
            bounds.bottom=parent.getHeight() - parent.getPaddingTop() - parent.getPaddingBottom();
        }
        divider.setBounds(bounds);
        divider.draw(c);


        int lastRow = 0;

        /**
        * 有顶部边缘时，绘制第一行上方的横条分割线
        */
        if(hasTopEdge){
            // lastRow counts attached columns, rounding up: 7 children at span 3 give 3, and child
            // (3 - 1) * 3 = 6 tops the last one, so the strip above the top row reaches that
            // child's right side.
            if(childCount % spanCount == 0){
                lastRow = (childCount / spanCount);
            }else{
                lastRow = (childCount / spanCount) + 1;
            }
            final View firstRow = parent.getChildAt(0);
            final View lastRowView = parent.getChildAt((lastRow - 1) * spanCount);

            final RecyclerView.LayoutParams rowLp = (RecyclerView.LayoutParams) firstRow.getLayoutParams();

            bounds.left = firstRow.getLeft() - (hasRightEdge ? horizontalSpacingPx : 0) - rowLp.leftMargin;
            bounds.top = firstRow.getTop() - rowLp.topMargin - verticalSpacingPx;

            bounds.right = lastRowView.getRight() + rowLp.leftMargin + (hasRightEdge ? horizontalSpacingPx : 0);
            bounds.bottom = firstRow.getTop() - rowLp.topMargin;

            divider.setBounds(bounds);

            divider.draw(c);
        }

        // Row and column checks use each child's tagged adapter position, so the last row and
        // column are judged against the whole adapter rather than the attached children.
        for (int i = 0; i < childCount; i++) {

            final View child = parent.getChildAt(i);
            final int index = (int) child.getTag(Integer.MIN_VALUE);
            final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();

            final boolean lastRowAdjust = isLastRow(parent, index);
            final boolean lastColumnAdjust = isLastColumn(parent, index);

            /**
            * 在最后一行且没有底部边缘时，不绘制横向分割线
            */
            if (!lastRowAdjust || hasBottomEdge) {

                // The strip below the child is as wide as the child plus its margins and one
                // vertical spacing tall, which is exactly the gap the offsets leave before the
                // next item in the column.
                bounds.left = child.getLeft() - lp.leftMargin;
                bounds.right = child.getRight() + lp.rightMargin;
                bounds.top = child.getBottom() + lp.bottomMargin;
                bounds.bottom = bounds.top + verticalSpacingPx;

                divider.setBounds(bounds);

                divider.draw(c);
            }

            /**
            * 该方法绘制了[列][间隔]逻辑
            * 在最后几列则不绘制(纵向分割线)
            */
            if (!lastColumnAdjust || hasRightEdge) {

                /**
                 * 如果有底部间隔，绘制最临尾的view
                 */
                bounds.top = child.getTop() - lp.topMargin;
                // This strip reaches one vertical spacing lower exactly when a strip below the
                // child is drawn, so the corner where the two strips cross is painted too.
                bounds.bottom = child.getBottom() + lp.bottomMargin + ((lastRowAdjust && !hasBottomEdge) ? 0 : verticalSpacingPx);
                // Starts at the child's right margin and is one horizontal spacing wide, matching
                // the gap the offsets leave before the next column.
                bounds.left = child.getRight() + lp.rightMargin;
                bounds.right = bounds.left + horizontalSpacingPx;
                divider.setBounds(bounds);

                divider.draw(c);
            }
        }
    }

    /**
     * True when pos lies in the first column: every spanCount-th position (0, 3, 6 at span 3) in a
     * vertical grid, the first spanCount positions in a horizontal grid, every item of a vertical
     * list and only position 0 of a horizontal list.
     */
    private boolean isFirstColumn(RecyclerView parent, int pos) {

        final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        final int spanCount = getSpanCount(parent);

        if ((layoutManager instanceof GridLayoutManager) || (layoutManager instanceof StaggeredGridLayoutManager)) {

            if (isVertical(parent)) {
                return pos % spanCount == 0;
            } else {
                return pos / spanCount == 0;
            }
        }

        return isVertical(parent) || pos == 0;
    }

    /**
     * Mirror of isFirstColumn with axes swapped: at span 3, positions 0 to 2 in a vertical grid
     * and 0, 3, 6 in a horizontal one; every item of a horizontal list, only position 0 of a
     * vertical list.
     */
    private boolean isFirstRow(RecyclerView parent, int pos) {

        final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        final int spanCount = getSpanCount(parent);

        if ((layoutManager instanceof GridLayoutManager) || (layoutManager instanceof StaggeredGridLayoutManager)) {

            if (isVertical(parent)) {
                return pos / spanCount == 0;
            } else {
                return pos % spanCount == 0;
            }
        }

        return !isVertical(parent) || pos == 0;
    }

    /**
     * Vertical grid: the right-most span or the final item, so with 7 items at span 3 positions 2,
     * 5 and 6. Horizontal grid: lastRow is the column count rounded up, and pos must lie in that
     * column and within spanCount of the end; at 7 items and span 3 only 6 passes. Needs an
     * attached adapter.
     */
    private boolean isLastColumn(RecyclerView parent, int pos) {

        final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        final int spanCount = getSpanCount(parent);
        final int itemCount = parent.getAdapter().getItemCount();

        if ((layoutManager instanceof GridLayoutManager) || (layoutManager instanceof StaggeredGridLayoutManager)) {
            int lastRow = itemCount % spanCount == 0 ? (itemCount / spanCount) : (itemCount / spanCount + 1);


            if (isVertical(parent)) {
                return (pos % spanCount == spanCount - 1) || (pos == itemCount - 1);
            } else {
                return (pos / spanCount >= lastRow - 1) && (pos + spanCount >= itemCount);
            }
        }

        return isVertical(parent) || pos == itemCount - 1;
    }

    /**
     * Same arithmetic with axes swapped: in a vertical grid of 7 items at span 3, lastRow is 3 and
     * position 6 passes, while position 5 gives 5 / 3 = 1, short of 2. A vertical list has only
     * its final item last; in a horizontal list every item is.
     */
    private boolean isLastRow(RecyclerView parent, int pos) {

        final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        final int spanCount = getSpanCount(parent);
        final int itemCount = parent.getAdapter().getItemCount();

        if ((layoutManager instanceof GridLayoutManager) || (layoutManager instanceof StaggeredGridLayoutManager)) {
            int lastRow = itemCount % spanCount == 0 ? (itemCount / spanCount) : (itemCount / spanCount + 1);
            if (isVertical(parent)) {
                return (pos / spanCount >= lastRow - 1) && (pos + spanCount >= itemCount);
            } else {
                return (pos % spanCount == spanCount - 1) || (pos == itemCount - 1);
            }
        }

        return !isVertical(parent) || pos == parent.getAdapter().getItemCount() - 1;
    }

    /**
     * Handles the three stock layout managers; any other type reaches the
     * StaggeredGridLayoutManager cast and throws ClassCastException, and every offset and draw
     * method goes through this check.
     */
    private boolean isVertical(RecyclerView parent) {

        final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        if (layoutManager instanceof GridLayoutManager) {

            return ((GridLayoutManager) layoutManager).getOrientation() == GridLayoutManager.VERTICAL;
        } else if (layoutManager instanceof LinearLayoutManager) {

            return ((LinearLayoutManager) layoutManager).getOrientation() == LinearLayoutManager.VERTICAL;
        } else {
            return ((StaggeredGridLayoutManager) layoutManager).getOrientation() == StaggeredGridLayoutManager.VERTICAL;
        }
    }

    /**
     * Runs for each child before drawing; only the method matching the orientation sets offsets,
     * and it also stores the position tag the draw pass reads.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        applyVerticalOffsets(outRect,view,parent);
        applyHorizontalOffsets(outRect,view,parent);
    }

    /**
     * Returns 1 for a LinearLayoutManager, so in the offset and draw arithmetic a plain list
     * behaves as a one-span grid.
     */
    private int getSpanCount(RecyclerView parent) {

        int spanCount = 1;
        final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    /**
     * Offsets for a horizontal layout: columns run along the scroll axis and take the horizontal
     * spacing as a plain left gap, while the rows inside a column share the vertical spacing.
     */
    private void applyHorizontalOffsets(Rect outRect,View view,RecyclerView parent){

        if(isVertical(parent)){
            return;
        }
        final float density = parent.getResources().getDisplayMetrics().density;
        final int horizontalSpacingPx = (int) Math.ceil(density * horizontalSpacing);
        final int verticalSpacingPx = (int) Math.ceil(density * verticalSpacing);

        final int pos = parent.getChildAdapterPosition(view);
        final int spanCount = getSpanCount(parent);

        /**
         * 这个tag是为了计算分割线。
         * 原因在于分割线类中没有提供方法获取所在item的position。
         */
        view.setTag(Integer.MIN_VALUE, pos);

        // With span 2, 10px and no top or bottom edge this is 10 * 1 / 2 = 5 and spacingDelta is
        // -5; rows 0 and 1 get top/bottom 0/5 and 5/0, so the gap between them is 10.
        int imaginarySpacing = verticalSpacingPx * (spanCount - 1 + (hasTopEdge ? 1 : 0) + (hasBottomEdge ? 1 : 0)) / spanCount;

        // Every column starts with one horizontal spacing on its left and nothing on its right, so
        // the space between two columns comes wholly from the later column's left offset.
        outRect.left = horizontalSpacingPx;
        outRect.right = 0;

        if(isFirstColumn(parent,pos)){

            outRect.left = hasLeftEdge?horizontalSpacingPx:0;
        }

        if(isLastColumn(parent,pos)){

            outRect.right = hasRightEdge?horizontalSpacingPx:0;
        }

        int spacingDelta = imaginarySpacing - verticalSpacingPx;

        //当有上下边缘时
        if (hasTopEdge || hasBottomEdge) {
            // With one outer edge only, every item takes the whole vertical spacing on that side,
            // so inner gaps and that border are one spacing and the opposite border gets none.
            if (hasTopEdge && !hasBottomEdge) {
                outRect.top = verticalSpacingPx;
                outRect.bottom = 0;
            } else if (!hasTopEdge) {
                outRect.top = 0;
                outRect.bottom = verticalSpacingPx;
            } else {
                // Span 2 and 10px give imaginarySpacing 15 and spacingDelta 5; rows get top/bottom
                // 10/5 and 5/10, so both borders and the inner gap are 10.
                outRect.top = verticalSpacingPx - pos % spanCount * spacingDelta;
                outRect.bottom = pos % spanCount * spacingDelta + verticalSpacingPx / spanCount;
            }
        } else {

            // (-pos) % spanCount equals -(pos % spanCount) in Java, so the row index raises the
            // top offset by the same step it lowers the bottom one.
            outRect.top = -pos % spanCount * spacingDelta;
            outRect.bottom = pos % spanCount * spacingDelta + imaginarySpacing;
        }
    }

    /**
     * Offsets for a vertical layout: rows run along the scroll axis and take the vertical spacing
     * as a plain top gap, while the columns of a row share the horizontal spacing.
     */
    private void applyVerticalOffsets(Rect outRect,View view,RecyclerView parent){

        if(!isVertical(parent)){
            return;
        }
        final float density = parent.getResources().getDisplayMetrics().density;
        final int horizontalSpacingPx = (int) Math.ceil(density * horizontalSpacing);
        final int verticalSpacingPx = (int) Math.ceil(density * verticalSpacing);

        final int pos = parent.getChildAdapterPosition(view);
        final int spanCount = getSpanCount(parent);

        /**
         * 这个tag是为了计算分割线。
         * 原因在于分割线类中没有提供方法获取所在item的position。
         */
        view.setTag(Integer.MIN_VALUE, pos);

        // Each item's equal share of all column gaps, edges included. With span 3, 9px and no
        // edges, this is 9 * 2 / 3 = 6 and spacingDelta is -3. Columns 0, 1 and 2 then get left/right
        // 0/6, 3/3 and 6/0, and each inner gap sums to 9.
        int imaginarySpacing = horizontalSpacingPx * (spanCount - 1 + (hasLeftEdge ? 1 : 0) + (hasRightEdge ? 1 : 0)) / spanCount;

        // Every row but the first gets one vertical spacing on top and nothing below, so the space
        // between rows comes from the lower row's top offset.
        outRect.top = verticalSpacingPx;

        outRect.bottom = 0;

        // The outer rows get a gap on their open side only when the matching edge flag is set.
        if(isFirstRow(parent,pos)){
            outRect.top = hasTopEdge?verticalSpacingPx:0;
        }

        if(isLastRow(parent,pos)){
            outRect.bottom = hasBottomEdge?verticalSpacingPx:0;
        }

        int spacingDelta = imaginarySpacing - horizontalSpacingPx;
        if (hasLeftEdge || hasRightEdge) {

            // With one side edge only, every item takes the full horizontal spacing on that side,
            // so inner gaps equal the spacing and only that border gets a gap.
            if (hasLeftEdge && !hasRightEdge) {
                outRect.left = horizontalSpacingPx;
                outRect.right = 0;
            } else if (!hasLeftEdge) {
                outRect.left = 0;
                outRect.right = horizontalSpacingPx;
            } else {

                // With both edges, span 3 and 9px, imaginarySpacing is 12 and spacingDelta is 3.
                // Columns get 9/3, 6/6 and 3/9, so edges and inner gaps are all 9.
                outRect.left = horizontalSpacingPx - pos % spanCount * spacingDelta;
                outRect.right = pos % spanCount * spacingDelta + horizontalSpacingPx / spanCount;
            }
        } else {

            outRect.left = -pos % spanCount * spacingDelta;
            outRect.right = pos % spanCount * spacingDelta + imaginarySpacing;
        }
    }

    /**
     * Paints the gaps for a vertical layout: one strip above the first attached row, a strip down
     * the left border when hasLeftEdge is set, then a strip below and right of each child.
     */
    private void drawVerticalDividers(Canvas c, RecyclerView parent) {

        if(!isVertical(parent)){
            return;
        }
        final float density = parent.getResources().getDisplayMetrics().density;
        final int horizontalSpacingPx = (int) Math.ceil(density * horizontalSpacing);
        final int verticalSpacingPx = (int) Math.ceil(density * verticalSpacing);
        final int childCount = parent.getChildCount();
        final int spanCount = getSpanCount(parent);
        final Rect bounds = new Rect();

        // Index of the last child in the first attached row, or -1 with no children, in which case
        // getChildAt returns null and nothing is drawn.
        int last = childCount > spanCount ? spanCount-1 : childCount - 1;

        final View firstChild = parent.getChildAt(0);
        final View lastChild = parent.getChildAt(last);

        if(lastChild==null){
            return;
        }
        int lastIndex = (int) lastChild.getTag(Integer.MIN_VALUE);
        final RecyclerView.LayoutParams firstChildLp = (RecyclerView.LayoutParams) firstChild.getLayoutParams();

        // The strip above the first row is one vertical spacing tall and runs from the first child
        // to lastChild, widened past them when the left or right edge flag is set.
        bounds.left = firstChild.getLeft() - (hasLeftEdge?horizontalSpacingPx:0) - firstChildLp.leftMargin;

        bounds.top = firstChild.getTop() - verticalSpacingPx - firstChildLp.topMargin;

        bounds.right = lastChild.getRight() + (hasRightEdge?horizontalSpacingPx:0) + firstChildLp.rightMargin;
        bounds.bottom = firstChild.getTop() - firstChildLp.topMargin;

        // When the first attached row is not adapter row 0, bounds.right is set to the parent's
        // width less both side paddings.
        if (lastIndex>=spanCount) {
            bounds.right=parent.getWidth() - parent.getPaddingRight() - parent.getPaddingLeft();
        }
        divider.setBounds(bounds);
        divider.draw(c);

        int lastColumn = 0;
        if(hasLeftEdge){

            int pos=0;
            // lastColumn counts attached rows, rounding up: 10 children at span 3 give 4, and
            // child (4 - 1) * 3 = 9 starts the last row, so the left strip runs down to that
            // child's bottom.
            if(childCount % spanCount == 0){
                lastColumn = (childCount / spanCount);
            }else{
                lastColumn = (childCount / spanCount) + 1;
            }
            final View firstColumn = parent.getChildAt(pos);
            final View lastColumnView = parent.getChildAt((lastColumn - 1) * spanCount);

            final RecyclerView.LayoutParams columnLp = (RecyclerView.LayoutParams) firstColumn.getLayoutParams();

            bounds.left = firstColumn.getLeft() - horizontalSpacingPx - columnLp.leftMargin;
            bounds.top = firstColumn.getTop() - columnLp.topMargin;

            bounds.right = firstColumn.getLeft() - columnLp.leftMargin;
            bounds.bottom =  lastColumnView.getBottom() +  (hasBottomEdge ? verticalSpacingPx : 0) + columnLp.bottomMargin;

            divider.setBounds(bounds);
            divider.draw(c);
        }

        for (int i = 0; i < childCount; i++) {

            final View child = parent.getChildAt(i);
            final int index = (int) child.getTag(Integer.MIN_VALUE);
            final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();

            final boolean lastRowAdjust = isLastRow(parent, index);
            final boolean lastColumnAdjust = isLastColumn(parent, index);


            if (!lastRowAdjust || hasBottomEdge) {

                bounds.left = child.getLeft() - lp.leftMargin;
                bounds.right = child.getRight() + lp.rightMargin;
                bounds.top = child.getBottom() + lp.bottomMargin;
                bounds.bottom = bounds.top + verticalSpacingPx;

                divider.setBounds(bounds);

                divider.draw(c);
            }

            /**
             * 该方法绘制了[列][间隔]逻辑
             * 在最后几列则不绘制(纵向分割线)
             */
            if (!lastColumnAdjust || hasRightEdge) {

                bounds.top = child.getTop() - lp.topMargin;
                // Same corner handling as in drawHorizontalDividers.
                bounds.bottom = child.getBottom() + lp.bottomMargin + ((lastRowAdjust && ! hasBottomEdge) ? 0 : verticalSpacingPx);
                bounds.left = child.getRight() + lp.rightMargin;
                bounds.right = bounds.left + horizontalSpacingPx;
                divider.setBounds(bounds);

                divider.draw(c);
            }
        }
    }

    /**
     * 设置间隔的背景颜色
     * @param color
     */
    public GridDividerDecoration setDividerColor(int color) {
        // Each call replaces the drawable with a new ColorDrawable of the given ARGB colour;
        // returning this lets setters be chained.
        this.divider = new ColorDrawable(color);
        return this;
    }

    /**
     * 设置横纵间隔大小，单位dp
     * @param size
     */
    public GridDividerDecoration setDividerSize(float size){

        // One size sets both axes; it stays in dp until each offset or draw pass converts it.
        horizontalSpacing = size;

        verticalSpacing = size;
        return this;
    }
}
