// Stand-in for GreenDroid's GDActivity (greendroid.app), written from the app's callers: an Activity
// whose content view is an action bar above a FrameLayout content area, built in code (no resources).
package greendroid.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import greendroid.widget.ActionBar;
import greendroid.widget.ActionBarItem;

/**
 * The bar and the content area are set up on first use, not in onCreate, because subclasses call
 * requestWindowFeature before super.onCreate and touch the bar before they set their content.
 * Activity.getActionBar() returns another type, so the bar is reached through getGDActionBar().
 */
public class GDActivity extends Activity {

	private ActionBar actionBar;
	private FrameLayout contentView;

	private void ensureLayout() {
		if (actionBar != null) {
			return;
		}
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		actionBar = new ActionBar(this);
		actionBar.setOnActionBarListener(new ActionBar.OnActionBarListener() {
			public void onActionBarItemClicked(int position) {
				if (position == ActionBar.HOME_ITEM) {
					goHome();
				} else {
					onHandleActionBarItemClick(actionBar.getItem(position), position);
				}
			}
		});
		contentView = new FrameLayout(this);
		root.addView(actionBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		root.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		setContentView(root);
	}

	/**
	 * Opens the application's home activity on top of the task, unless this already is it.
	 */
	private void goHome() {
		Application application = getApplication();
		if (application instanceof GDApplication) {
			Class<?> home = ((GDApplication) application).getHomeActivityClass();
			if (home != null && !home.equals(getClass())) {
				Intent intent = new Intent(this, home);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		}
	}

	/**
	 * Replaces whatever the content area holds with the inflated layout.
	 */
	public void setActionBarContentView(int layoutResId) {
		ensureLayout();
		contentView.removeAllViews();
		getLayoutInflater().inflate(layoutResId, contentView);
	}

	public FrameLayout getContentView() {
		ensureLayout();
		return contentView;
	}

	public ActionBar getGDActionBar() {
		ensureLayout();
		return actionBar;
	}

	/**
	 * Called with the clicked item and its position in the bar (0 for the first item added).
	 * Returns whether the click was handled; the default handles nothing.
	 */
	public boolean onHandleActionBarItemClick(ActionBarItem item, int position) {
		return false;
	}

}
