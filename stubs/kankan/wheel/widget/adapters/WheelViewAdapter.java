// Stand-in for the wheel widget library (not served here), written from this project's calls.
package kankan.wheel.widget.adapters;

import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {

	int getItemsCount();

	View getItem(int index, View cachedView, ViewGroup parent);
}
