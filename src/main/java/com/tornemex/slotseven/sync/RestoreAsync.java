package com.tornemex.slotseven.sync;

import android.app.backup.BackupManager;
import android.app.backup.RestoreObserver;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

/**
 * Asks Android's backup service to restore this app's saved data (see SessionBackupAgent) from an
 * earlier install.
 */
public class RestoreAsync extends AsyncTask<Void, Void, Integer> {

	private Context context;

	public RestoreAsync(Context context) {
		this.context = context;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		return new BackupManager(context).requestRestore(new RestoreObserver() {
		});
	}

	@Override
	protected void onPostExecute(Integer result) {
		Log.i("RestoreAsync", "Restore request answered " + result);
	}
}
