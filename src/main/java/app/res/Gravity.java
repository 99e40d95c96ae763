package app.res;

/** Where a dialog's text sits (material-dialogs' GravityEnum, renamed). */
public enum Gravity {
    START, CENTER, END
}
