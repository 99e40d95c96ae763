/*
 * Shows a rating prompt with a looping star animation that a touch outside the dialog does not
 * cancel. The constructor sets only the theme and layout. Views are bound inside the provider of
 * the AsyncLoader request built by createRequest, and that request's callback configures the
 * animation and shows the dialog. The views are therefore unset until that request has run. The
 * rate button works in two steps, and dismiss clears every view reference before closing.
 */
package app.ui.rating;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import app.async.AsyncLoader;
import app.dialogs2.BaseDialog;
import app.remote5.CacheManager;
import app.res.DialogThemes;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;

import com.airbnb.lottie.LottieAnimationView;

public class RatingDialog extends BaseDialog {
    private Activity activity;
    private TextView laterButton;
    private TextView rateButton;
    private TextView ratingPrompt;
    private TextView titleText;
    private LottieAnimationView starAnimation;

    public RatingDialog(Activity activity) {
        super(activity, DialogThemes.ratingTheme);
        this.activity = activity;
        this.setContentView(LayoutIds.ratingDialog);
        this.setCanceledOnTouchOutside(false);
    }
    /**
     * Must run after setContentView in the constructor, because findViewById searches that layout;
     * it is also where both click listeners get attached.
     */
    private void bindViews(){
        this.starAnimation = this.findViewById(ViewIds.ratingAnimation);
        this.ratingPrompt = this.findViewById(ViewIds.ratingPrompt);
        this.titleText = this.findViewById(ViewIds.titleText);
        this.laterButton = this.findViewById(ViewIds.laterButton);
        this.rateButton = this.findViewById(ViewIds.rateButton);
        this.laterButton.setOnClickListener(this.createDismissListener());
        this.rateButton.setOnClickListener(this.createRateListener());
    }
    private void setActivity(Activity activity){
        this.activity = activity;
    }
    private String getString(int id){
        return this.activity.getString(id);
    }
    private View.OnClickListener createDismissListener(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RatingDialog.this.dismiss();
            }
        };
    }
    private View.OnClickListener createRateListener(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Compares the button's current text with the default label. The first tap swaps
                // in rateLabel, so the next tap takes the store branch, as long as rateLabel
                // differs from defaultRateLabel.
                if (this.isRateLabelDefault()) {
                    ratingPrompt.setVisibility(View.GONE);
                    titleText.setText(getString(StringIds.titleMessage));
                    laterButton.setText(getString(StringIds.laterLabel));
                    rateButton.setText(getString(StringIds.rateLabel));
                    starAnimation.setVisibility(View.VISIBLE);
                    // Plays with the file, looping and speed already set by playStarAnimation
                    // before show.
                    starAnimation.playAnimation();
                }
                else{
                    CacheManager.openStore(activity);
                }
            }
            private boolean isRateLabelDefault(){
                return rateButton.getText().equals(getString(StringIds.defaultRateLabel));
            }
        };
    }
    /**
     * Only configures the animation file, looping and speed at 0.85 of normal; playback starts
     * from the rate listener.
     */
    private void playStarAnimation(){
        this.starAnimation.setAnimation("5_stars.json");
        this.starAnimation.loop(true);
        this.starAnimation.setSpeed(0.85f);
    }
    @Override
    public void dismiss(){
        // Without a window, dismiss returns before clearing views or calling dismissDialog.
        if (this.getWindow() == null){
            return;
        }
        this.starAnimation = null;
        this.rateButton = null;
        this.laterButton = null;
        this.ratingPrompt = null;
        this.titleText = null;
        // The view fields are cleared first, so the dialog holds no references to its layout's
        // views after this call.
        super.dismissDialog(this);
    }
    public AsyncLoader.Builder createRequest(){
        AsyncLoader.Builder requestBuilder = new AsyncLoader.Builder();
        return requestBuilder.setProvider(new AsyncLoader.Provider() {
            @Override
            public Boolean produce(){
                RatingDialog.this.setActivity(RatingDialog.this.activity);
                RatingDialog.this.bindViews();
                return true;
            }
        }).setCallback(new AsyncLoader.ResultCallback() {
            @Override
            public void onResult(Object result){
                // onDone ignores the Boolean; whenever the callback fires, it configures the
                // animation and shows the dialog.
                onDone((Boolean)result);
            }
            public void onDone(Boolean result){
                RatingDialog.this.playStarAnimation();
                RatingDialog.this.show();
            }
        });
    }
}
