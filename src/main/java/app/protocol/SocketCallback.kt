package app.protocol

import app.device3.SmartDevice

/** Events of the HOT box socket (SocketManager) for its owner. */
interface SocketCallback {
    fun onConnected()
    fun onDisconnected()
    fun onError(exception: Exception)
    /**
     * Takes a mutable ArrayList, so the receiver can change the list it is given.
     */
    fun onDevicesFound(devicesList: ArrayList<SmartDevice>)

    /** The box the requests are meant for ("SERVER" before one is chosen). */
    fun getConnectedDeviceId(): String
}
