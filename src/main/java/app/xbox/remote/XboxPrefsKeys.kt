/*
 * Names of the SharedPrefs entries for the saved console's secret, live id, public key, cache
 * expiry, name and IP, so saveDevice and the loaders use matching keys.
 */
package app.xbox.remote

internal object XboxPrefsKeys {
    private const val SECRET_KEY = "xbox_secret"
    private const val LIVE_ID_KEY = "xbox_live_id"
    private const val PUBLIC_KEY_KEY = "xbox_public_key"
    private const val CERT_EXP_KEY = "xbox_cert_exp_date"
    private const val LAST_DEVICE_NAME_KEY = "xbox_last_device_name"
    private const val LAST_DEVICE_IP_KEY = "xbox_last_device_ip"

    fun secretKey() = SECRET_KEY
    fun liveIdKey() = LIVE_ID_KEY
    fun publicKeyKey() = PUBLIC_KEY_KEY
    fun certExpKey() = CERT_EXP_KEY
    fun lastDeviceNameKey() = LAST_DEVICE_NAME_KEY
    fun lastDeviceIpKey() = LAST_DEVICE_IP_KEY
}
