package actions;

/**
 * The drawer's former about box; the about row now opens the feedback form instead
 * (RemoteHost.callAboutActivity), so this is never shown.
 */
public class AboutDialog {
}
