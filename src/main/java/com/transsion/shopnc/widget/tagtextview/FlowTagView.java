/*
 * Arranges the adapter's chips in rows: each chip goes right of the last with a fixed gap, and a
 * chip that no longer fits starts a new row. An observer on the adapter rebuilds the children on
 * every change, reusing the existing child at each index. onMeasure and onLayout apply the same
 * wrapping rule, so the measured height fits the rows that are laid out. A tap reports the chip's
 * index to the listener.
 */
package com.transsion.shopnc.widget.tagtextview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays the chips of an {@link EvaluateAdapter} out left to right, wrapping into new rows, and
 * reports taps by position. The chips are rebuilt whenever the adapter's data changes.
 */
public class FlowTagView extends ViewGroup {

    public interface TagItemClickListener {
        void itemClick(int position);
    }

    private EvaluateAdapter adapter;
    private TagItemClickListener itemClickListener;
    /**
     * Gap between chips and between rows: 8 dp in pixels, e.g. 16 px at density 2.0.
     */
    private int spacing;

    /**
     * Both notices rebuild, so invalidating the adapter is handled like a data change.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            buildChildren();
        }

        @Override
        public void onInvalidated() {
            buildChildren();
        }
    };

    public FlowTagView(Context context) {
        this(context, null);
    }

    public FlowTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        spacing = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    public void setAdapter(EvaluateAdapter adapter) {
        // The old adapter is unhooked first, or its later changes would keep rebuilding this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Rebuilds at once so the chips match the new adapter; a null adapter removes every chip.
        buildChildren();
    }

    public void setItemClickListener(TagItemClickListener listener) {
        this.itemClickListener = listener;
    }

    private void buildChildren() {
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            // The child already at this index is passed as convertView, so the adapter can restyle
            // it in place instead of making a new one.
            View old = i < getChildCount() ? getChildAt(i) : null;
            View child = adapter.getView(i, old, this);
            final int position = i;
            // A new listener on each rebuild binds the chip to its current index; it reads the
            // listener field at tap time, so setItemClickListener works before or after the chips
            // exist.
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.itemClick(position);
                    }
                }
            });
            // A new view is swapped in at the same index; a reused one stays where it is.
            if (child != old) {
                if (old != null) {
                    removeViewAt(i);
                }
                addView(child, i, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
        }
        // Children past the new count are removed from the end, so a shorter list leaves no old
        // chips behind.
        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // With no width limit, every chip goes on one row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int totalHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Chips are measured against the parent's specs less its padding, so one chip can be
            // as wide as a whole row.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            // A new row starts only when the row already holds a chip, so a chip wider than the
            // limit gets a row to itself. With a limit of 300, a gap of 16 and chips 120, 120 and
            // 100 wide: 120+16+120=256 fits, 256+16+100=372 doesn't, so the rows are 256 and 100
            // wide and the height is both row heights plus 16.
            if (lineWidth > 0 && lineWidth + spacing + cw > maxWidth) {
                usedWidth = Math.max(usedWidth, lineWidth);
                totalHeight += lineHeight + spacing;
                lineWidth = cw;
                lineHeight = ch;
            } else {
                lineWidth += (lineWidth > 0 ? spacing : 0) + cw;
                lineHeight = Math.max(lineHeight, ch);
            }
        }
        // The last row is counted here, because the loop closes a row only when the next one
        // begins.
        usedWidth = Math.max(usedWidth, lineWidth);
        totalHeight += lineHeight;

        // EXACTLY takes the given width; otherwise the widest row plus padding is used, capped at
        // the given size under AT_MOST.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : usedWidth + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            // Same test as onMeasure: x already includes the gap, so x + cw > maxRight means row
            // width plus gap plus chip exceeds the inner width. Chips in a row share one top edge,
            // and the row's height is its tallest chip.
            if (x > getPaddingLeft() && x + cw > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + cw, y + ch);
            x += cw + spacing;
            lineHeight = Math.max(lineHeight, ch);
        }
    }
}
