/* Stand-in for the zuo.biao.library base library of the app: the bottom window, an Activity whose
 * window (a dialog theme from the manifest) is made full-screen and transparent, so that its layout
 * draws its own shade and puts its panel at the bottom. */
package zuo.biao.library.base;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**Activity shown as a window at the bottom of the screen. setResult() is called when it finishes.
 */
public abstract class BaseBottomWindow extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		// Installs the decor first: that sets a floating window to wrap its content, which the
		// calls below then replace.
		window.getDecorView();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	@Override
	public void initView() {
	}

	@Override
	public void initData() {
	}

	@Override
	public void initEvent() {
	}

	/**Sets the result of this window before it closes.
	 */
	protected abstract void setResult();

	@Override
	public void finish() {
		setResult();
		super.finish();
	}
}
