/* Stand-in for the zuo.biao.library base library of the app: the tab Activity. It builds a tab strip
 * from getTabNames() (when the layout has R.id.llBaseTabTabContainer) and shows one fragment per tab
 * in R.id.flBaseTabFragmentContainer. */
package zuo.biao.library.base;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import zuo.biao.library.R;

/**Base Activity with tabs, one fragment per tab.
 */
public abstract class BaseTabActivity extends BaseActivity {

	/**Position of the tab shown, 0 at first.
	 */
	protected int currentPosition = 0;
	/**When set, selectFragment builds the fragment again.
	 */
	protected boolean needReload = false;

	private final SparseArray<Fragment> fragments = new SparseArray<Fragment>();
	private ViewGroup llBaseTabTabContainer;

	/**Calls super.onCreate(savedInstanceState), then sets the layout. initView is left to the subclass.
	 */
	protected void onCreate(Bundle savedInstanceState, @LayoutRes int layoutResId) {
		super.onCreate(savedInstanceState);
		setContentView(layoutResId);
	}

	protected abstract String[] getTabNames();

	protected abstract Fragment getFragment(int position);

	@Nullable
	public abstract String getTitleName();

	@Nullable
	public abstract String getReturnName();

	@Nullable
	public abstract String getForwardName();

	/**Builds the tab strip, if the layout has one. A tap on tab i selects fragment i.
	 */
	@Override
	public void initView() {
		View strip = findViewById(R.id.llBaseTabTabContainer);
		llBaseTabTabContainer = strip instanceof ViewGroup ? (ViewGroup) strip : null;
		String[] names = getTabNames();
		if (llBaseTabTabContainer == null || names == null) {
			return;
		}
		llBaseTabTabContainer.removeAllViews();
		for (int i = 0; i < names.length; i++) {
			final int position = i;
			TextView tab = new TextView(this);
			tab.setText(names[i]);
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			int padding = (int) (10 * getResources().getDisplayMetrics().density);
			tab.setPadding(padding, padding, padding, padding);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectFragment(position);
				}
			});
			llBaseTabTabContainer.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		updateTabs();
	}

	/**Shows the fragment of currentPosition.
	 */
	@Override
	public void initData() {
		selectFragment(currentPosition);
	}

	@Override
	public void initEvent() {
	}

	/**Shows the fragment of the tab at position, creating it once (again when needReload is set),
	 * and hides the one shown before.
	 */
	public void selectFragment(int position) {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		Fragment fragment = fragments.get(position);
		if (fragment == null || needReload) {
			if (fragment != null && fragment.isAdded()) {
				ft.remove(fragment);
			}
			fragment = getFragment(position);
			fragments.put(position, fragment);
		}

		Fragment current = fragments.get(currentPosition);
		if (current != null && current != fragment && current.isAdded()) {
			ft.hide(current);
		}
		if (!fragment.isAdded()) {
			ft.add(R.id.flBaseTabFragmentContainer, fragment);
		}
		ft.show(fragment).commit();

		currentPosition = position;
		updateTabs();
	}

	/**Marks the selected tab of the strip.
	 */
	private void updateTabs() {
		if (llBaseTabTabContainer == null) {
			return;
		}
		for (int i = 0; i < llBaseTabTabContainer.getChildCount(); i++) {
			View tab = llBaseTabTabContainer.getChildAt(i);
			boolean selected = i == currentPosition;
			tab.setSelected(selected);
			if (tab instanceof TextView) {
				((TextView) tab).setTextColor(selected ? Color.rgb(0xE5, 0x39, 0x35) : Color.rgb(0x42, 0x42, 0x42));
			}
		}
	}

	/**Name of the tab shown, or null.
	 */
	public String getCurrentTab() {
		String[] names = getTabNames();
		return names == null || currentPosition < 0 || currentPosition >= names.length ? null : names[currentPosition];
	}

	/**Title from getTitleName().
	 */
	@Override
	public void autoSetTitle() {
		if (tvBaseTitle != null) {
			tvBaseTitle.setText(getTitleName());
		}
	}

	public void onClick(View v) {
	}
}
