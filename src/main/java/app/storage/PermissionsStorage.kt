package app.storage

import android.content.Context

/**
 * Fixed name, so this file is shared across tokens and not scoped by device id.
 */
internal class PermissionsStorage(
    context: Context,
) : SharedPreferencesStorage(
    context,
    "apt-permissions"
)
