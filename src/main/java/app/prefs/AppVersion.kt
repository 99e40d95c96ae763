package app.prefs

/**
 * Holds the version tag of this build.
 */
abstract class AppVersion {

    companion object {
        /**
         * Fixed build tag string, returned unchanged.
         */
        fun getVersion(): String { return "gr8-29.11.18" }

        /**
         * The app's name; it names every prefs file.
         */
        @JvmField val info = Info("philips_remote")
    }
}

class Info(private val name: String) {
    fun getName(): String { return name }
}
