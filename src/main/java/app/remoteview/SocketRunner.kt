package app.remoteview

/**
 * A socket runner as ConnectionManager drives it.
 */
interface SocketRunner {
    /**
     * In SamsungSocketRunner the outcome arrives later through the host, not as a return value.
     */
    fun connect()
    fun disconnect()
    fun sendKey(key: String)
}
