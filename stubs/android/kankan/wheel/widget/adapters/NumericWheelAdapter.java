package kankan.wheel.widget.adapters;

import android.content.Context;

/** Stand-in for the kankan wheel's number adapter: the numbers min..max, formatted, with a label. */
public class NumericWheelAdapter implements WheelViewAdapter {
	private final int min;
	private final int max;
	private final String format;
	private String label = "";

	public NumericWheelAdapter(Context context, int min, int max) {
		this(context, min, max, "%d");
	}

	public NumericWheelAdapter(Context context, int min, int max, String format) {
		this.min = min;
		this.max = max;
		this.format = format;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getItemsCount() {
		return max - min + 1;
	}

	public String getItemText(int index) {
		// Any index is formatted here, even out of range; the library returns null.
		return String.format(format, min + index) + label;
	}
}
