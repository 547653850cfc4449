// Stand-in for GreenDroid's ActionBarItem (greendroid.widget), written from the app's callers: an item
// of the ActionBar, shown as a button with a drawable.
package greendroid.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

public abstract class ActionBarItem {

	/** Built-in items, with their icon from the platform's resources. */
	public enum Type {
		Trashcan(android.R.drawable.ic_menu_delete);

		final int drawableId;

		Type(int drawableId) {
			this.drawableId = drawableId;
		}
	}

	Context context;
	Drawable drawable;
	CharSequence contentDescription;
	View itemView;

	/**
	 * Creates the view the bar shows for this item.
	 */
	abstract View createItemView(ActionBar bar);

	/**
	 * The item must come from ActionBar.newActionBarItem, which gives it its Context.
	 */
	public ActionBarItem setDrawable(int drawableId) {
		drawable = context.getDrawable(drawableId);
		if (itemView instanceof ImageView) {
			((ImageView) itemView).setImageDrawable(drawable);
		}
		return this;
	}

}
