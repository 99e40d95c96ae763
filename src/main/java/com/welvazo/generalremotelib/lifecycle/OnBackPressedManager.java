/*
 * Decides what the main activity does on a back press by checking its state in a fixed order: the
 * loading dialog, app readiness, the drawer, then the fragment back stack. All of that state is
 * read from the shared MainActivityController. When no back stack entry is left after the fragment
 * handles the press, control goes back to the activity through OnBackPressedCallback. The manager
 * is also the close-app dialog's listener, so that dialog can end the process.
 */
package com.welvazo.generalremotelib.lifecycle;

import com.welvazo.generalremotelib.MainActivityController;
import com.welvazo.generalremotelib.tools.crashanalytics.CrashReporter;

import app.remote5.CloseAppDialog;

public class OnBackPressedManager implements CloseAppDialog.CloseAppListener{

    /**
     * Implemented by the activity so the manager can ask for the activity's own back handling once
     * no back stack entry is left to pop.
     */
    public interface OnBackPressedCallback {
        void onSuperBackRequested();
    }

    /**
     * Null until the first exit prompt; it is exposed through getExitDialog.
     */
    private CloseAppDialog exitDialog;

    private final MainActivityController mainActivityController;
    private OnBackPressedCallback onBackPressedCallback;

    public OnBackPressedManager(MainActivityController mainActivityController, OnBackPressedCallback onBackPressedCallback) {
        this.mainActivityController = mainActivityController;
        this.onBackPressedCallback = onBackPressedCallback;
    }

    private boolean isActualFragOpen() {
        return mainActivityController.getFragHandler().getCurrentFragmentTag().equals("actual_remote_frag");
    }

    private boolean only1FragmentOpen() {
        return mainActivityController.getFm().getBackStackEntryCount() == 0;
    }

    private void popExitDialog() {

        // Don't open a second dialog while one is already showing
        if (exitDialog != null && exitDialog.isShowing()) {
            return;
        }

        exitDialog = new CloseAppDialog(mainActivityController.getActivity(), this);
        exitDialog.show();
    }

    public CloseAppDialog getExitDialog() {
        return exitDialog;
    }

    /**
     * The early returns limit a press to one outcome: the exit prompt, nothing, a drawer close,
     * ending the process, or fragment back handling. For example, an open drawer is closed before
     * an exit is considered.
     */
    public void onBackPressed() {

        CrashReporter.reportFabric("[Activity Main] onBackPressed");

        // While loading, back shows the exit prompt, even before the app is ready.
        if (mainActivityController.isLoadingDialogShown()) {
            popExitDialog();
            return;
        }

        if (!mainActivityController.isAppReady()) {
            return;
        }

        if (mainActivityController.getDrawerManager().isDrawerOpen()) {
            mainActivityController.getDrawerManager().closeDrawer();
            return;
        }

        // With an empty back stack the process is ended here, and the activity callback is not
        // called.
        if (only1FragmentOpen()) {
            System.exit(0);
            return;
        }

        if (isActualFragOpen()) {
            mainActivityController.getDrawerManager().onLeaveActualRemote();
        }

        // The active fragment gets its own back hook first, and the back stack count is read again
        // afterwards.
        mainActivityController.getFragHandler().getActiveFragment().onBackPressed();

        if (mainActivityController.getFm().getBackStackEntryCount() > 0) {
            mainActivityController.popBackStack();
        } else { // Call parents to have same behavior
            onBackPressedCallback.onSuperBackRequested();
        }
    }

    @Override
    public void onCloseAppRequested() {
        System.exit(0);
    }
}
