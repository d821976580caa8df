/*
 * Maps a string to itself; the result equals the input.
 */
package app.storage

internal object StringIdentityMapper : (String) -> String {
    override fun invoke(value: String): String = value
}
