// Stand-in for android-wheel's OnWheelScrollListener (kankan.wheel.widget), written from the app's
// callers.
package kankan.wheel.widget;

public interface OnWheelScrollListener {

	/** Called when the user starts moving the wheel. */
	void onScrollingStarted(WheelView wheel);

	/** Called when the wheel has come to rest on its new item. */
	void onScrollingFinished(WheelView wheel);

}
