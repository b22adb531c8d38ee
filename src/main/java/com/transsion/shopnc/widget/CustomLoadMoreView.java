package com.transsion.shopnc.widget;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.transsion.shopnc.R;

/**
 * Load-more footer of the product list: a spinner while loading, a text when loading failed or
 * when there is no more data.
 */
public class CustomLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.custom_load_more_view;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
