package remote.samsung

/**
 * Owner of the "accept the connection on your TV" dialog.
 */
interface ConnectCallback
