// Stand-in for android-wheel's OnWheelChangedListener (kankan.wheel.widget), written from the app's
// callers.
package kankan.wheel.widget;

public interface OnWheelChangedListener {

	/**
	 * Called when the wheel's current item changes from oldValue to newValue.
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);

}
