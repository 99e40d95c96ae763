/*
 * Shows a consent dialog for the privacy policy and forwards the user's choice to a callback. The
 * message is assembled from string resources with an HTML link embedded in it. The dialog cannot
 * be cancelled, so the only way out is the yes or no button, and each calls exactly one callback
 * method before dismissing.
 */
package com.welvazo.generalremotelib.tools.privacypolicy;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import res.StringIds;
import res.DialogThemes;

public class PrivacyPolicyDialog {
    private final Activity activity;
    private PrivacyPolicyCallback callback;

    public PrivacyPolicyDialog(@NonNull Activity activity, PrivacyPolicyCallback callback){
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Formatting happens in two steps: the link template gets the URL and link text, then the
     * result is inserted into the message template, and the whole string is parsed as HTML.
     * Subclasses may override this to change the text.
     */
    protected Spanned getFormattedMessage(){
        Resources r = activity.getResources();
        String linkUrl = "https://policy.example/privacy_policy";
        String linkText = r.getString(StringIds.privacy_policy_text);
        String htmlRawLink = r.getString(StringIds.privacy_policy_link, linkUrl, linkText);
        String htmlWholeMessage = r.getString(StringIds.privacy_policy_message, htmlRawLink);
        return Html.fromHtml(htmlWholeMessage);
    }

    public void show(){
            Dialog dialog = new AlertDialog.Builder(activity, DialogThemes.myDialog)
                    .setNegativeButton(StringIds.no_rejected, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.termsOfServiceNonConsented();
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton(StringIds.yes_accepted, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.termsOfServiceConsented();
                            dialog.dismiss();
                        }
                    })
                    .setCancelable(false)
                    .setTitle(StringIds.privacy_policy_title)
                    .setMessage(getFormattedMessage())
                    .show();

            // Setting LinkMovementMethod on the message view is what makes the embedded link
            // tappable. The lookup is checked because the view may not be present.
            if (dialog.findViewById(android.R.id.message) != null) {
                TextView textView = dialog.findViewById(android.R.id.message);
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
    }
}
