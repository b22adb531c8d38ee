// Stand-in for BRVAH (com.chad.library) LoadMoreView: renders the load-more footer row in its
// loading, fail and end states. A subclass may give its own layout (getLayoutId) and the ids of the
// three state views inside it; by default a centred text row is built in code.
package com.chad.library.adapter.base.loadmore;

import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

public abstract class LoadMoreView {

    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    private int loadMoreStatus = STATUS_DEFAULT;

    public void setLoadMoreStatus(int loadMoreStatus) {
        this.loadMoreStatus = loadMoreStatus;
    }

    public int getLoadMoreStatus() {
        return loadMoreStatus;
    }

    /** Footer layout; 0 = build a text row in code. */
    @LayoutRes
    public int getLayoutId() {
        return 0;
    }

    @IdRes
    protected int getLoadingViewId() {
        return 0;
    }

    @IdRes
    protected int getLoadFailViewId() {
        return 0;
    }

    @IdRes
    protected int getLoadEndViewId() {
        return 0;
    }

    /** true: the footer disappears once there is no more data. */
    public boolean isLoadEndGone() {
        return false;
    }

    public View createView(ViewGroup parent) {
        if (getLayoutId() != 0) {
            return LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        }
        TextView tv = new TextView(parent.getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv.setTextColor(0xff888888);
        int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return tv;
    }

    /** Shows the view of the current state. */
    public void convert(View footer) {
        int status = loadMoreStatus;
        if (getLayoutId() == 0 && footer instanceof TextView) {
            TextView tv = (TextView) footer;
            switch (status) {
                case STATUS_LOADING:
                    tv.setText(ClassicsFooter.REFRESH_FOOTER_LOADING);
                    break;
                case STATUS_FAIL:
                    tv.setText(ClassicsFooter.REFRESH_FOOTER_FAILED);
                    break;
                case STATUS_END:
                    tv.setText(ClassicsFooter.REFRESH_FOOTER_ALLLOADED);
                    break;
                default:
                    tv.setText("");
                    break;
            }
            footer.setVisibility(status == STATUS_END && isLoadEndGone() ? View.GONE : View.VISIBLE);
            return;
        }
        show(footer, getLoadingViewId(), status == STATUS_LOADING);
        show(footer, getLoadFailViewId(), status == STATUS_FAIL);
        show(footer, getLoadEndViewId(), status == STATUS_END && !isLoadEndGone());
    }

    private static void show(View footer, int id, boolean visible) {
        if (id == 0) return;
        View v = footer.findViewById(id);
        if (v != null) v.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
