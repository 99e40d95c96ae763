/*
 * Asks for device type, company, model and email, in that order on screen and as the stored keys,
 * with each field hinted by the matching string resource.
 */
package forms;

import android.app.Activity;

import com.obbenia.philips_remote.R;

import feedback.UploadResultListener;

/**
 * The missing-remote form (no_tv=3), stored under "feedback/missing_remote".
 */
public class RemoteMissingFormSender extends FormSender {
    public RemoteMissingFormSender(Activity activity, UploadResultListener listener) {
        super(activity, listener, "feedback/missing_remote", new String[]{"device_type","company","model","email"}, new int[]{R.string.form_hint_device_type,R.string.form_hint_company,R.string.form_hint_model,R.string.form_hint_email});
    }
}
