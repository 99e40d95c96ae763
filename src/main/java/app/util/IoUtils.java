/*
 * Closes a resource after a block that may have thrown. With no earlier exception, a close failure
 * propagates; otherwise it is added as suppressed to the earlier exception and swallowed.
 */
package app.util;

import java.io.Closeable;
import java.io.IOException;

import kotlin.ExceptionsKt;

public abstract class IoUtils {

    public static final void closeAndSuppress(Closeable closeable, Throwable originalException) throws IOException {
        if (closeable != null) {
            if (originalException == null) {
                closeable.close();
            } else {
                try {
                    closeable.close();
                } catch (Throwable suppressedException) {
                    ExceptionsKt.addSuppressed(originalException, suppressedException);
                }
            }
        }
    }
}
