/*
 * Callback that receives one String value per call.
 */
package app.remote;

public interface StringListener {

    void onValue(String value);
}
