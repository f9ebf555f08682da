package com.tornemex.slotseven.utils;

import android.content.Context;

public class Dialog {

	private Context context;

	public Dialog(Context context) {
		this.context = context;
	}
}
