/*
 * Base for named SharedPreferences stores; the file is opened on the first getPreferences call and
 * then shared by the typed write helper, the key removal and a companion method that wipes a
 * CampaignStorage.
 */
package app.storage

import android.content.Context
import android.content.SharedPreferences

internal abstract class SharedPreferencesStorage(
    context: Context,
    name: String,
    mode: Int = Context.MODE_PRIVATE,
) {
    private val preferences = kotlin.lazy {
        context.getSharedPreferences(name, mode)
    }

    companion object {
        internal fun clearAll(preferencesStorage: CampaignStorage) {
            val preferences = preferencesStorage.getPreferences()
            val editor = preferences.edit()
            // Clear followed by apply removes every key and writes the change in the background.
            editor.clear()
            editor.apply()
        }
    }

    fun getPreferences(): SharedPreferences = preferences.value

    fun putValue(key: String, value: Any?, commit: Boolean) {
        val preferences = getPreferences()
        val editor = preferences.edit()
        // Values of any other type, null included, match no branch, so the key keeps its old
        // value.
        when (value) {
            is String -> editor.putString(key, value)
            is Long -> editor.putLong(key, value)
            is Int -> editor.putInt(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Float -> editor.putFloat(key, value)
        }
        editor.apply()
        if (commit) editor.commit() else editor.apply()
    }

    fun removeLocalizationUrl() {
        val preferences = getPreferences()
        val editor = preferences.edit()
        editor.remove("apt_localization_url")
        // Commit writes synchronously, so the removal is on disk when this returns.
        editor.commit()
    }
}
