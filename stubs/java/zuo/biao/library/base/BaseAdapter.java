/* Stand-in for the zuo.biao.library base library of the app (modified fork): a RecyclerView adapter
 * with a ListView-style API (refresh, getCount, getItem, getItemId, item click and long-click
 * listeners called with the item id). Each row is a BaseViewHolder. */
package zuo.biao.library.base;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

/**RecyclerView adapter of BaseViewHolder rows.
 * @param <T> item type
 * @param <BV> holder type
 */
public abstract class BaseAdapter<T, BV extends BaseViewHolder<T>> extends RecyclerView.Adapter<BV> {

	protected Activity context;
	protected List<T> list = new ArrayList<T>();

	private AdapterView.OnItemClickListener onItemClickListener;
	private AdapterView.OnItemLongClickListener onItemLongClickListener;

	public BaseAdapter(Activity context) {
		this.context = context;
	}

	/**Replaces the items (null gives none) and redraws.
	 */
	public void refresh(List<T> list) {
		this.list = list == null ? new ArrayList<T>() : new ArrayList<T>(list);
		notifyDataSetChanged();
	}

	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public int getItemCount() {
		return getCount();
	}

	public T getItem(int position) {
		return list.get(position);
	}

	/**Id passed to the item listeners; the position unless overridden.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**Creates the holder of a row.
	 */
	public abstract BV createView(int viewType, ViewGroup parent);

	@Override
	public BV onCreateViewHolder(ViewGroup parent, int viewType) {
		final BV holder = createView(viewType, parent);
		holder.createView();
		if (holder.itemView.getLayoutParams() == null) {
			holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int position = holder.getAdapterPosition();
				if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
					onItemClickListener.onItemClick(null, v, position, getItemId(position));
				}
			}
		});
		holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				int position = holder.getAdapterPosition();
				return onItemLongClickListener != null && position != RecyclerView.NO_POSITION
						&& onItemLongClickListener.onItemLongClick(null, v, position, getItemId(position));
			}
		});
		return holder;
	}

	@Override
	public void onBindViewHolder(BV holder, int position) {
		bindView(position, holder);
	}

	/**Shows the item at position in the holder.
	 */
	public void bindView(int position, BV holder) {
		holder.bindView(getItem(position), position, getItemViewType(position));
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener onItemLongClickListener) {
		this.onItemLongClickListener = onItemLongClickListener;
	}
}
