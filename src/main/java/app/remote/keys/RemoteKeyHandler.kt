/*
 * Routes key events from the remote UI to the host and hands keyboard and touchpad state to a
 * TouchpadController built around this handler. The lifecycle methods createMenu, showMenu,
 * resume, removeMenu and stop each forward to a single keyboard-state call on that controller.
 * onKeyPressed calls, and onKey calls the controller does not consume, send an integer code
 * through the host. They then report the press as a ButtonPress carrying the key string in both
 * fields.
 */
package app.remote.keys

import android.view.ViewGroup
import com.valderen.remotemanager.ui.RemoteController
import items.KeyMapper
import app.remote8.RemoteHost
import input.TouchPadView
import touchpad.TouchpadController
import touchpad.TouchpadDialog

class RemoteKeyHandler(
    private val callback: RemoteHost
) : KeyCallback, TouchPadView.SoftInputCallback, TouchpadDialog.ContainerCallback {
    private val keyMapper = KeyMapper()
    private val capabilityHandler = TouchpadController(callback, this)

    /**
     * Touch is treated as non-modal only while the host reports a connection.
     */
    override fun isNotTouchModal() = callback.isConnected()

    fun createMenu() {
        capabilityHandler.captureKeyboardState()
    }

    fun removeMenu() {
        capabilityHandler.onStop()
    }

    fun showMenu() {
        capabilityHandler.resetKeyboardMargin()
    }

    override fun onKeyPressed(keyPressed: String) {
        // The code comes from keyMapper with no input, so it does not depend on keyPressed; only
        // the reported message does.
        sendKeyCode(keyMapper.getKeyCode())
        showMessage(keyPressed)
    }

    override fun onKey(keyPressed: String) {
        // The controller gets the first chance; a true return means it consumed the key, and
        // nothing is sent or reported here.
        if (!capabilityHandler.handleKeyPressed(keyPressed))
            onUnhandledKey(keyPressed)
    }

    override fun onContainerReady(containerView: ViewGroup) {
        capabilityHandler.setContainer(containerView)
    }

    fun resume() {
        capabilityHandler.refreshKeyboardMargin()
    }

    override fun stop() {
        capabilityHandler.restoreKeyboard()
    }

    private fun onUnhandledKey(key: String) {
        sendKeyCode(capabilityHandler.shouldIgnoreClick())
        showMessage(key)
    }

    private fun showMessage(key: String) {
        callback.onRemoteActionDone(true, RemoteController.ButtonPress(key, key))
    }

    private fun sendKeyCode(code: Int) {
        callback.sendCode(code)
    }
}
