package kankan.wheel.widget;

/** Stand-in for the kankan wheel's scroll listener. */
public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
