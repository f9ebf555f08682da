package com.tornemex.slotseven.sync;

import android.app.backup.BackupAgentHelper;
import android.app.backup.SharedPreferencesBackupHelper;

import com.tornemex.slotseven.utils.Session;

/**
 * Backs up and restores Session's SharedPreferences file; the manifest names it.
 */
public class SessionBackupAgent extends BackupAgentHelper {

	@Override
	public void onCreate() {
		addHelper(Session.PREFS_NAME, new SharedPreferencesBackupHelper(this, Session.PREFS_NAME));
	}
}
