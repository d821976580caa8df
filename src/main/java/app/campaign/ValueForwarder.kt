/*
 * Reduces a task level response to its campaign events list, and passes null on when the response
 * is null.
 */
package app.campaign

import data.entity.CampaignTaskEvents
import data.entity.TaskLevelResponse

internal class ValueForwarder(val callback: Function1<List<CampaignTaskEvents>?, Unit>) : Function1<TaskLevelResponse?, Unit> {
    override fun invoke(response: TaskLevelResponse?) {
        this.callback.invoke(response?.campaignEvents)
    }
}
