/*
 * Two fields, email then TV brand, are shown in that order and stored under the keys email and
 * tv_brand.
 */
package forms;

import android.app.Activity;

import com.obbenia.philips_remote.R;

import feedback.UploadResultListener;

/**
 * The smart-TV user form (no_tv=4), stored under "feedback/smart_tv".
 */
public class SmartTvFormSender extends FormSender {
    public SmartTvFormSender(Activity activity, UploadResultListener listener) {
        super(activity, listener, "feedback/smart_tv", new String[]{"email","tv_brand"}, new int[]{R.string.form_hint_email,R.string.form_hint_tv_brand});
    }
}
