package kankan.wheel.widget.adapters;

import android.content.Context;

/** Stand-in for the kankan wheel's text adapter. */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {
	private final T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items.length;
	}

	public String getItemText(int index) {
		// An out-of-range index throws here; the library returns null.
		return String.valueOf(items[index]);
	}
}
