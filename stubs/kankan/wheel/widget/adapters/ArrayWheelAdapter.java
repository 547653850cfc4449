// Stand-in for android-wheel's ArrayWheelAdapter (kankan.wheel.widget.adapters), written from the
// app's callers; like the copy the app was built with, it also hands out the items themselves.
package kankan.wheel.widget.adapters;

import android.content.Context;

/**
 * Shows each item of the array by its toString().
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

	private final T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		super(context, 0, 0);
		this.items = items;
	}

	public T getItem(int index) {
		return items[index];
	}

	@Override
	public CharSequence getItemText(int index) {
		T item = items[index];
		return item != null ? item.toString() : null;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

}
