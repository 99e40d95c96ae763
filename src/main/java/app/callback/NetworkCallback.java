/*
 * Callbacks for the start, completion, cancellation and failure of a network operation, plus the
 * URL and port it targets.
 */
package app.callback;

import java.io.IOException;

public interface NetworkCallback
	{
		void onStart();
		void onStartError(IOException e);
		void onComplete();
		void onCompleteError(IOException e);
		void onCancel();
		void onError(Exception e);

		String getUrl();
		int getPort();

	}
