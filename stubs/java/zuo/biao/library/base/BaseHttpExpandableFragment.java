/* Stand-in for the zuo.biao.library base library of the app: the expandable-list Fragment fed by
 * HttpManager. It binds R.id.lvBaseExpandable and R.id.srlBaseHttpExpandable (pull to reload, when
 * a SwipeRefreshLayout); onRefresh() loads page 1 and each response is parsed and handed to
 * setList(List) on the UI thread. */
package zuo.biao.library.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import zuo.biao.library.R;
import zuo.biao.library.interfaces.OnHttpResponseListener;

/**Base Fragment with an ExpandableListView loaded over HTTP.
 * @param <T> group item type
 * @param <A> adapter type
 */
public abstract class BaseHttpExpandableFragment<T, A extends ExpandableListAdapter> extends BaseFragment
		implements OnHttpResponseListener, OnRefreshListener {

	/**Number of the first page.
	 */
	public static final int PAGE_NUM_0 = 1;

	protected ExpandableListView lvBaseExpandable;
	/**Refresh container around the list (R.id.srlBaseHttpExpandable); null until the view exists.
	 */
	protected View srlBaseHttpExpandable;
	protected A adapter;
	/**Whether a next page can be loaded; subclasses set it from the response.
	 */
	protected boolean isHaveMore = false;

	@Override
	public void initView() {
		lvBaseExpandable = findView(R.id.lvBaseExpandable);
		srlBaseHttpExpandable = findView(R.id.srlBaseHttpExpandable);
	}

	@Override
	public void initData() {
	}

	/**A pull on the refresh view calls onRefresh(RefreshLayout).
	 */
	@Override
	public void initEvent() {
		if (srlBaseHttpExpandable instanceof SwipeRefreshLayout) {
			((SwipeRefreshLayout) srlBaseHttpExpandable).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					BaseHttpExpandableFragment.this.onRefresh(srlBaseHttpExpandable instanceof RefreshLayout
							? (RefreshLayout) srlBaseHttpExpandable : null);
				}
			});
		}
	}

	/**Sets the adapter field and the list's adapter.
	 */
	public void setAdapter(A adapter) {
		this.adapter = adapter;
		if (lvBaseExpandable != null) {
			lvBaseExpandable.setAdapter(adapter);
		}
	}

	/**Shows the list; null clears it.
	 */
	public abstract void setList(List<T> list);

	/**Loads the given page (1 is the first).
	 */
	public abstract void getListAsync(int page);

	/**Parses the list of a response; json may be null.
	 */
	public abstract List<T> parseArray(String json);

	/**Loads the first page.
	 */
	public void onRefresh() {
		getListAsync(PAGE_NUM_0);
	}

	@Override
	public void onRefresh(RefreshLayout refreshLayout) {
		onRefresh();
	}

	/**Ends the refresh animation; callable from any thread.
	 */
	public void onStopRefresh() {
		runUiThread(new Runnable() {
			@Override
			public void run() {
				if (srlBaseHttpExpandable instanceof SwipeRefreshLayout) {
					((SwipeRefreshLayout) srlBaseHttpExpandable).setRefreshing(false);
				}
			}
		});
	}

	/**Parses the response and shows it on the UI thread, then ends the refresh; ignored once the
	 * fragment has gone.
	 */
	@Override
	public void onHttpResponse(int requestCode, String resultJson, Exception e) {
		if (!isAlive()) {
			return;
		}
		final List<T> list = parseArray(resultJson);
		runUiThread(new Runnable() {
			@Override
			public void run() {
				setList(list);
			}
		});
		onStopRefresh();
	}
}
