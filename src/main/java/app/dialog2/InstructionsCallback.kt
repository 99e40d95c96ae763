package app.dialog2

/** Told after a video instructions dialog is gone. */
interface InstructionsCallback {
    /**
     * Does nothing by default, so implementers override only when needed.
     */
    fun onInstructionsClosed() {}
}
