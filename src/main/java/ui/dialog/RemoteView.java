/*
 * A one-method callback interface whose implementers receive onFinished.
 */
package ui.dialog;

public interface RemoteView {

    void onFinished();

}
