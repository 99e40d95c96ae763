package app.remote.keys

/**
 * Where the touchpad's keys go: gestures and top buttons through onKey (which may open the
 * keyboard), typed characters through onKeyPressed.
 */
interface KeyCallback {
    fun isNotTouchModal(): Boolean

    fun onKey(keyPressed: String)

    fun onKeyPressed(keyPressed: String)

    fun stop()
}
