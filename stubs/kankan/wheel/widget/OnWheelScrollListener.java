// Stand-in for the wheel widget library (not served here), written from this project's calls.
package kankan.wheel.widget;

public interface OnWheelScrollListener {

	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
