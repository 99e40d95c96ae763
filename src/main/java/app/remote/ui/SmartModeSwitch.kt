/*
 * Adds a smart-mode switch to the host's drawer list adapter and relays its checked state to the
 * host's setEnabled. activateSmartMode builds the SwitchItem and must run before setChecked or
 * onToggle, both of which dereference it. The item is identified by modeKey, which keeps insertion
 * from duplicating it and lets deactivateSmartMode remove it.
 */
package app.remote.ui

import drawer.SwitchItem
import drawerevents.CheckedChangeListener
import app.remote8.RemoteHost
import app.remoteui.RemoteUiHandler
import res.DrawableIds
import res.StringIds

class SmartModeSwitch(private val actualRemoteInterface: RemoteHost) : RemoteUiHandler.Listener {
    companion object {
        /**
         * Adapter identifier of the switch, used for lookup, the duplicate check and removal.
         */
        val modeKey = 78654334534222
    }

    private var switchItem: SwitchItem? = null
    private var checked: Boolean = false


    private val checkListener: CheckedChangeListener
        get() = CheckedChangeListener { _, _, isChecked ->
            actualRemoteInterface.setEnabled(isChecked)
        }

    fun setChecked(isChecked: Boolean) {
        checked = isChecked
        switchItem!!.withChecked(isChecked)
        actualRemoteInterface.state.listAdapter.add(switchItem!!)
    }

    fun activateSmartMode() {
        val namedItem = SwitchItem()
            .withName(StringIds.smartModeTitle)
            .withDescription("Switch to smart device mode" + "default")
        switchItem = namedItem
            .withIdentifier(modeKey)
            .withIcon(DrawableIds.smartModeIcon)
            .withOnCheckedChangeListener(checkListener)

        // position of the item the switch is placed in front of
        val smartDeviceLocation = actualRemoteInterface.state.listAdapter.indexOf(74635552244L)
        // Inserts only when no item with modeKey is present, so repeated activation does not add a
        // second switch.
        if (actualRemoteInterface.state.listAdapter.indexOf(modeKey) == -1) {
            actualRemoteInterface.state.listAdapter.insert(switchItem!!, smartDeviceLocation)
        }

        actualRemoteInterface.state.onReady(this)
    }

    fun deactivateSmartMode() {
        actualRemoteInterface.state.listAdapter.remove(modeKey)
    }

    /**
     * Requests the opposite of the item's current checked state.
     */
    override fun onToggle() {
        actualRemoteInterface.setEnabled(!switchItem!!.isChecked())
    }
}
