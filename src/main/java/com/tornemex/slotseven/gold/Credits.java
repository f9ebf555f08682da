package com.tornemex.slotseven.gold;

import android.content.Context;

import com.tornemex.slotseven.utils.Session;

public class Credits {

	public Credits(Context context) {
	}

	/**
	 * Takes the bet from the credits and returns the new balance as text. The balance may go
	 * below zero; the next spin refills it.
	 */
	public String reduceCredits() {
		Session.setCredits(Session.getCredits() - Session.getBet());
		return "" + Session.getCredits();
	}
}
