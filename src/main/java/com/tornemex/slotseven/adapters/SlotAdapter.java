/*
 * Feeds a wheel widget one new image view per entry of the shared item list, so the wheel's item
 * count and each slot's picture follow that list, including any later reordering of it.
 */
package com.tornemex.slotseven.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tornemex.slotseven.utils.Constants;

import kankan.wheel.widget.adapters.WheelViewAdapter;

/**
 * Shows the reel's items, in Constants' order, on a wheel.
 */
public class SlotAdapter implements WheelViewAdapter {

	private Context context;

	public SlotAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getItemsCount() {
		return Constants.ITEMS.size();
	}

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		ImageView image = new ImageView(context);
		// The index must lie within the list's bounds, or get throws IndexOutOfBoundsException.
		image.setImageResource(Constants.ITEMS.get(index));
		return image;
	}
}
