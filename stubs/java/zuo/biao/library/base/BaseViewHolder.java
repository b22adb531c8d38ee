/* Stand-in for the zuo.biao.library base library of the app (modified fork): the view holder. It
 * inflates its layout in the constructor, finds its views in createView(), shows data in
 * bindView(...), and serves both as a RecyclerView holder and as a stand-alone view controller
 * (expandable list rows, nested views). It is the click listener subclasses pass to findView(id, this). */
package zuo.biao.library.base;

import android.app.Activity;
import android.support.annotation.ColorRes;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

/**Holds a layout's views and shows one item in them.
 * @param <T> item type
 */
public class BaseViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener {

	protected Activity context;
	/**The item shown.
	 */
	protected T data;
	/**Position of the item shown, set by bindView(data, position, viewType).
	 */
	public int position;

	/**Inflates layoutResId as itemView.
	 */
	public BaseViewHolder(Activity context, @LayoutRes int layoutResId) {
		super(LayoutInflater.from(context).inflate(layoutResId, null, false));
		this.context = context;
	}

	/**Subclasses find their views, then return super.createView(). Returns itemView.
	 */
	public View createView() {
		return itemView;
	}

	/**Calls createView() and returns its view.
	 */
	public View createView(int viewType) {
		return createView();
	}

	/**Stores data; subclasses call super first and then show it.
	 */
	public void bindView(T data) {
		this.data = data;
	}

	/**Stores position, then calls bindView(data).
	 */
	public void bindView(T data, int position, int viewType) {
		this.position = position;
		bindView(data);
	}

	public T getData() {
		return data;
	}

	protected <V extends View> V findView(@IdRes int id) {
		return itemView.findViewById(id);
	}

	/**Finds the view and sets l as its click listener.
	 */
	protected <V extends View> V findView(@IdRes int id, View.OnClickListener l) {
		V v = findView(id);
		if (v != null) {
			v.setOnClickListener(l);
		}
		return v;
	}

	public int getColor(@ColorRes int id) {
		return ContextCompat.getColor(context, id);
	}

	public String getString(@StringRes int id) {
		return context.getString(id);
	}

	public void setVisibility(int visibility) {
		itemView.setVisibility(visibility);
	}

	/**Click on a view found with findView(id, this); subclasses handle it.
	 */
	@Override
	public void onClick(View v) {
	}
}
