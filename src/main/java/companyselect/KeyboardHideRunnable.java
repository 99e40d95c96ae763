/*
 * Hides the keyboard through the fragment, then posts a ClickSelectRunnable 220 ms later that
 * reads this object's fragment and tapped view.
 */
package companyselect;

import android.os.Handler;
import android.view.View;

class KeyboardHideRunnable implements Runnable {

    final CompanySelectFragment fragment;
    final View view;

    KeyboardHideRunnable(CompanySelectFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run() {
        CompanySelectFragment.hideKeyboardFor(fragment);
        new Handler().postDelayed(new ClickSelectRunnable(this), 220);
    }
}
