package com.welvazo.generalremotelib.frags.actualremote.elvovia.adapters.appletv

import app.remote.devices.DeviceListItem

/** An Apple TV found over mDNS (or through pairing): name, server/control name, DvTy, address, DACP port. */
class ConnectableAppleTv(
    name: String,
    val server: String?,
    val type: String?,
    ipAddress: String,
    val port: Int
) : DeviceListItem(name, ipAddress) {
    /**
     * Starts false; the constructor never marks a device as paired.
     */
    var isPaired = false
}

/**
 * Both names refer to the same class.
 */
typealias AppleTvDevice = ConnectableAppleTv
