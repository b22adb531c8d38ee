/* Stand-in for the zuo.biao.library base library of the app: the list Activity. It binds the
 * RecyclerView R.id.rvBaseRecycler, creates the adapter once through setList(AdapterCallBack), passes
 * row taps to onItemClick, and pages: onRefresh() loads page 1, reaching the end loads the next page
 * while isHaveMore, and onLoadSucceed(page, list) joins the pages and hands them to setList(List). */
package zuo.biao.library.base;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import zuo.biao.library.R;
import zuo.biao.library.interfaces.AdapterCallBack;

/**Base Activity with a paged RecyclerView list.
 * @param <T> item type
 * @param <RV> RecyclerView type
 * @param <A> adapter type
 */
public abstract class BaseRecyclerActivity<T, RV extends RecyclerView, A extends RecyclerView.Adapter<? extends RecyclerView.ViewHolder>>
		extends BaseActivity implements AdapterView.OnItemClickListener {

	protected RV rvBaseRecycler;
	protected A adapter;
	/**Whether a next page can be loaded; subclasses set it from the response.
	 */
	protected boolean isHaveMore = false;

	private final PageList<T> pages = new PageList<T>();

	/**Binds rvBaseRecycler and gives it a vertical LinearLayoutManager if it has none.
	 */
	@Override
	public void initView() {
		rvBaseRecycler = findView(R.id.rvBaseRecycler);
		if (rvBaseRecycler != null && rvBaseRecycler.getLayoutManager() == null) {
			rvBaseRecycler.setLayoutManager(new LinearLayoutManager(context));
		}
	}

	@Override
	public void initData() {
	}

	/**Loads the next page when the list is scrolled to its end.
	 */
	@Override
	public void initEvent() {
		if (rvBaseRecycler == null) {
			return;
		}
		rvBaseRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				if (dy > 0 && !recyclerView.canScrollVertically(1)) {
					onLoadMore();
				}
			}
		});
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
					if (adapter instanceof BaseAdapter) {
						((BaseAdapter<?, ?>) adapter).setOnItemClickListener(BaseRecyclerActivity.this);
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

	/**A page has answered. Page 1 (or less) replaces the list; a later page is added to the pages
	 * loaded so far. A null result of page 1 is passed on as null; a null later page keeps the list.
	 */
	public void onLoadSucceed(final int page, final List<T> newList) {
		runUiThread(new Runnable() {
			@Override
			public void run() {
				setList(pages.add(page, newList));
				onStopLoad();
			}
		});
	}

	/**Called on the UI thread after a page has been shown.
	 */
	public void onStopLoad() {
	}

	/**A row tap, with the adapter's item id, when the adapter is a BaseAdapter.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
