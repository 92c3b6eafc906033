/*
 * Initializer handed to lazy; returns the holder's single PrefsWriter instance.
 */
package app.prefs

internal object PrefsWriterFactory : () -> PrefsWriter {
    override fun invoke(): PrefsWriter {
        return PrefsWriter.PrefsWriterHolder.INSTANCE
    }
}
