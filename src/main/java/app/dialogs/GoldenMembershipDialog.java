/*
 * Shows a dialog that offers a permanent premium purchase along with its formatted price.
 * createTask returns an AsyncLoader builder: its provider binds the buy button, title and price
 * text, and its callback shows the dialog. Tapping the buy button reports the click, starts the
 * purchase through InAppPaymentsController with purchaseListener as the callback, and logs an
 * analytics event. A purchase result closes the dialog when the controller reports golden
 * membership. Tapping outside also closes it.
 */
package app.dialogs;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.welvazo.generalremotelib.payments.InAppPaymentsController;
import com.welvazo.generalremotelib.tools.crashanalytics.CrashReporter;
import com.welvazo.generalremotelib.tools.views.RippleView;
import com.welvazo.generalremotelib.tools.views.VarelaTextView;

import app.async.AsyncLoader;

import app.remote5.AnalyticsEvents;

import app.dialogs2.BaseDialog;

import app.ids.DialogThemes;
import app.ids.LayoutIds;
import app.ids.StringIds;
import app.ids.ViewIds;

public class GoldenMembershipDialog extends BaseDialog {

    private Activity activity;
    private final PurchaseCallback listener;

    public interface PurchaseCallback {
        void onPurchaseResult(int resultCode);
    }

    private RippleView buyButton;
    private VarelaTextView priceText;

    public GoldenMembershipDialog(Activity activity, PurchaseCallback listener) {
        super(activity, DialogThemes.theme);

        this.activity = activity;
        this.listener = listener;

        setContentView(LayoutIds.goldenMembership);
        setCanceledOnTouchOutside(true);
    }

    private void setActivity(Activity activity) {
        this.activity = activity;
    }

    private RippleView.OnRippleCompleteListener createPurchaseClickListener() {

        return new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {

                CrashReporter.reportFabric("[Membership] GOLDEN membership clickedIrOrSmart");

                // Passes the shared purchaseListener field, so every buy attempt reports back
                // through the same callback.
                InAppPaymentsController
                        .getInstance()
                        .buyPermanentPremium(
                                activity,
                                purchaseListener);

                AnalyticsEvents.logEvent(activity, "golden_member_process_started", AnalyticsEvents.createBaseBundle());
            }
        };
    }

    /**
     * Created together with the dialog, so the same callback object is used on every buy click.
     */
    private final InAppPaymentsController.BuyCallback purchaseListener = new InAppPaymentsController.BuyCallback() {

        @Override
        public void onPurchaseResult(boolean success) {

            // The success flag only decides whether the toast appears; isGoldenMember decides
            // whether the dialog closes. For example, success true with isGoldenMember false shows
            // the toast and leaves the dialog open. Success false with an existing membership
            // shows no toast but still notifies the listener and closes the dialog.
            if (success) {
                Context context = activity;

                if (context != null) {
                    Toast.makeText(context, context.getString(StringIds.purchaseSuccess), Toast.LENGTH_LONG).show();
                }
            }

            if (InAppPaymentsController.isGoldenMember()) {
                // Result code 0 is the only code this class sends to the caller.
                listener.onPurchaseResult(0);
                dismiss();
            }
        }
    };

    /**
     * Must run after bindViews, because priceText is assigned there. The controller's formatted
     * price is inserted into the priceFormat string resource.
     */
    private void setPriceText() {

        InAppPaymentsController paymentsController = InAppPaymentsController.getInstance();

        String formattedPrice = paymentsController.getFormattedPrice();

        String priceStr = activity.getString(StringIds.priceFormat, formattedPrice);

        priceText.setText(priceStr);
    }

    private void bindViews() {
        buyButton = findViewById(ViewIds.buyButton);
        priceText = findViewById(ViewIds.priceText);

        buyButton.setOnRippleCompleteListener(createPurchaseClickListener());

        TitleHelper titleHelper = new TitleHelper();
        titleHelper.bindTitle(activity, GoldenMembershipDialog.this);
    }

    @Override
    public void dismiss() {
        // Clears only the buy button reference, then closes through the base class.
        buyButton = null;
        super.dismissDialog(this);
    }

    public AsyncLoader.Builder createTask() {

        return new AsyncLoader.Builder()
                .setProvider(new AsyncLoader.Provider() {

                    @Override
                    public Boolean produce() {

                        setActivity(activity);
                        // Views are bound before the price text is set and before the result
                        // callback shows the dialog.
                        bindViews();
                        setPriceText();

                        return true;
                    }

                })
                .setCallback(new AsyncLoader.ResultCallback() {

                    public void showDialog(Boolean unused) {
                        GoldenMembershipDialog.this.show();
                    }

                    @Override
                    public void onResult(Object result) {
                        showDialog((Boolean) result);
                    }
                });
    }
}
