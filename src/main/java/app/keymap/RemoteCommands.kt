package app.keymap

/** What AndroidTvManager reports to its owner. */
interface RemoteCommands {
    /** A TV answered the discovery. */
    fun onDeviceFound(name: String?, ipAddress: String?)
    /** Discovery ended. */
    fun onStopRemote()
    /** The TV shows a pairing PIN; enterPin is to follow. */
    fun onKeypadRequest()
    fun onConnectedReport()
    fun onConnectionFailed()
    /** The connection was lost. */
    fun resetConnection()
    /**
     * The value may be null, as may every String parameter here, so implementations must accept
     * null.
     */
    fun onInputError(value: String?)
    fun onCancelScan()
    fun onTextChanged(input: String?)
    fun onInit()
    fun onIdle()
    fun onIdleState()
    fun onSuspend()
    fun onPaused()
    fun onHide()
}
