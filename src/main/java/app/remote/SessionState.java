package app.remote;

public final class SessionState {

    private String label;
    private int startIndex;
    private int endIndex;

    /**
     * Both indices start at -1 until a caller sets them.
     */
    public SessionState() {
        this.startIndex = -1;
        this.endIndex = -1;
    }

    public final int getEndIndex() {
        return this.endIndex;
    }

    public final void setEndIndex(int index) {
        this.endIndex = index;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return this.label;
    }

    public final void setStartIndex(int index) {
        this.startIndex = index;
    }

    public final int getStartIndex() {
        return this.startIndex;
    }
}
