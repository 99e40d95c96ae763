package search

import app.remote.keys.RemoteKey
import app.remote.ui.FabMenuController
import app.remote.ui.HelpButtonController
import app.remote.ui.SmartModeSwitch
import app.remote8.RemoteHost

/**
 * The remote screen's smart-device controls: the floating action menu built from the connected
 * device's RemoteKeys (main button: keyboard, secondary button: touchpad), the help button and
 * the smart-mode switch, and the bottom space (the banner height) they keep clear.
 */
class SearchStateHandler(private val listener: Listener, host: RemoteHost) {

    interface Listener {
        fun showTouchPad()
        fun openTouchPad()
        fun updateTouchPadMargin()
    }

    interface Callback {
        fun onMainAction()
        fun onSecondaryAction()
    }

    companion object {
        /**
         * Shared by all instances. The value set here is what keyboardHeight() returns and what
         * refresh() uses as the menu's bottom margin.
         */
        private var index = 0

        @JvmStatic
        fun setIndex(value: Int) {
            index = value
        }

        @JvmStatic
        fun keyboardHeight(): Int = index
    }

    private val fabMenu = FabMenuController(host, object : Callback {
        override fun onMainAction() = listener.showTouchPad()

        override fun onSecondaryAction() = listener.openTouchPad()
    })
    private val helpButton = HelpButtonController(host)
    private val smartModeSwitch = SmartModeSwitch(host)

    fun load() {
        helpButton.setState(true)
        smartModeSwitch.activateSmartMode()
    }

    /** A device is connected: its keys become the menu's buttons. */
    fun setRemotes(remotes: Array<RemoteKey>) {
        fabMenu.setCapabilities(remotes)
        // The switch follows whether a device's keys are in the menu: on here, off in clear().
        smartModeSwitch.setChecked(true)
    }

    fun clear() {
        fabMenu.removeMenu()
        smartModeSwitch.setChecked(false)
    }

    fun refresh() {
        // Uses the last value given to setIndex, 0 if none was given.
        fabMenu.setBottomMargin(index)
        listener.updateTouchPadMargin()
    }

    fun onTouchPadRemoved() {
        fabMenu.show()
    }

    fun destroy() {
        fabMenu.removeMenu()
        // Unlike clear(), this deactivates smart mode instead of only unchecking the switch.
        smartModeSwitch.deactivateSmartMode()
    }
}
