/*
 * Looks up the title text view in a membership dialog's content view.
 */
package app.dialogs;

import android.app.Activity;
import android.widget.TextView;

import app.ids.ViewIds;

class TitleHelper {

    void bindTitle(Activity activity, GoldenMembershipDialog dialog) {

        TextView titleText = dialog.findViewById(ViewIds.titleText);

    }

}
