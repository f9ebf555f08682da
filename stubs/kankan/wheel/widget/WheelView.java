// Stand-in for the wheel widget library (not served here), written from this project's calls.
package kankan.wheel.widget;

import java.util.ArrayList;
import java.util.List;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.widget.LinearLayout;

import kankan.wheel.widget.adapters.WheelViewAdapter;

// ----- Cyclic: the current item in the middle, a neighbour above and below; it takes no touches
public class WheelView extends LinearLayout {

	private WheelViewAdapter adapter;
	private int currentItem;
	private List<OnWheelChangedListener> changingListeners = new ArrayList<>();
	private List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

	public WheelView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		this.adapter = adapter;
		showItems();
	}

	/**
	 * Empty here, and setCurrentItem wraps every index, so this wheel is always cyclic; the
	 * library's wheel is not cyclic until setCyclic(true) is called.
	 */
	public void setCyclic(boolean cyclic) {
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int count = adapter.getItemsCount();
		index = (index % count + count) % count;
		if (index == currentItem)
			return;
		int old = currentItem;
		currentItem = index;
		showItems();
		for (OnWheelChangedListener listener : changingListeners)
			listener.onChanged(this, old, index);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void scroll(final int items, int time) {
		final int start = currentItem;
		ValueAnimator animator = ValueAnimator.ofInt(0, items);
		animator.setDuration(time);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setCurrentItem(start + (Integer) animation.getAnimatedValue());
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				for (OnWheelScrollListener listener : scrollingListeners)
					listener.onScrollingStarted(WheelView.this);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				setCurrentItem(start + items);
				for (OnWheelScrollListener listener : scrollingListeners)
					listener.onScrollingFinished(WheelView.this);
			}
		});
		animator.start();
	}

	private void showItems() {
		removeAllViews();
		int count = adapter.getItemsCount();
		for (int i = currentItem - 1; i <= currentItem + 1; i++)
			addView(adapter.getItem((i + count) % count, null, this), new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
	}
}
