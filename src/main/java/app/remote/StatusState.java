package app.remote;

/**
 * Holds a title and an enabled flag; the flag is write-only here.
 */
public final class StatusState {

    private boolean enabled;
    private String title;

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
