/*
 * Registers a global layout listener on the activity's content child. On each layout pass it
 * compares the bottom of the visible window frame with the root view's height to tell whether the
 * keyboard is open. The listener holds the instance, so assistActivity keeps no reference. The
 * activity must already have set its content view, or getChildAt(0) is null.
 */
package com.transsion.shopnc.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * In a full-screen activity adjustResize does not shrink the content when the soft keyboard
 * opens. This sets the content's height to the visible area whenever that area changes.
 */
public class AndroidBug5497Workaround {
    private final View childOfContent;
    private final FrameLayout.LayoutParams layoutParams;
    /**
     * Starts at 0, so the first layout pass always sets a height.
     */
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        childOfContent = content.getChildAt(0);
        layoutParams = (FrameLayout.LayoutParams) childOfContent.getLayoutParams();
        childOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resizeChild();
            }
        });
    }

    private void resizeChild() {
        Rect r = new Rect();
        childOfContent.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.bottom;
        // Unchanged heights are skipped, so setting the height and calling requestLayout does not
        // repeat on every layout pass.
        if (usableHeightNow != usableHeightPrevious) {
            int fullHeight = childOfContent.getRootView().getHeight();
            // The keyboard counts as open when more than a quarter of the root is hidden. Example:
            // root 2000, visible bottom 1200, so 800 > 500 and the height becomes 1200. A bottom
            // of 1950 hides 50, so the height goes back to MATCH_PARENT.
            if (fullHeight - usableHeightNow > fullHeight / 4) {
                // keyboard shown
                layoutParams.height = usableHeightNow;
            } else {
                layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            }
            childOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }
}
