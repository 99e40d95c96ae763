/*
 * A modal dialog that cannot be cancelled. It plays a Lottie animation while a timer from
 * CacheManager.createTimer runs for durationMs, ticking every 1000 ms. When the timer finishes,
 * onFinish notifies the listener and dismisses, but only if the dialog is still showing. show
 * starts the timer before playing the animation and showing. dismiss acts only once, guarded by
 * the dismissed flag, which the dismiss listener also sets when the dialog closes by another
 * route.
 */
package dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;

import com.airbnb.lottie.LottieAnimationView;

import app.dialogs2.BaseDialog;
import app.remote5.CacheManager;

import res.DialogThemes;
import res.LayoutIds;
import res.ViewIds;

public class CountdownDialog extends BaseDialog implements CacheManager.TickListener {

    private CountDownTimer countdownTimer;
    /**
     * Set by the first dismiss() call or by the dismiss listener, whichever comes first.
     */
    private boolean dismissed = false;
    private OnCountdownFinishListener listener;
    private LottieAnimationView animationView;
    private long startTime, durationMs;

    public CountdownDialog(long durationMs, Context context, OnCountdownFinishListener listener, boolean lifecycleAware) {
        super(context, DialogThemes.countdown_dialog_theme);
        setContentView(LayoutIds.countdown_dialog);
        this.listener = listener;
        this.durationMs = durationMs;
        bindViews();
        configureWindow();
        // register the dismiss listener to make its dismissed field true once it is
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissed = true;
            }
        });
    }

    private void configureWindow() {
        if (getWindow() != null) {
            getWindow().setDimAmount(0.85f);
        }
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // Ticks every 1000 ms; onTick ignores them, and only the finish matters.
        countdownTimer = CacheManager.createTimer(durationMs, 1000, this);
    }

    private void bindViews() {
        animationView = findViewById(ViewIds.countdown_animation);
    }

    private void startCountdown() {
        startTime = System.currentTimeMillis();
        countdownTimer.start();
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // A timer that finishes after the dialog has closed does nothing, so the listener is never
        // called for a closed dialog.
        if (isShowing()) {
            listener.onCountdownFinished();
            dismiss();
        }
    }

    @Override
    public void show() {
        startCountdown();
        // The timer is already running here, so without an animation view the countdown still
        // finishes even though the dialog is never shown.
        if (animationView == null) return;
        animationView.playAnimation();
        super.show();
    }

    @Override
    public void dismiss() {
        // Needed because animationView is nulled below, so running the body a second time would
        // fail on the null view.
        if (dismissed) return;
        dismissed = true;
        // cancel the timer
        countdownTimer.cancel();
        animationView.cancelAnimation();
        animationView = null;
        super.dismissDialog(this);
    }

    public interface OnCountdownFinishListener {
        void onCountdownFinished();
    }
}
