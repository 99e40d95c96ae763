/*
 * setUp must run first: it builds one EditText per key and puts them at the top of the layout with
 * id sendLayout. isFilled and send read those fields, and send adds the device, Android level and
 * time before pushing. release drops the activity, listener and fields, so none of them are held
 * afterwards.
 */
package forms;

import android.app.Activity;
import android.os.Build;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.firebase.database.DatabaseError;

import java.util.HashMap;

import app.remote5.RealtimeDbHelper;
import feedback.FeedbackSender;
import feedback.UploadResultListener;
import res.ViewIds;

/**
 * A feedback form: its text fields are added to the form layout, and a filled form is pushed as
 * one entry under its path in the Realtime Database.
 */
abstract class FormSender implements FeedbackSender {
    private Activity activity;
    private UploadResultListener listener;
    private final String path;
    private final String[] keys;
    /**
     * Must match keys in length and order: hints[i] labels the field sent as keys[i].
     */
    private final int[] hints;
    private EditText[] fields;

    FormSender(Activity activity, UploadResultListener listener, String path, String[] keys, int[] hints) {
        this.activity = activity;
        this.listener = listener;
        this.path = path;
        this.keys = keys;
        this.hints = hints;
    }

    @Override
    public void setUp() {
        LinearLayout layout = activity.findViewById(ViewIds.sendLayout);
        fields = new EditText[keys.length];
        for (int i = 0; i < keys.length; i++) {
            fields[i] = new EditText(activity);
            fields[i].setHint(hints[i]);
            // Inserting at index i keeps the fields in key order, ahead of any views already in
            // the layout.
            layout.addView(fields[i], i);
        }
    }

    @Override
    public boolean isFilled() {
        for (EditText field : fields) {
            // Whitespace-only input counts as empty, so one blank field makes the whole form
            // unfilled.
            if (field.getText().toString().trim().isEmpty()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean send() {
        HashMap<String, Object> form = new HashMap<>();
        for (int i = 0; i < keys.length; i++) {
            form.put(keys[i], fields[i].getText().toString().trim());
        }
        form.put("device", Build.MANUFACTURER + " " + Build.MODEL);
        form.put("android", Build.VERSION.SDK_INT);
        form.put("time", System.currentTimeMillis());
        RealtimeDbHelper.Companion.pushValue(form, path, new RealtimeDbHelper.Callback() {
            @Override
            public void onSuccess() {
                if (listener != null) listener.onUploadResult(true);
            }

            @Override
            public void onError(DatabaseError error) {
                if (listener != null) listener.onUploadResult(false);
            }
        });
        // True means the push was started, not that it succeeded; the result reaches the listener
        // later, and after release the null listener hears nothing.
        return true;
    }

    @Override
    public void release() {
        listener = null;
        fields = null;
        activity = null;
    }
}
