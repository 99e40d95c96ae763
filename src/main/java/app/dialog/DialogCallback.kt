package app.dialog

/** Gets ActionDialog's button result and gives the text of its label. */
interface DialogCallback {
    /**
     * Nullable, so a callback may supply no label.
     */
    val message: String?

    fun onResult(positive: Boolean)
}
