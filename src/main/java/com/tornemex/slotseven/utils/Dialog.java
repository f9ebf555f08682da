/*
 * Holds no state or behaviour; building one with any context does nothing.
 */
package com.tornemex.slotseven.utils;

import android.content.Context;

public class Dialog {

	public Dialog(Context context) {
	}
}
