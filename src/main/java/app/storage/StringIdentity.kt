/*
 * Returns its string argument unchanged, as a no-op mapper.
 */
package app.storage

internal object StringIdentity : (String) -> String {
    override fun invoke(value: String): String = value
}
