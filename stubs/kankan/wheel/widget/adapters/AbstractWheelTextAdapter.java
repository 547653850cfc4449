// Stand-in for android-wheel's AbstractWheelTextAdapter (kankan.wheel.widget.adapters), written from
// the app's callers: the items of a WheelView, each shown as a text.
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class AbstractWheelTextAdapter {

	/** Text size in pixels until setTextSize is called. */
	private static final int DEFAULT_TEXT_SIZE = 24;

	private final Context context;
	private final int itemResourceId;
	private int itemTextResourceId;
	private int textSize = DEFAULT_TEXT_SIZE;

	/**
	 * itemResource is the layout of an item view, 0 for a plain TextView; itemTextResource is the
	 * id of the TextView inside it, 0 when the item view is itself the TextView.
	 */
	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		this.itemResourceId = itemResource;
		this.itemTextResourceId = itemTextResource;
	}

	public void setItemTextResource(int itemTextResourceId) {
		this.itemTextResourceId = itemTextResourceId;
	}

	/** Size of the items' text, in pixels. */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public int getTextSize() {
		return textSize;
	}

	public abstract int getItemsCount();

	public abstract CharSequence getItemText(int index);

	/**
	 * A view showing item index (convertView reused when given); null when index is out of range.
	 */
	public View getItem(int index, View convertView, ViewGroup parent) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		View view = convertView;
		if (view == null) {
			view = itemResourceId != 0
					? LayoutInflater.from(context).inflate(itemResourceId, parent, false)
					: new TextView(context);
		}
		View text = itemTextResourceId != 0 ? view.findViewById(itemTextResourceId) : view;
		if (text instanceof TextView) {
			((TextView) text).setText(getItemText(index));
			((TextView) text).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		}
		return view;
	}

}
