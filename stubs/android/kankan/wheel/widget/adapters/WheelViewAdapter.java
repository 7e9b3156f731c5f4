package kankan.wheel.widget.adapters;

/** Stand-in for the kankan wheel's adapter type: the items a wheel shows. */
public interface WheelViewAdapter {
	int getItemsCount();

	String getItemText(int index);
}
