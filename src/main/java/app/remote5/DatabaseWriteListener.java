/*
 * Keeps the callback passed at construction in a final field, so each listener serves the write it
 * was created for. Firebase passes a null error when the write succeeded.
 */
package app.remote5;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;

/**
 * Forwards a write's completion to the task's callback through RealtimeDbHelper.dispatchResult.
 */
public final class DatabaseWriteListener implements com.google.firebase.database.DatabaseReference.CompletionListener {
	private final RealtimeDbHelper.Callback task;

	public final void onComplete(DatabaseError error, DatabaseReference ref) {
		RealtimeDbHelper.dispatchResult(task, error, ref);
	}

	public DatabaseWriteListener(RealtimeDbHelper.Callback task) {
		this.task = task;
	}
}
