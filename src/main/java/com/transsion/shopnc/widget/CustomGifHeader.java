/*
 * Drives the pull-to-refresh header through XRefreshView's state callbacks. The normal and
 * finished states show the pulling image and hide the spinner, the refreshing state swaps them,
 * and each state sets its own hint text. The isRefreshing flag is set on refreshing and cleared on
 * normal and finish, so onHeaderMove can hide the pulling image again while a refresh runs.
 */
package com.transsion.shopnc.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.callback.IHeaderCallBack;
import com.transsion.shopnc.R;

/**
 * Pull-down refresh header for XRefreshView: an image (R.id.pulling, scaled by the hosts while the
 * user pulls), a spinner while refreshing and an optional hint text.
 */
public class CustomGifHeader extends LinearLayout implements IHeaderCallBack {

    private View pulling;
    private View refreshing;
    private TextView tvHint;
    /**
     * True only between onStateRefreshing and the next onStateNormal or onStateFinish.
     */
    private boolean isRefreshing = false;

    public CustomGifHeader(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.custom_gif_header, this);
        pulling = findViewById(R.id.pulling);
        refreshing = findViewById(R.id.gif_header_refreshing);
        tvHint = findViewById(R.id.gif_header_hint);
        // Starting in the normal state sets the image, spinner and hint before the first callback
        // arrives.
        onStateNormal();
    }

    public void setHintVisible(boolean visible) {
        // GONE also frees the hint's space in the layout.
        tvHint.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onStateNormal() {
        isRefreshing = false;
        refreshing.setVisibility(View.GONE);
        pulling.setVisibility(View.VISIBLE);
        tvHint.setText("Pull down to refresh");
    }

    @Override
    public void onStateReady() {
        // Only the text changes here; the views stay as onStateNormal left them.
        tvHint.setText("Release to refresh");
    }

    @Override
    public void onStateRefreshing() {
        isRefreshing = true;
        pulling.setVisibility(View.GONE);
        refreshing.setVisibility(View.VISIBLE);
        tvHint.setText("Refreshing...");
    }

    @Override
    public void onStateFinish(boolean success) {
        isRefreshing = false;
        refreshing.setVisibility(View.GONE);
        pulling.setVisibility(View.VISIBLE);
        // The success flag picks the hint text, while the image returns as in the normal state.
        tvHint.setText(success ? "Refreshed" : "Refresh failed");
    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY, int deltaY) {
        // The hosts show and scale the pulling image on every move; while refreshing the spinner
        // stands in its place.
        if (isRefreshing) {
            pulling.setVisibility(View.GONE);
        }
    }

    @Override
    public void setRefreshTime(long lastRefreshTime) {
    }

    @Override
    public void hide() {
        // hide and show toggle the whole header's visibility, unlike setHintVisible, which touches
        // only the text.
        setVisibility(View.GONE);
    }

    @Override
    public void show() {
        setVisibility(View.VISIBLE);
    }

    @Override
    public int getHeaderHeight() {
        // The measured height is 0 until the header has been laid out.
        return getMeasuredHeight();
    }
}
