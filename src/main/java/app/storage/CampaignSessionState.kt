package app.storage

import d7.P_2
import data.entity.AppCampaignsData
import data.entity.AppSettings
import data.entity.InboxState
import data.entity.TimeRewardItem
import java.util.UUID

/**
 * Holds per-session state. Each instance creates a new random UUID as its session id, so
 * recreating this object starts a new session.
 */
internal class CampaignSessionState {
    val loadingState = P_2.a(null)
    var data: AppCampaignsData? = null
    val settingsState = P_2.a(null)
    val itemsState = P_2.a(null)
    var items: List<TimeRewardItem>? = null
    var settings: AppSettings? = null
    val rewardState = P_2.a(null)
    val errorState = P_2.a(null)
    var state: InboxState? = null
    val listState = P_2.a(null)
    var list: List<TimeRewardItem>? = null
    val sessionState = P_2.a(null)
    var sessionId: String = UUID.randomUUID().toString()
    val progressState = P_2.a(null)
    val doneState = P_2.a(null)
}
