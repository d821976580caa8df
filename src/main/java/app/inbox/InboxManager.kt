package app.inbox

import android.content.Context
import app.storage.InboxNotificationStatusStorage
import data.entity.AppNotification
import tellalio.config.TellaLioConfig

/**
 * Keeps which inbox notifications the user has read, by notification id.
 */
internal class InboxManager(context: Context, config: TellaLioConfig) {
    val readFlags = lazy { InboxNotificationStatusStorage(context, config.token) }

    /** The notifications with their stored read flags. */
    fun buildInboxList(items: List<AppNotification>?): List<AppNotification> {
        val flags = readFlags.value.getPreferences().all
        return items.orEmpty().map { it.copy(hasRead = flags[it.id.toString()] == true) }
    }
}
