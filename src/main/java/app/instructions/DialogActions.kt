package app.instructions

import java.lang.ref.WeakReference

/**
 * What drives an InstructionsDialog: its layout, a weak link to the dialog, the player and views
 * made at construction, the video started on show, release on dismiss, and back presses.
 */
interface DialogActions {
    val layoutResId: Int

    /**
     * Hold the dialog weakly so it can be collected after dismissal.
     */
    fun attachDialog(dialog: WeakReference<InstructionsDialog>)

    /**
     * These defaults do nothing; override only the steps needed.
     */
    fun setupPlayer() {}

    fun bindViews() {}

    fun loadVideo() {}

    fun release() {}

    fun onBackPressed() {}
}
