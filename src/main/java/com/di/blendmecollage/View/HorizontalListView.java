/*
 * Item views are rebuilt in onMeasure whenever a data-change flag is set. onLayout places them
 * edge to edge from x 0 and totals their widths into contentWidth, which bounds scrolling. Every
 * touch goes to one GestureDetector: a drag moves scrollX, and a single tap is mapped from screen
 * to content coordinates to find the child under it.
 */
package com.di.blendmecollage.View;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Lays its adapter's views out in one row, scrolls sideways by drag and reports a tap on an item
 * to its OnItemClickListener. The item views are made again whenever the data changes.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    private boolean dataChanged;
    private int contentWidth;
    private final GestureDetector gestureDetector;
    /**
     * An adapter change only raises the flag and asks for a layout; the rebuild happens in the
     * next onMeasure, so several changes in a row cost one rebuild.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event keeps the rest of the gesture coming here, because
                // onTouchEvent returns the detector's answer.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Clamped to the range 0 to contentWidth minus the width: with content 1000 px
                // wide and a view 480 px wide, scrolling stops at 520. When the items are narrower
                // than the view, the upper bound is negative and the max below pins it at 0.
                int x = Math.min(getScrollX() + (int) distanceX, contentWidth - getWidth());
                scrollTo(Math.max(0, x), 0);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Children sit in content coordinates, so the scroll offset is added: scrolled by
                // 300, a tap at x 50 falls at content x 350. A child's index is its adapter
                // position because children are added in adapter order.
                float x = e.getX() + getScrollX();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (x >= child.getLeft() && x < child.getRight()) {
                        return performItemClick(child, i, adapter.getItemId(i));
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(dataObserver);
        scrollTo(0, 0);
        dataObserver.onChanged();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (dataChanged) {
            dataChanged = false;
            removeAllViewsInLayout();
            for (int i = 0; i < adapter.getCount(); i++) {
                View child = adapter.getView(i, null, this);
                // Added without requesting another layout, since this already runs inside a
                // measure pass.
                addViewInLayout(child, i, child.getLayoutParams(), true);
            }
        }
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        contentWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(contentWidth, 0, contentWidth + child.getMeasuredWidth(), child.getMeasuredHeight());
            contentWidth += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
}
