package app.storage

internal object IntToStringMapper : (Number) -> String {
    /**
     * Truncates toward zero before formatting, so 3.9 maps to "3".
     */
    override fun invoke(identifier: Number): String = identifier.toInt().toString()
}
