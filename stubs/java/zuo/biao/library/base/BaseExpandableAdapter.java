/* Stand-in for the zuo.biao.library base library of the app: an ExpandableListView adapter whose
 * group and child rows are BaseViewHolders, created once per row view and kept in its tag. */
package zuo.biao.library.base;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;
import java.util.List;

/**Expandable adapter of BaseViewHolder rows.
 * @param <G> group item type
 * @param <C> child item type
 * @param <GV> group holder type
 * @param <CV> child holder type
 */
public abstract class BaseExpandableAdapter<G, C, GV extends BaseViewHolder<G>, CV extends BaseViewHolder<C>>
		extends BaseExpandableListAdapter {

	protected Activity context;
	protected List<G> list = new ArrayList<G>();

	public BaseExpandableAdapter(Activity context) {
		this.context = context;
	}

	public List<G> getList() {
		return list;
	}

	/**Replaces the groups (null gives none) and redraws.
	 */
	public synchronized void refresh(List<G> list) {
		this.list = list == null ? new ArrayList<G>() : new ArrayList<G>(list);
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public G getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public abstract C getChild(int groupPosition, int childPosition);

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public abstract GV createGroupView(int groupPosition, int viewType, boolean isExpanded, ViewGroup parent);

	public abstract CV createChildView(int groupPosition, int childPosition, int viewType, boolean isLastChild, ViewGroup parent);

	@SuppressWarnings("unchecked")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		int type = getGroupType(groupPosition);
		GV gv = convertView == null || !(convertView.getTag() instanceof BaseViewHolder) ? null : (GV) convertView.getTag();
		if (gv == null) {
			gv = createGroupView(groupPosition, type, isExpanded, parent);
			convertView = gv.createView(type);
			convertView.setTag(gv);
		}
		bindGroupView(groupPosition, type, isExpanded, gv);
		return convertView;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		int type = getChildType(groupPosition, childPosition);
		CV cv = convertView == null || !(convertView.getTag() instanceof BaseViewHolder) ? null : (CV) convertView.getTag();
		if (cv == null) {
			cv = createChildView(groupPosition, childPosition, type, isLastChild, parent);
			convertView = cv.createView(type);
			convertView.setTag(cv);
		}
		bindChildView(groupPosition, childPosition, type, isLastChild, cv);
		return convertView;
	}

	/**Shows group groupPosition in gv.
	 */
	public void bindGroupView(int groupPosition, int viewType, boolean isExpanded, @NonNull GV gv) {
		gv.bindView(getGroup(groupPosition), groupPosition, viewType);
	}

	/**Shows the child in cv; cv.position becomes the child index.
	 */
	public void bindChildView(int groupPosition, int childPosition, int viewType, boolean isLastChild, @NonNull CV cv) {
		cv.bindView(getChild(groupPosition, childPosition), childPosition, viewType);
	}
}
