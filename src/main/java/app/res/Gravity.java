package app.res;

/** Where a dialog's text sits (like material-dialogs' GravityEnum). */
public enum Gravity {
    /**
     * Only names a position; it has no flags, unlike android.view.Gravity.
     */
    START, CENTER, END
}
