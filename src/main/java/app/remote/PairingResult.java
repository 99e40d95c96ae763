package app.remote;

/**
 * Holds an auth token and a success flag; the flag is write-only here.
 */
public final class PairingResult {

    private boolean success;
    /**
     * null until setAuthToken is called.
     */
    private String authToken;

    public final String getAuthToken() {
        return this.authToken;
    }

    public final void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public final void setSuccess(boolean success) {
        this.success = success;
    }
}
