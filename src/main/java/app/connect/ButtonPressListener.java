/*
 * Callback told a key's name whenever a remote button is pressed.
 */
package app.connect;

public interface ButtonPressListener {
    void onButtonPressed(String keyName);
}
