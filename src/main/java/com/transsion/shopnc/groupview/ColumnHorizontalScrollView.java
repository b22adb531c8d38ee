/*
 * Builds one TextView per title inside a horizontal LinearLayout and keeps a single selected index
 * in step with an optional ViewPager. Taps go through setPosition, which marks the title and moves
 * the pager. Page turns come back through the page listener into selectTab, which never calls the
 * pager again, so the two sides cannot loop. selectTab recolours every title, posts a scroll that
 * centres the chosen one and asks for a redraw; dispatchDraw then paints the underline under the
 * title at the stored index. Call setTitle before setViewPager, or the pager's current page is
 * ignored and the first title is selected.
 */
package com.transsion.shopnc.groupview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Scrollable strip of column titles bound to a ViewPager (order states): tapping a title shows
 * its page, turning the page selects its title. The selected title is red and underlined and is
 * scrolled into view.
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {

    private static final int COLOR_SELECTED = Color.parseColor("#e95c63");
    private static final int COLOR_NORMAL = Color.parseColor("#9e9e9e");

    /**
     * Holds only the title views, in title order, so each child index equals its page index.
     */
    private LinearLayout container;
    private ViewPager viewPager;
    private int space;
    /**
     * Index of the selected title, read by dispatchDraw; it is reset to 0 whenever the titles are
     * replaced.
     */
    private int position;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Underline thickness in pixels, fixed at 2dp when the view is built, e.g. 6 px at density 3.
     */
    private int indicatorHeight;

    /**
     * Added to at most one pager at a time; setViewPager removes it from the previous pager first.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int pos) {
            selectTab(pos);
        }
    };

    public ColumnHorizontalScrollView(Context context) {
        super(context);
        init(context);
    }

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by all three constructors. The container is the single child the scroll view allows,
     * and it wraps its titles in width so the strip scrolls when they are wider than the view.
     */
    private void init(Context context) {
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicatorHeight = (int) (2 * context.getResources().getDisplayMetrics().density);
        indicatorPaint.setColor(COLOR_SELECTED);
        setWillNotDraw(false);
    }

    /**
     * Replaces the titles; the first one is selected.
     */
    public void setTitle(String... titles) {
        // Clearing first means a repeated call never leaves old titles behind; a null array leaves
        // the strip empty with position 0.
        container.removeAllViews();
        position = 0;
        if (titles == null) {
            return;
        }
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < titles.length; i++) {
            TextView tv = new TextView(getContext());
            tv.setText(titles[i]);
            tv.setGravity(Gravity.CENTER);
            tv.setSingleLine(true);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setPadding(padding, padding, padding, padding);
            // Copied to a final local so each click listener keeps its own index.
            final int index = i;
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setPosition(index);
                }
            });
            container.addView(tv, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Margins are applied to the new views here because setspace may have been called before
        // any titles existed.
        applySpace();
        selectTab(0);
    }

    /**
     * Gap in pixels between neighbouring titles (half on each side of a title).
     */
    public void setspace(int space) {
        // For example, space 20 gives each title 10 px on both sides, so neighbours sit 20 px
        // apart and the two ends get 10 px.
        this.space = space;
        applySpace();
    }

    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(pageChangeListener);
            // Syncs the strip to the page already shown; this is ignored if no title exists at
            // that index.
            selectTab(viewPager.getCurrentItem());
        }
    }

    /**
     * Selects the title at pos and shows its page.
     */
    public void setPosition(int pos) {
        if (pos < 0 || pos >= container.getChildCount()) {
            return;
        }
        selectTab(pos);
        // Only moves the pager when the page differs; setCurrentItem then reports the page back
        // through the listener, which reselects the same title.
        if (viewPager != null && viewPager.getCurrentItem() != pos) {
            viewPager.setCurrentItem(pos);
        }
    }

    private void applySpace() {
        for (int i = 0; i < container.getChildCount(); i++) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container.getChildAt(i).getLayoutParams();
            lp.leftMargin = space / 2;
            lp.rightMargin = space / 2;
            container.getChildAt(i).setLayoutParams(lp);
        }
    }

    private void selectTab(int pos) {
        if (pos < 0 || pos >= container.getChildCount()) {
            return;
        }
        position = pos;
        for (int i = 0; i < container.getChildCount(); i++) {
            TextView tv = (TextView) container.getChildAt(i);
            tv.setSelected(i == pos);
            tv.setTextColor(i == pos ? COLOR_SELECTED : COLOR_NORMAL);
        }
        final View tab = container.getChildAt(pos);
        // Posted so the scroll runs after layout, when the new title views have real positions and
        // widths. Example: container left 0, tab left 300, tab width 100 and strip width 400 give
        // x = 300 + 50 - 200 = 150; a negative x near the start is clamped to 0.
        post(new Runnable() {
            @Override
            public void run() {
                // Centre the selected title where the strip can scroll.
                int x = container.getLeft() + tab.getLeft() + tab.getWidth() / 2 - getWidth() / 2;
                smoothScrollTo(Math.max(0, x), 0);
            }
        });
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children so the bar lies over the bottom edge of the selected title; the
        // container offset is added to the tab's bounds. With no titles, position is 0 and this
        // check skips drawing.
        if (position < container.getChildCount()) {
            View tab = container.getChildAt(position);
            int left = container.getLeft() + tab.getLeft();
            int right = container.getLeft() + tab.getRight();
            int bottom = container.getTop() + tab.getBottom();
            canvas.drawRect(left, bottom - indicatorHeight, right, bottom, indicatorPaint);
        }
    }
}
