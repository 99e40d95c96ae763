package app.remote.keys

/**
 * Base of what an adapter offers on the remote screen (main button, touchpad top row).
 */
open class RemoteKey
