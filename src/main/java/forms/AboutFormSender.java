/*
 * Sets up the shared form with an email field and a message field, hinted by their string
 * resources and sent under those two keys.
 */
package forms;

import android.app.Activity;

import com.obbenia.philips_remote.R;

import feedback.UploadResultListener;

/**
 * The about form (no_tv=1), stored under "feedback/about".
 */
public class AboutFormSender extends FormSender {
    public AboutFormSender(Activity activity, UploadResultListener listener) {
        super(activity, listener, "feedback/about", new String[]{"email","message"}, new int[]{R.string.form_hint_email,R.string.form_hint_message});
    }
}
