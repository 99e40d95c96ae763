package com.welvazo.generalremotelib.frags.actualremote.elvovia.adapters.appletv

import javax.jmdns.JmDNS

/** What the pairing server needs from the adapter. */
interface AdapterCallbacks {
    /**
     * Null when no JmDNS instance exists; callers must check.
     */
    fun getJmDns(): JmDNS?

    /** The Apple TV that paired with this phone (null if it could not be looked up). */
    fun onDeviceFound(device: ConnectableAppleTv?)
}
