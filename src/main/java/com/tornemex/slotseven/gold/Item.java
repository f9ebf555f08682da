package com.tornemex.slotseven.gold;

import android.content.Context;

import com.tornemex.slotseven.utils.Session;

/**
 * The pay table: each set method stores the win of its line for the current bet of 1, 2 or 3.
 */
public class Item {

	public Item(Context context) {
	}

	private void pay(int one, int two, int three) {
		int bet = Session.getBet();
		Session.setWinnings(bet == 3 ? three : bet == 2 ? two : one);
	}

	public void setDiamond() {
		pay(800, 1600, 2500);
	}

	public void setSeven() {
		pay(80, 160, 240);
	}

	public void setTripleBar() {
		pay(40, 80, 120);
	}

	public void setDoubleBar() {
		pay(25, 50, 75);
	}

	public void setBarCherry() {
		pay(10, 20, 30);
	}

	public void setBarCherry2() {
		pay(5, 10, 15);
	}

	public void setSingleCherry() {
		pay(2, 4, 6);
	}
}
