/*
 * A preferences store with a fixed name, not scoped by token or device.
 */
package app.storage

import android.content.Context

internal class LocalizationPreferences(
    context: Context,
) : SharedPreferencesStorage(
    context,
    "apt-localization"
)
