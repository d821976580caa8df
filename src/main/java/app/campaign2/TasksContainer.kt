/*
 * Holds a TasksInfoStorage that is only constructed, with the config token, when store is first
 * read.
 */
package app.campaign2

import android.content.Context
import app.storage.TasksInfoStorage
import tellalio.config.TellaLioConfig as Config

internal class TasksContainer(
    val context: Context,
    val config: Config,
) {
    val store = kotlin.lazy {
        TasksInfoStorage(
            context,
            config.token,
        )
    }
}
