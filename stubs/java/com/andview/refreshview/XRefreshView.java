// Stand-in for XRefreshView (com.andview.refreshview): a vertical container around one content view
// (list or scroll view) with a pull-down refresh header, a load-more footer (automatic at the
// bottom, or by a pull-up gesture) and the listener callbacks the app uses.
package com.andview.refreshview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.andview.refreshview.callback.IFooterCallBack;
import com.andview.refreshview.callback.IHeaderCallBack;
import com.andview.refreshview.utils.LogUtils;

public class XRefreshView extends LinearLayout {

    private final int touchSlop;
    private final float density;

    private final FrameLayout headerContainer;
    private View headerView;
    private View footerView;
    private View contentView;
    private View scrollTarget;

    private XRefreshViewListener listener;
    private PullProgressListener pullProgressListener;

    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = true;
    private boolean autoLoadMore = false;
    private boolean recyclerViewPullUp = true;
    private boolean releaseToLoadMore = true;
    private boolean pullUpWhenLoadCompleted = false;
    private boolean moveForHorizontal = false;
    private int pinnedTime = 0;
    private int headMoveLargestDistance = -1;

    private int headerOffset = 0;
    private boolean refreshing = false;
    private boolean loadingMore = false;
    private boolean loadComplete = false;

    // touch state
    private float downX, downY, lastY;
    private int dragMode = DRAG_NONE;
    private float pullUpDistance = 0;
    private static final int DRAG_NONE = 0, DRAG_DOWN = 1, DRAG_UP = 2;

    private ValueAnimator headerAnimator;

    private final ViewTreeObserver.OnScrollChangedListener scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            checkBottom();
        }
    };

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        density = context.getResources().getDisplayMetrics().density;
        headerContainer = new FrameLayout(context);
        headerContainer.setClipChildren(true);
        super.addView(headerContainer, 0, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // The library's default header, XRefreshViewHeader, shows an arrow and a progress
        // indicator beside its text; in this stub the default is a plain text view with fixed
        // English words.
        setCustomHeaderView(new DefaultHeader(context));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerContainer && child != footerView) {
                setContentView(child);
                break;
            }
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (contentView == null && child != headerContainer && child != footerView) {
            setContentView(child);
        }
    }

    private void setContentView(View child) {
        contentView = child;
        scrollTarget = null;
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp instanceof LinearLayout.LayoutParams && lp.height == LayoutParams.MATCH_PARENT) {
            // The content takes the room left by the header and the footer.
            LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) lp;
            llp.height = 0;
            llp.weight = 1;
            child.setLayoutParams(llp);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
        if (headerAnimator != null) headerAnimator.cancel();
        super.onDetachedFromWindow();
    }

    // ---------------------------------------------------------------- configuration

    public void setXRefreshViewListener(XRefreshViewListener l) {
        this.listener = l;
    }

    public void setPullProgressListener(PullProgressListener l) {
        this.pullProgressListener = l;
    }

    public void setCustomHeaderView(View header) {
        if (header == null) return;
        headerContainer.removeAllViews();
        headerView = header;
        if (header.getParent() instanceof ViewGroup) ((ViewGroup) header.getParent()).removeView(header);
        headerContainer.addView(header, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        if (header instanceof IHeaderCallBack) ((IHeaderCallBack) header).onStateNormal();
    }

    public void setCustomFooterView(View footer) {
        if (footer == null) return;
        if (footerView != null) removeView(footerView);
        footerView = footer;
        if (footer.getParent() instanceof ViewGroup) ((ViewGroup) footer.getParent()).removeView(footer);
        footer.setVisibility(GONE);
        super.addView(footer, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        IFooterCallBack cb = footerCallBack();
        if (cb != null) cb.onStateReady();
    }

    public void setPinnedTime(int pinnedTime) {
        this.pinnedTime = Math.max(0, pinnedTime);
    }

    public void setHeadMoveLargestDistence(int distance) {
        this.headMoveLargestDistance = distance;
    }

    public void setMoveForHorizontal(boolean moveForHorizontal) {
        this.moveForHorizontal = moveForHorizontal;
    }

    public void setPullRefreshEnable(boolean enable) {
        this.pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        this.pullLoadEnable = enable;
        if (!enable) showFooter(false);
    }

    public void enableRecyclerViewPullUp(boolean enable) {
        this.recyclerViewPullUp = enable;
    }

    public void enableReleaseToLoadMore(boolean enable) {
        this.releaseToLoadMore = enable;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
        if (autoLoadMore) ensureFooter();
    }

    public void enablePullUpWhenLoadCompleted(boolean enable) {
        this.pullUpWhenLoadCompleted = enable;
    }

    // ---------------------------------------------------------------- state

    /** Ends the refresh; the header stays for the pinned time, then hides. */
    public void stopRefresh() {
        if (!refreshing) {
            if (headerOffset != 0 && dragMode != DRAG_DOWN) animateHeaderTo(0);
            return;
        }
        refreshing = false;
        final IHeaderCallBack hcb = headerCallBack();
        if (hcb != null) {
            hcb.onStateFinish(true);
            hcb.setRefreshTime(System.currentTimeMillis());
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (refreshing) return;
                animateHeaderTo(0);
            }
        }, pinnedTime);
    }

    public void stopLoadMore() {
        stopLoadMore(true);
    }

    /** Ends loading more; with false the footer goes after the pinned time instead of at once. */
    public void stopLoadMore(boolean hideFooter) {
        boolean wasLoading = loadingMore;
        loadingMore = false;
        IFooterCallBack cb = footerCallBack();
        if (cb != null && wasLoading) cb.onStateFinish(hideFooter);
        resetPullUp();
        if (loadComplete) return; // a shown footer keeps saying there is no more
        if (hideFooter) {
            showFooter(false);
        } else {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!loadingMore && !loadComplete) showFooter(false);
                }
            }, pinnedTime);
        }
    }

    /** true: no more data, stop asking for more; false: ready to load again. */
    public void setLoadComplete(boolean complete) {
        loadComplete = complete;
        IFooterCallBack cb = footerCallBack();
        if (complete) {
            loadingMore = false;
            if (cb != null) cb.onStateComplete();
        } else {
            if (cb != null) cb.onStateReady();
            if (!loadingMore) showFooter(false);
        }
    }

    // ---------------------------------------------------------------- content position

    private View scrollTarget() {
        if (scrollTarget == null && contentView != null) {
            scrollTarget = findScrollable(contentView);
            if (scrollTarget == null) scrollTarget = contentView;
        }
        return scrollTarget;
    }

    private static View findScrollable(View v) {
        if (v instanceof AbsListView || v instanceof ScrollView || v instanceof android.support.v7.widget.RecyclerView
                || v instanceof android.support.v4.widget.NestedScrollView || v instanceof android.webkit.WebView) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findScrollable(g.getChildAt(i));
                if (found != null && found.getVisibility() == VISIBLE) return found;
            }
        }
        return null;
    }

    private boolean isAtTop() {
        View t = scrollTarget();
        return t == null || !t.canScrollVertically(-1);
    }

    private boolean isAtBottom() {
        View t = scrollTarget();
        return t != null && !t.canScrollVertically(1);
    }

    /** Automatic load-more when a scrolled list reaches its end. */
    private void checkBottom() {
        View t = scrollTarget();
        if (t == null || !pullLoadEnable || refreshing) return;
        boolean atBottom = !t.canScrollVertically(1) && t.canScrollVertically(-1);
        IFooterCallBack cb = footerCallBack();
        if (!atBottom || loadingMore) return;
        if (autoLoadMore) {
            ensureFooter();
            if (loadComplete) {
                if (footerView.getVisibility() != VISIBLE) {
                    cb = footerCallBack();
                    if (cb != null) cb.onStateRefreshing();
                    showFooter(true);
                    if (cb != null) cb.onStateComplete();
                }
                return;
            }
            startLoadMore(true);
        } else if (cb != null) {
            cb.callWhenNotAutoLoadMore(this);
        }
    }

    private void startLoadMore(boolean silence) {
        if (loadingMore) return;
        loadingMore = true;
        // A pull-up without a footer of the app's (or the automatic default) shows none.
        IFooterCallBack cb = footerCallBack();
        if (cb != null) cb.onStateRefreshing();
        showFooter(true);
        if (listener != null) listener.onLoadMore(silence);
    }

    // ---------------------------------------------------------------- touch

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragMode == DRAG_NONE) detectDrag(ev);
                return dragMode != DRAG_NONE;
            default:
                break;
        }
        return false;
    }

    private void onDown(MotionEvent ev) {
        downX = ev.getX();
        downY = lastY = ev.getY();
        dragMode = DRAG_NONE;
    }

    /** Starts a pull-down at the top or a pull-up at the bottom of the content. */
    private void detectDrag(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (Math.abs(dy) <= touchSlop) return;
        if (moveForHorizontal && Math.abs(dx) > Math.abs(dy)) return;
        if (dy > 0 && pullRefreshEnable && !refreshing && headerOffset == 0 && isAtTop()) {
            dragMode = DRAG_DOWN;
            lastY = ev.getY();
        } else if (dy < 0 && canPullUp()) {
            dragMode = DRAG_UP;
            lastY = ev.getY();
        }
    }

    private boolean canPullUp() {
        if (!pullLoadEnable || autoLoadMore || loadingMore || refreshing) return false;
        if (loadComplete && !pullUpWhenLoadCompleted) return false;
        View t = scrollTarget();
        if (t instanceof android.support.v7.widget.RecyclerView && !recyclerViewPullUp) return false;
        return isAtBottom();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragMode == DRAG_NONE) {
            // Reached when no child took the gesture: the drag is detected here instead.
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                onDown(ev);
                super.onTouchEvent(ev);
                return true;
            }
            if (action == MotionEvent.ACTION_MOVE) detectDrag(ev);
            if (dragMode == DRAG_NONE) return super.onTouchEvent(ev) || action == MotionEvent.ACTION_MOVE;
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                float step = ev.getY() - lastY;
                lastY = ev.getY();
                if (dragMode == DRAG_DOWN) {
                    int old = headerOffset;
                    int target = Math.max(0, Math.min(maxHeaderOffset(), (int) (headerOffset + step / 2)));
                    setHeaderOffset(target, target - old);
                    IHeaderCallBack hcb = headerCallBack();
                    if (hcb != null) {
                        if (headerOffset >= refreshThreshold()) hcb.onStateReady();
                        else hcb.onStateNormal();
                    }
                } else {
                    pullUpDistance = Math.min(0, pullUpDistance + step / 2);
                    if (contentView != null) contentView.setTranslationY(pullUpDistance);
                    IFooterCallBack cb = footerCallBack();
                    if (cb != null && -pullUpDistance >= pullUpThreshold()) cb.onReleaseToLoadMore();
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                int mode = dragMode;
                dragMode = DRAG_NONE;
                float direction = ev.getY() - downY;
                if (listener != null) listener.onRelease(direction);
                if (mode == DRAG_DOWN) {
                    if (headerOffset >= refreshThreshold()) {
                        startRefresh();
                    } else {
                        animateHeaderTo(0);
                    }
                } else {
                    boolean load = -pullUpDistance >= pullUpThreshold() && releaseToLoadMore;
                    resetPullUp();
                    if (load) startLoadMore(false);
                }
                return true;
            }
            default:
                return true;
        }
    }

    private void startRefresh() {
        refreshing = true;
        animateHeaderTo(refreshThreshold());
        IHeaderCallBack hcb = headerCallBack();
        if (hcb != null) hcb.onStateRefreshing();
        if (listener != null) {
            listener.onRefresh();
            listener.onRefresh(true);
        }
    }

    private void resetPullUp() {
        pullUpDistance = 0;
        if (contentView != null && contentView.getTranslationY() != 0) contentView.setTranslationY(0);
    }

    // ---------------------------------------------------------------- header geometry

    private int naturalHeaderHeight() {
        if (headerView == null) return 0;
        IHeaderCallBack hcb = headerCallBack();
        int h = hcb != null ? hcb.getHeaderHeight() : 0;
        if (h <= 0) {
            int w = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
            headerView.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            h = headerView.getMeasuredHeight();
        }
        return h > 0 ? h : (int) (60 * density);
    }

    private int maxHeaderOffset() {
        int max = headMoveLargestDistance > 0 ? headMoveLargestDistance : getResources().getDisplayMetrics().heightPixels / 3;
        return Math.max(max, 1);
    }

    private int refreshThreshold() {
        return Math.max(1, Math.min(naturalHeaderHeight(), maxHeaderOffset()));
    }

    private int pullUpThreshold() {
        IFooterCallBack cb = footerCallBack();
        int h = cb != null ? cb.getFooterHeight() : 0;
        return h > 0 ? h : (int) (40 * density);
    }

    private void setHeaderOffset(int offset, int delta) {
        headerOffset = offset;
        ViewGroup.LayoutParams lp = headerContainer.getLayoutParams();
        lp.height = offset;
        headerContainer.setLayoutParams(lp);
        int threshold = refreshThreshold();
        float fraction = offset / (float) threshold;
        if (pullProgressListener != null) pullProgressListener.onPull(fraction);
        if (listener != null) listener.onHeaderMove(fraction, offset);
        IHeaderCallBack hcb = headerCallBack();
        if (hcb != null) hcb.onHeaderMove(fraction, offset, delta);
    }

    private void animateHeaderTo(final int target) {
        if (headerAnimator != null) headerAnimator.cancel();
        if (headerOffset == target) {
            if (target == 0) onHeaderHidden();
            return;
        }
        headerAnimator = ValueAnimator.ofInt(headerOffset, target);
        headerAnimator.setDuration(250);
        headerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                setHeaderOffset(value, value - headerOffset);
                if (value == target && target == 0) onHeaderHidden();
            }
        });
        headerAnimator.start();
    }

    private void onHeaderHidden() {
        IHeaderCallBack hcb = headerCallBack();
        if (hcb != null && !refreshing) hcb.onStateNormal();
    }

    // ---------------------------------------------------------------- footer

    private IHeaderCallBack headerCallBack() {
        return headerView instanceof IHeaderCallBack ? (IHeaderCallBack) headerView : null;
    }

    private IFooterCallBack footerCallBack() {
        return footerView instanceof IFooterCallBack ? (IFooterCallBack) footerView : null;
    }

    private void ensureFooter() {
        if (footerView == null) setCustomFooterView(new DefaultFooter(getContext()));
    }

    private void showFooter(boolean show) {
        if (footerView == null) return;
        footerView.setVisibility(show ? VISIBLE : GONE);
        IFooterCallBack cb = footerCallBack();
        if (cb != null && footerView.getLayoutParams() instanceof LinearLayout.LayoutParams) cb.show(show);
        LogUtils.d("footer " + (show ? "shown" : "hidden"));
    }

    // ---------------------------------------------------------------- default header and footer

    /** A text header used until the app sets its own. */
    private static final class DefaultHeader extends TextView implements IHeaderCallBack {
        DefaultHeader(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            setPadding(pad, pad, pad, pad);
            setTextColor(0xff666666);
            onStateNormal();
        }

        @Override public void onStateNormal() { setText("Pull down to refresh"); }
        @Override public void onStateReady() { setText("Release to refresh"); }
        @Override public void onStateRefreshing() { setText("Refreshing..."); }
        @Override public void onStateFinish(boolean success) { setText(success ? "Refreshed" : "Refresh failed"); }
        @Override public void onHeaderMove(double headerMovePercent, int offsetY, int deltaY) { }
        @Override public void setRefreshTime(long lastRefreshTime) { }
        @Override public void hide() { setVisibility(GONE); }
        @Override public void show() { setVisibility(VISIBLE); }
        @Override public int getHeaderHeight() { return getMeasuredHeight(); }
    }

    /** A text footer used when automatic load-more is on and the app set none. */
    private static final class DefaultFooter extends TextView implements IFooterCallBack {
        DefaultFooter(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            setPadding(pad, pad, pad, pad);
            setTextColor(0xff666666);
        }

        @Override public void callWhenNotAutoLoadMore(XRefreshView xRefreshView) { setText("Pull up to load more"); }
        @Override public void onStateReady() { setText(""); }
        @Override public void onStateRefreshing() { setText("Loading..."); }
        @Override public void onReleaseToLoadMore() { setText("Release to load more"); }
        @Override public void onStateFinish(boolean hideFooter) { setText(""); }
        @Override public void onStateComplete() { setText("No more data"); }
        /**
         * This stub ignores the argument, unlike the library's XRefreshViewFooter, which shows or
         * hides its own content here; in this stub, showFooter changes the footer's visibility
         * itself.
         */
        @Override public void show(boolean show) { }
        @Override public boolean isShowing() { return getVisibility() == VISIBLE; }
        @Override public int getFooterHeight() { return getMeasuredHeight(); }
    }

    // ---------------------------------------------------------------- callbacks

    public interface PullProgressListener {
        void onPull(float fraction);
    }

    public interface XRefreshViewListener {
        /** A pull-down refresh (also reported through onRefresh(true)). */
        void onRefresh();

        void onRefresh(boolean isPullDown);

        void onLoadMore(boolean isSilence);

        void onRelease(float direction);

        void onHeaderMove(double headerMovePercent, int offsetY);
    }

    public static class SimpleXRefreshListener implements XRefreshViewListener {
        @Override
        public void onRefresh() {
        }

        @Override
        public void onRefresh(boolean isPullDown) {
        }

        @Override
        public void onLoadMore(boolean isSilence) {
        }

        @Override
        public void onRelease(float direction) {
        }

        @Override
        public void onHeaderMove(double headerMovePercent, int offsetY) {
        }
    }
}
