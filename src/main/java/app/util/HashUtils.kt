package app.util

import java.security.MessageDigest

internal object HashUtils {
    /** SHA-256 of the text, as lower-case hex. */
    fun hash(text: String): String =
        MessageDigest.getInstance("SHA-256").digest(text.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
}
