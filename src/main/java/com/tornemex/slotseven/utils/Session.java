/*
 * Keeps the game's counters (credits, winnings, bet, high score, launch count) and a max flag in
 * one private preferences file, read through static getters with defaults and written through
 * static setters. init must run before any getter or setter, since both static fields start null.
 * Each write commits the file and then notifies the backup service.
 */
package com.tornemex.slotseven.utils;

import android.app.backup.BackupManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

// ----- The game's saved state, in the SharedPreferences file that SessionBackupAgent backs up
public class Session {

	public static final String PREFS_NAME = "session";
	private static SharedPreferences prefs;
	private static BackupManager backupManager;

	public static void init(Context context) {
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		backupManager = new BackupManager(context);
	}

	private static void putInt(String key, int value) {
		save(prefs.edit().putInt(key, value));
	}

	// ----- Every write also tells Android's backup service there is new data to save
	private static void save(SharedPreferences.Editor editor) {
		// commit blocks until the file is written, so dataChanged is signalled only after the new
		// value is saved.
		editor.commit();
		backupManager.dataChanged();
	}

	public static int getAppCount() {
		// Absent keys give a launch count of 1 and a bet of 1; the other counters default to 0.
		return prefs.getInt("app_count", 1);
	}

	public static void setAppCount(int count) {
		putInt("app_count", count);
	}

	public static int getCredits() {
		return prefs.getInt("credits", 0);
	}

	public static void setCredits(int credits) {
		putInt("credits", credits);
	}

	public static int getWinnings() {
		return prefs.getInt("winnings", 0);
	}

	public static void setWinnings(int winnings) {
		putInt("winnings", winnings);
	}

	public static int getHighScore() {
		return prefs.getInt("high_score", 0);
	}

	public static void setHighScore(int score) {
		putInt("high_score", score);
	}

	public static int getBet() {
		return prefs.getInt("bet", 1);
	}

	public static void setBet(int bet) {
		putInt("bet", bet);
	}

	// ----- Bet One: steps the bet 1, 2, 3, 1 ... and shows it
	public static void setBet(TextView txtBet) {
		// Example: bet 3 gives 3 % 3 + 1 = 1, and bet 2 gives 3; any non-negative stored value
		// lands in 1 to 3.
		setBet(getBet() % 3 + 1);
		txtBet.setText("" + getBet());
	}

	public static void setMax(boolean max) {
		save(prefs.edit().putBoolean("max", max));
	}
}
