package app.campaign

import data.entity.RewardTrackResponse
import data.entity.TimeRewardItem

/**
 * Ends a successful time-reward report: passes on the reported rewards whose app the backend did
 * not approve, those blocked or, when it lists the approved ones, left out of that list.
 */
internal class ResponseFilter(
    private val rewards: List<TimeRewardItem>,
    private val callback: (List<TimeRewardItem>?) -> Unit,
) : (RewardTrackResponse) -> Unit {
    override fun invoke(response: RewardTrackResponse) {
        val blocked = response.blockedPackages.orEmpty()
        val approved = response.approvedPackages
        callback(rewards.filter { it.packageName in blocked || (approved != null && it.packageName !in approved) })
    }
}
