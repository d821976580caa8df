package campaign

import app.cache.QueuedTask
import app.cache.TaskQueue
import app.campaign.TellaLioSdk
import app.items.CampaignItem
import app.remote.AnalyticsEvent
import data.entity.TrackProperties

/**
 * A campaign opened from the offer list or its detail: the click is tracked, so the backend waits
 * on the campaign's app from now on. The caller opens the tracking URL itself.
 */
internal class OpenCampaignAction(
    private val sdk: TellaLioSdk,
    private val campaignItem: CampaignItem
) : TaskQueue.Task {

    override fun execute(complete: QueuedTask.CompleteAction) {
        sdk.eventTracker?.track(
            AnalyticsEvent.CampaignClicked,
            TrackProperties(campaignIds = listOf(campaignItem.id)),
            null
        )
        complete()
    }
}
