/*
 * Returns the given name unchanged, since toString on a String is itself.
 */
package app.storage

internal object StringValueOfMapper : (String) -> String {
    override fun invoke(name: String): String = name.toString()
}
