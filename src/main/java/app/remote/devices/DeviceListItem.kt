package app.remote.devices

/**
 * Base row for the device list; ip defaults to empty when unknown.
 */
internal open class DeviceListItem(
    var friendlyName: String,
    var ip: String = ""
)
