package app.instructions

/** Told when an instructions dialog opens and closes. */
interface ActionDialogListener {
    /**
     * Told when the dialog is shown.
     */
    fun onDialogShown()

    fun onDialogDismissed()
}
