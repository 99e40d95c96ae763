package app.rewardad;

import android.app.Activity;

import app.dialogs.GoldenMembershipDialog;

/**
 * Receives the golden-membership dialog's result and tells its callbacks: a granted membership
 * ends the offer (onDismissed).
 */
public class RewardAdPresenter implements GoldenMembershipDialog.PurchaseCallback {

    public interface RewardAdCallbacks {
        void onRewarded();
        void onDismissed();
    }

    private final RewardAdCallbacks callbacks;
    private final Activity activity;

    public RewardAdPresenter(RewardAdCallbacks callbacks, Activity activity) {
        this.callbacks = callbacks;
        this.activity = activity;
    }

    /**
     * Every result code leads to onDismissed, whatever its value; this class never calls
     * onRewarded.
     */
    @Override
    public void onPurchaseResult(int resultCode) {
        callbacks.onDismissed();
    }
}
