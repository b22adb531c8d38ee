/* Stand-in for the zuo.biao.library base library of the app: the base Activity. It holds context,
 * intent and fragmentManager, binds the title bar views (tvBaseTitle, ivBaseNotice, ivBaseForward)
 * when the content is set, and offers findView, runUiThread, toasts and the title-bar click hooks. */
package zuo.biao.library.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import zuo.biao.library.R;

/**Base Activity. Subclasses call setContentView and initView, initData, initEvent themselves.
 */
public abstract class BaseActivity extends FragmentActivity {

	/**This Activity, set in onCreate before any subclass code.
	 */
	protected Activity context;
	protected Intent intent;
	protected FragmentManager fragmentManager;

	/**Title view (R.id.tvBaseTitle), bound when the content is set; null if the layout has none.
	 */
	protected TextView tvBaseTitle;
	/**Notice dot in the title bar (R.id.ivBaseNotice), hidden at first; null if the layout has none.
	 */
	@Nullable
	protected ImageView ivBaseNotice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		intent = getIntent();
		fragmentManager = getSupportFragmentManager();
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		View title = findViewById(R.id.tvBaseTitle);
		if (title instanceof TextView) {
			tvBaseTitle = (TextView) title;
		}
		View notice = findViewById(R.id.ivBaseNotice);
		if (notice instanceof ImageView) {
			ivBaseNotice = (ImageView) notice;
			ivBaseNotice.setVisibility(View.GONE);
		}
		View forward = findViewById(R.id.ivBaseForward);
		if (forward != null) {
			forward.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onForwardClick(v);
				}
			});
		}
	}

	public abstract Activity getActivity();

	public abstract void initView();

	public abstract void initData();

	public abstract void initEvent();

	public <V extends View> V findView(@IdRes int id) {
		return findViewById(id);
	}

	/**Runs on the UI thread; callable from any thread.
	 */
	public void runUiThread(Runnable runnable) {
		if (runnable != null) {
			runOnUiThread(runnable);
		}
	}

	public void showShortToast(@StringRes int stringResId) {
		showShortToast(getString(stringResId));
	}

	/**Shows a short Toast; callable from any thread.
	 */
	public void showShortToast(final String string) {
		runUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(BaseActivity.this, string == null ? "" : string, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**Sets the "INTENT_TITLE" extra, when present, into tvBaseTitle.
	 */
	public void autoSetTitle() {
		Intent i = getIntent();
		String title = i == null ? null : i.getStringExtra("INTENT_TITLE");
		if (tvBaseTitle != null && title != null) {
			tvBaseTitle.setText(title);
		}
	}

	/**Starts the activity through startActivity, so that subclasses can tag the intent.
	 */
	public void toActivity(Intent intent) {
		if (intent != null) {
			startActivity(intent);
		}
	}

	/**Tap on the title bar's return view.
	 */
	public void onReturnClick(View v) {
		onBackPressed();
	}

	/**Tap on the title bar's forward view (R.id.ivBaseForward).
	 */
	public void onForwardClick(View v) {
	}
}
