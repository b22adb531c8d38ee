/*
 * Fills five view fields of a HomeH5BrowseFragment from its layout: the web view, a progress bar,
 * and the containers and marquee text of the error page. It registers no click handlers, so unbind
 * only nulls those fields after checking it has not already run.
 */
package com.transsion.shopnc.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.transsion.shopnc.R;
import com.transsion.shopnc.widget.AlwaysMarqueeTextView;

public class HomeH5BrowseFragment_ViewBinding implements Unbinder {
  private HomeH5BrowseFragment target;

  @UiThread
  public HomeH5BrowseFragment_ViewBinding(HomeH5BrowseFragment target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.details_progressbar, "field 'mProgressBar'", ProgressBar.class);
    // rlErrorPage and rlErrorTitle share the RelativeLayout type, so the type check cannot catch
    // swapped ids; only the ids tell them apart.
    target.rlErrorPage = Utils.findRequiredViewAsType(source, R.id.rl_errorpage, "field 'rlErrorPage'", RelativeLayout.class);
    target.rlErrorTitle = Utils.findRequiredViewAsType(source, R.id.rl_titlebar_nonet, "field 'rlErrorTitle'", RelativeLayout.class);
    target.tvErrorTitle = Utils.findRequiredViewAsType(source, R.id.tv_titlebar_nonet_notice, "field 'tvErrorTitle'", AlwaysMarqueeTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeH5BrowseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeat call fail at the check above.
    this.target = null;

    target.mWebView = null;
    target.mProgressBar = null;
    target.rlErrorPage = null;
    target.rlErrorTitle = null;
    target.tvErrorTitle = null;
  }
}
