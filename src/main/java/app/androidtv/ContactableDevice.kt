/*
 * Wraps a discovered DeviceInfo as a list item keyed by its URI host, which must be non-null.
 */
package app.androidtv

import app.remote.devices.DeviceListItem
import com.google.android.tv.support.remote.discovery.DeviceInfo

class ContactableDevice(androidDevice: DeviceInfo) : DeviceListItem(androidDevice.name.toString(), androidDevice.uri.host!!) {
    private val deviceInfo: DeviceInfo = androidDevice
}
