package io.privonor.sdk.internal

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Reads the birth dates the SDK stores as yyyy-MM-dd
 */
internal object DateParser {
    fun parse(value: String): Date? = try {
        SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(value)
    } catch (e: ParseException) {
        null
    }
}
