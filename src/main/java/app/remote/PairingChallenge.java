/*
 * Holds the mutable state of one pairing exchange: a result string that is null until set, plus an
 * integer pairing token and challenge type, each read and written only through its final
 * accessors.
 */
package app.remote;

public final class PairingChallenge {

    private String result;
    private int pairingToken;
    private int challengeType;

    /**
     * Token and challenge type start at -1 until a caller sets them.
     */
    public PairingChallenge() {
        this.pairingToken = -1;
        this.challengeType = -1;
    }

    public final int getChallengeType() {
        return this.challengeType;
    }

    public final void setChallengeType(int challengeType) {
        this.challengeType = challengeType;
    }

    public final void setResult(String result) {
        this.result = result;
    }

    public final String getResult() {
        return this.result;
    }

    public final void setPairingToken(int pairingToken) {
        this.pairingToken = pairingToken;
    }

    public final int getPairingToken() {
        return this.pairingToken;
    }
}
