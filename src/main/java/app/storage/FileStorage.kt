/*
 * Writes and reads UTF-8 text files in the app's private files directory, and reports any failure
 * as false or null instead of throwing.
 */
package app.storage

import android.content.Context
import java.io.File

internal abstract class FileStorage(val context: Context) {
    fun writeFile(fileName: String, data: String): Boolean {
        return try {
            // MODE_PRIVATE replaces any existing content. Any failure
            // returns false.
            context.openFileOutput(fileName, Context.MODE_PRIVATE).use { stream ->
                stream.write(data.toByteArray(Charsets.UTF_8))
                stream.flush()
            }
            true
        } catch (e: Exception) {
            false
        }
    }

    fun readFile(fileName: String): String? {
        val file = File(context.filesDir, fileName)
        if (!file.exists()) return null

        return try {
            val result = context.openFileInput(fileName).use { stream ->
                stream.bufferedReader().readText()
            }
            // A successful read deletes the file, so saved content can be read only once; a later
            // read returns null.
            file.delete()
            result
        } catch (e: Exception) {
            null
        }
    }
}
