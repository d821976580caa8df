package util

import app.util.HashUtils
import java.util.Base64
import java.security.MessageDigest

/**
 * Signs request bodies for the x-Authorization header: sign(body + digest(token + timestamp)).
 */
object Signer {
    fun digest(text: String): String = HashUtils.hash(text)

    fun sign(text: String): String =
        Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(text.toByteArray(Charsets.UTF_8)))
}
