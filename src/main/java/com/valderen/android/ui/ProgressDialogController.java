/*
 * Shows a dialog with a message and a horizontal bar that follows ProgressState events from an
 * EventSource. start closes any earlier dialog, builds the new one and subscribes; each event is
 * handled on the UI thread, either moving the bar forward or closing the dialog and unsubscribing.
 * The dialog, bar and source are replaced on each start.
 */
package com.valderen.android.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.events.EventSource;
import progress.ProgressReporter;
import progress.ProgressState;

/**
 * A progress dialog that follows an EventSource: the bar shows the percent of the events and the
 * dialog closes when the work ends.
 */
public class ProgressDialogController implements ProgressReporter.ProgressObserver {
    private final Activity activity;
    private Dialog dialog;
    private ProgressBar progress;
    private EventSource source;

    public ProgressDialogController(Activity activity) {
        this.activity = activity;
    }

    public void start(int steps, String message, EventSource eventSource) {
        // Closes the previous dialog and subscription first, so only one source drives this
        // controller.
        dismiss();
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels, for example 32 at a density of 2.0.
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        TextView text = new TextView(activity);
        text.setText(message);
        progress = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        // The maximum is 100 per step, with at least one step; for example, 3 steps give a maximum
        // of 300.
        progress.setMax(100 * Math.max(1, steps));
        layout.addView(text);
        layout.addView(progress);
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.setCancelable(false);
        // The dialog is not shown while the activity is finishing, but the subscription below is
        // still made.
        if (!activity.isFinishing()) dialog.show();
        source = eventSource;
        source.subscribe(this);
    }

    private void dismiss() {
        if (source != null) source.unsubscribe(this);
        source = null;
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        dialog = null;
    }

    @Override
    public void onObservableEvent(ProgressReporter reporter, Object event) {
        if (!(event instanceof ProgressState.Event)) return;
        final ProgressState.Event e = (ProgressState.Event) event;
        // Events may come from another thread, so the views are touched only on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The work ends on the finished flag or once done plus failed reaches total; with
                // a total of 0, only the flag ends it.
                if (e.finished || (e.total > 0 && e.done + e.failed >= e.total)) {
                    dismiss();
                } else if (progress != null && e.percent > progress.getProgress()) {
                    progress.setProgress(e.percent);
                }
            }
        });
    }
}
