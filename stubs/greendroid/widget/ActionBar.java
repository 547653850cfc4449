// Stand-in for GreenDroid's ActionBar (greendroid.widget), written from the app's callers: a bar built
// in code with a home button, a title and item buttons in the order they were added.
package greendroid.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ActionBar extends LinearLayout {

	/** Only the type the app uses: home button, title, then the items. */
	public enum Type {
		Normal
	}

	/** The position reported for a click on the home button. */
	public static final int HOME_ITEM = -1;

	public interface OnActionBarListener {
		void onActionBarItemClicked(int position);
	}

	private final TextView titleView;
	private final List<ActionBarItem> items = new ArrayList<ActionBarItem>();
	private OnActionBarListener listener;

	public ActionBar(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(Color.DKGRAY);
		setMinimumHeight(buttonSize());

		ImageButton home = newButton();
		home.setImageDrawable(context.getApplicationInfo().loadIcon(context.getPackageManager()));
		home.setContentDescription("Home");
		home.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (listener != null) {
					listener.onActionBarItemClicked(HOME_ITEM);
				}
			}
		});
		addView(home);

		titleView = new TextView(context);
		titleView.setTextColor(Color.WHITE);
		titleView.setTextSize(18);
		titleView.setTypeface(Typeface.DEFAULT_BOLD);
		titleView.setSingleLine(true);
		titleView.setPadding(buttonSize() / 4, 0, 0, 0);
		addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
	}

	private int buttonSize() {
		return (int) (48 * getResources().getDisplayMetrics().density);
	}

	ImageButton newButton() {
		ImageButton button = new ImageButton(getContext());
		button.setBackgroundColor(Color.TRANSPARENT);
		button.setLayoutParams(new LayoutParams(buttonSize(), buttonSize()));
		return button;
	}

	public void setOnActionBarListener(OnActionBarListener listener) {
		this.listener = listener;
	}

	/**
	 * Normal is the only type, and the bar is always laid out for it.
	 */
	public void setType(Type type) {
	}

	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}

	/**
	 * Creates an item of the given class (through its no-arg constructor) bound to this bar; it is
	 * shown only once passed to addItem.
	 */
	public ActionBarItem newActionBarItem(Class<? extends ActionBarItem> klass) {
		try {
			ActionBarItem item = klass.getDeclaredConstructor().newInstance();
			item.context = getContext();
			return item;
		} catch (Exception e) {
			throw new IllegalArgumentException("Cannot create " + klass, e);
		}
	}

	/**
	 * Adds a NormalActionBarItem with the type's built-in icon.
	 */
	public ActionBarItem addItem(ActionBarItem.Type type) {
		ActionBarItem item = newActionBarItem(NormalActionBarItem.class);
		item.drawable = getContext().getDrawable(type.drawableId);
		item.contentDescription = type.name();
		return addItem(item);
	}

	/**
	 * Appends the item's button at the right end; a click reports the item's current position.
	 */
	public ActionBarItem addItem(final ActionBarItem item) {
		if (item.context == null) {
			item.context = getContext();
		}
		item.itemView = item.createItemView(this);
		item.itemView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				int position = items.indexOf(item);
				if (listener != null && position >= 0) {
					listener.onActionBarItemClicked(position);
				}
			}
		});
		items.add(item);
		addView(item.itemView);
		return item;
	}

	/**
	 * Null when there is no item at that position.
	 */
	public ActionBarItem getItem(int position) {
		if (position < 0 || position >= items.size()) {
			return null;
		}
		return items.get(position);
	}

	/**
	 * Does nothing when there is no item at that position.
	 */
	public void removeItem(int position) {
		if (position < 0 || position >= items.size()) {
			return;
		}
		removeView(items.remove(position).itemView);
	}

}
