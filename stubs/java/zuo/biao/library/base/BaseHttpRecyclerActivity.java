/* Stand-in for the zuo.biao.library base library of the app: the list Activity fed by HttpManager.
 * Responses with requestCode <= 0 are pages (page = -requestCode): parseArray(json) then setList on
 * the UI thread. Pulling R.id.srlBaseHttpRecycler (a SwipeRefreshLayout) reloads page 1. */
package zuo.biao.library.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

import zuo.biao.library.R;
import zuo.biao.library.interfaces.OnHttpResponseListener;

/**Base Activity with a RecyclerView list loaded page by page over HTTP.
 * @param <T> item type
 * @param <A> adapter type
 */
public abstract class BaseHttpRecyclerActivity<T, A extends RecyclerView.Adapter<? extends RecyclerView.ViewHolder>>
		extends BaseRecyclerActivity<T, RecyclerView, A> implements OnHttpResponseListener {

	/**Refresh container around the list (R.id.srlBaseHttpRecycler); null if the layout has none.
	 */
	protected View srlBaseHttpRecycler;

	@Override
	public void initView() {
		super.initView();
		srlBaseHttpRecycler = findView(R.id.srlBaseHttpRecycler);
	}

	@Override
	public void initEvent() {
		super.initEvent();
		if (srlBaseHttpRecycler instanceof SwipeRefreshLayout) {
			((SwipeRefreshLayout) srlBaseHttpRecycler).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					BaseHttpRecyclerActivity.this.onRefresh();
				}
			});
		}
	}

	/**Parses the list of a page; json may be null.
	 */
	public abstract List<T> parseArray(String json);

	/**Pages (requestCode <= 0, page = -requestCode) are parsed and shown; other codes are left to
	 * subclasses.
	 */
	@Override
	public void onHttpResponse(int requestCode, String resultJson, Exception e) {
		if (requestCode > 0) {
			return;
		}
		onLoadSucceed(-requestCode, parseArray(resultJson));
	}

	@Override
	public void onStopLoad() {
		super.onStopLoad();
		if (srlBaseHttpRecycler instanceof SwipeRefreshLayout) {
			((SwipeRefreshLayout) srlBaseHttpRecycler).setRefreshing(false);
		}
	}
}
