package app.remote5;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;

/**
 * Forwards completion to DatabaseWriter.Callbacks with a null task; the constructor's task
 * argument is ignored.
 */
public final class DatabaseWriteListener implements com.google.firebase.database.DatabaseReference.CompletionListener {
	public final void onComplete(DatabaseError error, DatabaseReference ref) {
		DatabaseWriter.Callbacks.onWriteComplete(null, error, ref);
	}

	public DatabaseWriteListener(DatabaseWriter.WriteTask task) {

	}
}
