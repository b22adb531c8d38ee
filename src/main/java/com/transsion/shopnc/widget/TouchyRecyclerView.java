/*
 * Adds a callback for taps on the empty area of a RecyclerView. Each touch event is fed to a
 * GestureDetector first, and a completed single tap with no child under its point calls the
 * listener. Taps on a row are left to the row's own handlers.
 */
package com.transsion.shopnc.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * RecyclerView that reports a tap on its empty area (where no child lies under the finger).
 */
public class TouchyRecyclerView extends RecyclerView {

    public interface OnNoChildClickListener {
        void onNoChildClick();
    }

    private OnNoChildClickListener onNoChildClickListener;
    private GestureDetector gestureDetector;

    public TouchyRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public TouchyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TouchyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // onDown must return true, or the detector stops following the gesture and onSingleTapUp
        // never fires.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // The event coordinates are relative to this view, as findChildViewUnder expects;
                // a tap in a gap between rows also counts as empty.
                if (onNoChildClickListener != null && findChildViewUnder(e.getX(), e.getY()) == null) {
                    onNoChildClickListener.onNoChildClick();
                    return true;
                }
                return false;
            }
        });
    }

    public void setOnNoChildClickListener(OnNoChildClickListener listener) {
        this.onNoChildClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Its result is ignored: the detector only watches, and scrolling still goes to super.
        gestureDetector.onTouchEvent(e);
        // Keep receiving the gesture even when the list itself cannot scroll.
        return super.onTouchEvent(e) || onNoChildClickListener != null;
    }
}
