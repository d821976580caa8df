package app.campaign

import app.cache.QueuedTask
import app.cache.TaskQueue
import tellalio.config.TellaLioConfig
import tellalio.main.CampaignListener
import java.util.UUID

/**
 * Queued first by TellaLio.init: hands the SDK its config and listener and starts a new session.
 */
internal class SessionResetTask(
    private val listener: CampaignListener?,
    private val config: TellaLioConfig,
    private val sdk: TellaLioSdk,
) : TaskQueue.Task {

    override fun execute(complete: QueuedTask.CompleteAction) {
        sdk.listener = listener
        sdk.config = config
        val session = sdk.getSessionState()
        session.sessionId = UUID.randomUUID().toString()
        session.styleState.value = config.style
        complete()
    }
}
