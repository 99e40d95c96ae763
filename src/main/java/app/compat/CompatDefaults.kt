package app.compat

/**
 * The platform implementations in use (the Kotlin standard library's IMPLEMENTATIONS).
 */
internal object CompatDefaults {
    /**
     * JvmField exposes instance to Java as a plain static field.
     */
    @JvmField
    val instance = ThrowableSuppressor()
}
