/* Stand-in for the zuo.biao.library base library of the app: the list Fragment fed by HttpManager.
 * It binds R.id.rvBaseRecycler and R.id.srlBaseHttpRecycler (pull to reload, when a
 * SwipeRefreshLayout), creates the adapter once through setList(AdapterCallBack), and pages:
 * onRefresh() loads page 1, reaching the end loads the next page while isHaveMore, and each page
 * (requestCode = -page) is parsed, joined to the pages before and handed to setList(List). */
package zuo.biao.library.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

import zuo.biao.library.R;
import zuo.biao.library.interfaces.AdapterCallBack;
import zuo.biao.library.interfaces.OnHttpResponseListener;

/**Base Fragment with a RecyclerView list loaded page by page over HTTP.
 * @param <T> item type
 * @param <A> adapter type
 */
public abstract class BaseHttpRecyclerFragment<T, A extends RecyclerView.Adapter<? extends RecyclerView.ViewHolder>>
		extends BaseFragment implements OnHttpResponseListener {

	protected RecyclerView rvBaseRecycler;
	/**Refresh container around the list (R.id.srlBaseHttpRecycler); null if the layout has none.
	 */
	protected View srlBaseHttpRecycler;
	protected A adapter;
	/**Whether a next page can be loaded; subclasses set it from the response.
	 */
	protected boolean isHaveMore = false;

	private final PageList<T> pages = new PageList<T>();

	/**Binds the list and the refresh view, and gives the list a vertical LinearLayoutManager.
	 */
	@Override
	public void initView() {
		rvBaseRecycler = findView(R.id.rvBaseRecycler);
		srlBaseHttpRecycler = findView(R.id.srlBaseHttpRecycler);
		if (rvBaseRecycler != null && rvBaseRecycler.getLayoutManager() == null) {
			rvBaseRecycler.setLayoutManager(new LinearLayoutManager(context));
		}
	}

	@Override
	public void initData() {
	}

	/**Pull to reload; scrolling to the end loads the next page.
	 */
	@Override
	public void initEvent() {
		if (srlBaseHttpRecycler instanceof SwipeRefreshLayout) {
			((SwipeRefreshLayout) srlBaseHttpRecycler).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					BaseHttpRecyclerFragment.this.onRefresh();
				}
			});
		}
		if (rvBaseRecycler != null) {
			rvBaseRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
				@Override
				public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
					if (dy > 0 && !recyclerView.canScrollVertically(1)) {
						onLoadMore();
					}
				}
			});
		}
	}

	/**Creates the adapter once (cb.createAdapter()), then cb.refreshAdapter(); on the UI thread.
	 */
	public void setList(final AdapterCallBack<A> callBack) {
		if (callBack == null) {
			return;
		}
		runUiThread(new Runnable() {
			@Override
			public void run() {
				if (adapter == null) {
					adapter = callBack.createAdapter();
					if (rvBaseRecycler != null) {
						rvBaseRecycler.setAdapter(adapter);
					}
				}
				callBack.refreshAdapter();
			}
		});
	}

	/**Shows the list; null clears it.
	 */
	public abstract void setList(List<T> list);

	/**Loads the given page (1 is the first).
	 */
	public abstract void getListAsync(int page);

	/**Parses the list of a page; json may be null.
	 */
	public abstract List<T> parseArray(String json);

	/**Loads the first page; callable from any thread.
	 */
	public void onRefresh() {
		runUiThread(new Runnable() {
			@Override
			public void run() {
				getListAsync(pages.refresh());
			}
		});
	}

	/**Loads the page after the last one, while isHaveMore and no load is running.
	 */
	public void onLoadMore() {
		runUiThread(new Runnable() {
			@Override
			public void run() {
				int next = pages.loadMore(isHaveMore);
				if (next > 0) {
					getListAsync(next);
				}
			}
		});
	}

	/**Pages (requestCode <= 0, page = -requestCode) are parsed and shown; ignored once the fragment
	 * has gone.
	 */
	@Override
	public void onHttpResponse(int requestCode, String resultJson, Exception e) {
		if (requestCode > 0 || !isAlive()) {
			return;
		}
		onLoadSucceed(-requestCode, parseArray(resultJson));
	}

	/**Page 1 (or less) replaces the list; a later page is added to the pages loaded so far. A null
	 * result of page 1 is passed on as null; a null later page keeps the list.
	 */
	public void onLoadSucceed(final int page, final List<T> newList) {
		runUiThread(new Runnable() {
			@Override
			public void run() {
				setList(pages.add(page, newList));
				if (srlBaseHttpRecycler instanceof SwipeRefreshLayout) {
					((SwipeRefreshLayout) srlBaseHttpRecycler).setRefreshing(false);
				}
			}
		});
	}
}
