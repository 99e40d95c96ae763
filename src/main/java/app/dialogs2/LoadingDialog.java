/*
 * Non-cancelable loading dialog whose message steps through stage texts as a countdown timer
 * ticks. show() starts the timer, but the dialog appears only on a second show() posted one second
 * later; a dismiss() within that second removes the posted call, so the dialog is never drawn.
 * dismiss() stops the timer and any pending call before unregistering through BaseDialog.
 * release() drops the animation view, so later show() calls start the timer but display nothing.
 */
package app.dialogs2;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;

import com.airbnb.lottie.LottieAnimationView;
import com.welvazo.generalremotelib.tools.views.VarelaTextView;

import app.remote5.CacheManager;

import resources.DialogThemes;
import resources.LayoutIds;
import resources.StringIds;
import resources.ViewIds;

public class LoadingDialog extends BaseDialog implements CacheManager.TickListener {

    /**
     * Null until the first show(). Once it is set to this dialog, the delayed display counts as
     * scheduled and later show() calls display at once.
     */
    private LoadingDialog pendingDialog;
    /**
     * Remaining-time limits in milliseconds for the four stage texts, each 3700 below the previous
     * one, set from init().
     */
    private long thresholdFirst;
    private long thresholdSecond;
    private long thresholdThird;
    private long thresholdFourth;


    private LottieAnimationView animationView;

    private String
            textInitial,
            textStage1,
            textStage2,
            textStage3,
            textStage4;

    private VarelaTextView messageView;
    private long startTimeMillis;
    private CountDownTimer timer;
    private final Handler handler = new Handler();

    public LoadingDialog( Context context ) {
        super( context, DialogThemes.LOADING );
        // Strings and thresholds are loaded first; views are looked up only after setContentView,
        // because findViewById needs the layout in place.
        init( context );
        setContentView( LayoutIds.LOADING_DIALOG );
        // The timer must exist before any show() or dismiss(), since both use it; this dialog
        // receives its ticks.
        timer = CacheManager.createTimer( 18000, 2500, this );
        configureWindow();
        bindViews();
    }

    private void configureWindow() {
        if ( getWindow() != null ) {
            getWindow().setDimAmount( 0.5f );
        }
        setCanceledOnTouchOutside( false );
        setCancelable( false );
    }

    private void setThresholds() {
        thresholdFirst = 14_300;
        thresholdSecond = 10_600;
        thresholdThird = 6_900;
        thresholdFourth = 3_200;
    }

    private void bindViews() {
        animationView = findViewById( ViewIds.ANIMATION_VIEW );
        messageView = findViewById( ViewIds.MESSAGE_VIEW );
    }

    private void startTimer() {
        startTimeMillis = System.currentTimeMillis();
        timer.start();
    }

    @Override
    public void dismiss() {
        // The timer and a pending delayed show() are cancelled before dismissing so that later
        // ticks stop and the dialog does not appear afterwards.
        timer.cancel();
        handler.removeCallbacksAndMessages( null );
        super.dismissDialog( this );
    }

    public void init( Context context ) {
        loadStrings( context );
        setThresholds();
    }

    public void loadStrings( Context context ) {
        textInitial = context.getString( StringIds.TEXT_INITIAL );
        textStage1 = context.getString( StringIds.TEXT_STAGE_1 );
        textStage2 = context.getString( StringIds.TEXT_STAGE_2 );
        textStage3 = context.getString( StringIds.TEXT_STAGE_3 );
        textStage4 = context.getString( StringIds.TEXT_STAGE_4 );
    }

    public VarelaTextView getMessageView() {
        return messageView;
    }

    public void release() {
        animationView = null;
        dismiss();
    }

    @Override
    public void onTick( long msRemaining ) {
        if ( !isShowing() )
            return;
        CharSequence text = messageView.getText();
        // While the message still reads the initial text it is left alone, so stage texts replace
        // only some other text.
        if ( text.equals( textInitial ) ) {
            return;
        }
        // Limits are tested from the smallest up, so the latest stage wins: 8000 ms remaining
        // fails 3200 and 6900, passes 10600 and shows stage 2. Above 14300 the text stays as it
        // is.
        if ( msRemaining <= thresholdFourth ) {
            messageView.setText( textStage4 );
        } else if ( msRemaining <= thresholdThird ) {
            messageView.setText( textStage3 );
        } else if ( msRemaining <= thresholdSecond ) {
            messageView.setText( textStage2 );
        } else if ( msRemaining <= thresholdFirst ) {
            messageView.setText( textStage1 );
        }
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void show() {
        // The timer starts again on each call, so the delayed second call resets the countdown.
        startTimer();
        if ( animationView == null ) {
            return;
        }
        if ( pendingDialog != null ) {
            animationView.playAnimation();
            super.show();
            return;
        }
        // The first call only schedules a second show() one second later.
        pendingDialog = LoadingDialog.this;
        handler.postDelayed( new Runnable() {
            @Override
            public void run() {
                pendingDialog.show();
            }
        }, 1000 );
    }
}
