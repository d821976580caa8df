/*
 * Holds one session's campaign state in two kinds of fields: MutableStateFlow holders that start
 * at null and push each new value to their collectors, and plain vars for the raw campaign data,
 * the campaign list and the inbox, which notify no one when set.
 */
package app.storage

import app.items.CampaignItem
import app.items.InboxItem
import app.items.LevelState
import app.items.PromotionItem
import app.style.AppStyle
import data.entity.AppCampaign
import data.entity.AppCampaignsData
import data.entity.AppLocalization
import data.entity.AppSettings
import data.entity.InboxState
import data.entity.UserInfo
import kotlinx.coroutines.flow.MutableStateFlow
import tellalio.config.TellaLioOfferwallOptions
import java.util.UUID

class CampaignSessionState {
    val styleState = MutableStateFlow<AppStyle?>(null)
    var data: AppCampaignsData? = null
    val settingsState = MutableStateFlow<AppSettings?>(null)
    val itemsState = MutableStateFlow<List<CampaignItem>?>(null)
    var items: List<AppCampaign>? = null
    val localizationState = MutableStateFlow<AppLocalization?>(null)
    val userState = MutableStateFlow<UserInfo?>(null)
    var inbox: InboxState? = null
    val inboxState = MutableStateFlow<InboxItem?>(null)
    val promotionState = MutableStateFlow<PromotionItem?>(null)
    /**
     * A random UUID is drawn per instance, so each new state object starts with a distinct session
     * id; being a var, it can be replaced later.
     */
    var sessionId: String = UUID.randomUUID().toString()
    val offerwallOptionsState = MutableStateFlow<TellaLioOfferwallOptions?>(null)
    val levelState = MutableStateFlow<LevelState?>(null)
}
