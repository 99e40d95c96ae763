package app.settings

import android.content.Context

/**
 * Addresses of the outside hosts the smart remotes talk to, kept in the "device_hosts" preferences
 * so that a test or a developer can point them at a stand-in.
 */
object DeviceHosts {
    const val PREFS = "device_hosts"
    const val HOT_BOX_URL = "hot_box_url"
    const val XBOX_BACKEND_URL = "xbox_backend_url"
    const val VENDOR_LOOKUP_URL = "vendor_lookup_url"

    /**
     * Only a missing key falls back to default. The preferences file is private to the app.
     */
    fun get(context: Context, key: String, default: String): String =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, null) ?: default
}
