/* Stand-in for the zuo.biao.library base library of the app: the base Fragment. onCreateView keeps
 * the inflater, container and context; setContentView(layout) inflates the view; findView,
 * runUiThread and isAlive serve the subclasses. */
package zuo.biao.library.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**Base Fragment. Subclasses call super.onCreateView, setContentView, then initView, initData and
 * initEvent themselves, and return view.
 */
public abstract class BaseFragment extends Fragment {

	/**The host Activity.
	 */
	protected Activity context;
	/**The view set by setContentView and returned by onCreateView.
	 */
	protected View view;
	protected LayoutInflater inflater;
	protected ViewGroup container;

	private boolean isViewDestroyed = true;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = getActivity();
	}

	/**Only keeps the inflater, container and context; inflates nothing.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		this.container = container;
		this.context = getActivity();
		isViewDestroyed = false;
		return view;
	}

	public void setContentView(@LayoutRes int layoutResId) {
		if (inflater == null) {
			inflater = LayoutInflater.from(getActivity());
		}
		view = inflater.inflate(layoutResId, container, false);
	}

	@SuppressWarnings("unchecked")
	public <V extends View> V findView(@IdRes int id) {
		return (V) findViewById(id);
	}

	public View findViewById(@IdRes int id) {
		return view == null ? null : view.findViewById(id);
	}

	/**Runs on the UI thread through the host Activity; dropped when the fragment is detached.
	 */
	public void runUiThread(final Runnable runnable) {
		Activity activity = getActivity();
		if (runnable == null || activity == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (getActivity() != null) {
					runnable.run();
				}
			}
		});
	}

	/**True while the fragment is added to a running Activity and its view exists.
	 */
	public boolean isAlive() {
		Activity activity = getActivity();
		return isAdded() && activity != null && !activity.isFinishing() && view != null && !isViewDestroyed;
	}

	@Override
	public void onDestroyView() {
		isViewDestroyed = true;
		super.onDestroyView();
	}

	public abstract void initView();

	public abstract void initData();

	public abstract void initEvent();
}
