package com.transsion.shopnc.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;

/**
 * Add-to-cart animation: a copy of the goods image is put on a transparent layer over the whole
 * window and flies along a quadratic Bézier curve (start → control point → cart icon). The view
 * and the layer are removed when the flight ends.
 */
public class AddToCartHelper {

    private static final long DURATION = 500;

    /** Marks layers made by {@link #createAnimLayout(Activity)}, so only they are removed. */
    private static final String ANIM_LAYOUT_TAG = "AddToCartHelper.animLayout";

    public interface AnimationListener {
        void onAnimationEnd();
    }

    /**
     * Adds a full-window transparent layer to the decor view and returns it.
     */
    public static ViewGroup createAnimLayout(Activity activity) {
        ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(activity);
        animLayout.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        animLayout.setBackgroundColor(Color.TRANSPARENT);
        animLayout.setTag(ANIM_LAYOUT_TAG);
        rootView.addView(animLayout);
        return animLayout;
    }

    /**
     * Places view on the layer at startLocation (window coordinates, as given by
     * getLocationInWindow). With attached true the view is already a child of animLayout;
     * otherwise it is added here. Returns the placed view, or null once the activity is finishing.
     */
    public static View addViewToAnimLayout(Activity activity, ViewGroup animLayout, View view,
                                           int[] startLocation, boolean attached) {
        if (activity.isFinishing()) {
            return null;
        }
        int[] layerLocation = new int[2];
        animLayout.getLocationInWindow(layerLocation);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = startLocation[0] - layerLocation[0];
        lp.topMargin = startLocation[1] - layerLocation[1];
        view.setLayoutParams(lp);
        if (!attached || view.getParent() != animLayout) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
            animLayout.addView(view, lp);
        }
        return view;
    }

    /**
     * Moves v from (fromX, fromY) through the control point (ctrlX, ctrlY) to (toX, toY), all in
     * window coordinates; v is assumed to sit at (fromX, fromY). offsetX and offsetY are added to
     * every point of the path. At the end v (and its layer, once empty) is removed and l is told.
     */
    public static void startAnimation(final View v, final int offsetX, final int offsetY,
                                      final int fromX, final int fromY,
                                      final int ctrlX, final int ctrlY,
                                      final int toX, final int toY,
                                      final AnimationListener l) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (Float) animation.getAnimatedValue();
                float u = 1 - t;
                float x = u * u * fromX + 2 * u * t * ctrlX + t * t * toX;
                float y = u * u * fromY + 2 * u * t * ctrlY + t * t * toY;
                v.setTranslationX(x - fromX + offsetX);
                v.setTranslationY(y - fromY + offsetY);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                v.setVisibility(View.GONE);
                ViewParent parent = v.getParent();
                if (parent instanceof ViewGroup) {
                    ViewGroup layer = (ViewGroup) parent;
                    layer.removeView(v);
                    ViewParent root = layer.getParent();
                    if (ANIM_LAYOUT_TAG.equals(layer.getTag()) && layer.getChildCount() == 0
                            && root instanceof ViewGroup) {
                        ((ViewGroup) root).removeView(layer);
                    }
                }
                if (l != null) {
                    l.onAnimationEnd();
                }
            }
        });
        animator.start();
    }
}
