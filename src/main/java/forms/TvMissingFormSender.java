/*
 * Shows TV brand, TV model and email fields in that order and stores them under tv_brand, tv_model
 * and email.
 */
package forms;

import android.app.Activity;

import com.obbenia.philips_remote.R;

import feedback.UploadResultListener;

/**
 * The missing-TV form (no_tv=2), stored under "feedback/missing_tv".
 */
public class TvMissingFormSender extends FormSender {
    public TvMissingFormSender(Activity activity, UploadResultListener listener) {
        super(activity, listener, "feedback/missing_tv", new String[]{"tv_brand","tv_model","email"}, new int[]{R.string.form_hint_tv_brand,R.string.form_hint_tv_model,R.string.form_hint_email});
    }
}
