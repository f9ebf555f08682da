package com.tornemex.slotseven.gold;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.TextView;

import com.megaslot.doublediamondfree.R;
import com.tornemex.slotseven.utils.Constants;
import com.tornemex.slotseven.utils.Session;

public class Winnings {

	// ----- A count-up shows at most this many steps, one every STEP_TIME ms
	private static final int STEPS = 25;
	private static final int STEP_TIME = 40;

	public int oldCredits;
	private Thread winThread, creditThread;

	public Winnings(Context context) {
	}

	// ----- Scores the three centre items: the first rule that matches wins; null is no win
	public GoldType getGold(int one, int two, int three) {
		int first = Constants.ITEMS.get(one), second = Constants.ITEMS.get(two), third = Constants.ITEMS.get(three);

		if (first == second && second == third) {
			switch (first) {
			case R.drawable.symbol_diamond:
				return GoldType.JACKPOT;
			case R.drawable.symbol_seven:
				return GoldType.SEVEN_FUEGO;
			case R.drawable.symbol_triple_bar:
				return GoldType.SEVEN;
			case R.drawable.symbol_double_bar:
				return GoldType.DOLLAR;
			case R.drawable.symbol_bar:
				return GoldType.BELL;
			case R.drawable.symbol_cherry:
				return GoldType.CHERRY;
			}
		}

		if (isBar(first) && isBar(second) && isBar(third))
			return GoldType.BAR;

		int cherries = (first == R.drawable.symbol_cherry ? 1 : 0) + (second == R.drawable.symbol_cherry ? 1 : 0) + (third == R.drawable.symbol_cherry ? 1 : 0);
		if (cherries == 2)
			return GoldType.DOUBLE_CHERRY;
		if (cherries == 1)
			return GoldType.SINGLE_CHERRY;
		return null;
	}

	private boolean isBar(int item) {
		return item == R.drawable.symbol_triple_bar || item == R.drawable.symbol_double_bar || item == R.drawable.symbol_bar;
	}

	// ----- Stores the won credits at once and counts the view up to them
	public void updateCredits(TextView txtCredit) {
		Session.setCredits(oldCredits + Session.getWinnings());
		creditThread = countUp(txtCredit, oldCredits, Session.getCredits(), null);
	}

	// ----- Plays the (looping) win sound while the view counts the winnings up from 0
	public void playSound(MediaPlayer sound, TextView txtWinning) {
		sound.start();
		winThread = countUp(txtWinning, 0, Session.getWinnings(), sound);
	}

	public Thread getWinThread() {
		return winThread;
	}

	public Thread getCreditThread() {
		return creditThread;
	}

	// ----- At the end the sound is paused and rewound, to start again; once interrupted, no step shows
	private Thread countUp(final TextView view, final int from, final int to, final MediaPlayer sound) {
		Thread thread = new Thread() {
			private volatile boolean stopped;

			@Override
			public void interrupt() {
				stopped = true;
				super.interrupt();
			}

			@Override
			public void run() {
				int step = Math.max(1, (to - from) / STEPS);
				for (int value = from; !stopped; value += step) {
					final int shown = Math.min(value, to);
					view.post(new Runnable() {
						@Override
						public void run() {
							if (stopped)
								return;
							view.setText("" + shown);
							if (shown == to && sound != null) {
								sound.pause();
								sound.seekTo(0);
							}
						}
					});
					if (shown == to)
						return;
					try {
						Thread.sleep(STEP_TIME);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		thread.start();
		return thread;
	}
}
