package com.welvazo.generalremotelib.remotes

import app.remote.devices.DeviceListItem
import app.remote8.RemoteDevice

data class ElvoViaItem(val elvoViaAdapter: RemoteDevice,
                           val contactableDevice: DeviceListItem
                           ) {
    /**
     * Passed to connectTo on connect, so it must be set before connect is called.
     */
    var isOldDevice:Boolean=false
    fun connect() {
        elvoViaAdapter.connectTo(contactableDevice,isOldDevice)
    }

    fun getIsOldDevice(): Boolean {
        return isOldDevice
    }

    fun setIsOldDevice(isOldDevice: Boolean) {
        this.isOldDevice = isOldDevice
    }

}
