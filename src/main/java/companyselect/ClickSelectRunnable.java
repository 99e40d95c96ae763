/*
 * Runs the second stage of a company tap, after the keyboard is hidden. It reads the fragment and
 * tapped row view through the KeyboardHideRunnable that posted it. It stores the row's tag as the
 * selected company, logs a "company_selected" analytics event and saves the company as the last
 * one. It then either asks the host callback to open the missing-remote screen or opens remote
 * selection for the last category and that company.
 */
package companyselect;

import app.remote5.AnalyticsEvents;

import com.welvazo.generalremotelib.tools.sharedprefs.SharedPrefs;

import res.StringIds;

class ClickSelectRunnable implements Runnable {

    final KeyboardHideRunnable keyboardHideRunnable;

    ClickSelectRunnable(KeyboardHideRunnable keyboardHideRunnable) {
        this.keyboardHideRunnable = keyboardHideRunnable;
    }

    @Override
    public void run() {
        // The tag is the company name that CompanyAdapter.bindItem put on the row, so toString
        // returns the displayed name.
        CompanySelectFragment.setSelectedCompany(
                keyboardHideRunnable.fragment, keyboardHideRunnable.view.getTag().toString()
        );
        AnalyticsEvents.logEvent(
                keyboardHideRunnable.fragment.getActivity(),
                "company_selected",
                AnalyticsEvents.createCompanyBundle(
                        CompanySelectFragment.getSelectedCompany(keyboardHideRunnable.fragment)
                )
        );
        SharedPrefs.getInstance().setLastCompany(
                CompanySelectFragment.getSelectedCompany(keyboardHideRunnable.fragment)
        );
        // The missing_company string is the same label appended last to the list, so tapping that
        // row takes the missing-remote branch.
        if (CompanySelectFragment.getSelectedCompany(keyboardHideRunnable.fragment).equals(
                keyboardHideRunnable.fragment.getString(StringIds.missing_company))) {
            CompanySelectFragment.getCallback(keyboardHideRunnable.fragment).onRequestOpenMissingRemoteActivity();
        } else {
            CompanySelectFragment.getCallback(keyboardHideRunnable.fragment).openRemoteSelectFrag(
                    SharedPrefs.getInstance().getLastCategory()
                    , CompanySelectFragment.getSelectedCompany(keyboardHideRunnable.fragment)
            );
        }
    }
}
