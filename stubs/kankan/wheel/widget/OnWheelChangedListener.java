// Stand-in for the wheel widget library (not served here), written from this project's calls.
package kankan.wheel.widget;

public interface OnWheelChangedListener {

	void onChanged(WheelView wheel, int oldValue, int newValue);
}
