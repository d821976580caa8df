package tellalio.main

import app.items.CampaignBundle

/**
 * The host app's listener given to TellaLio.init.
 */
interface CampaignListener {
    /** The SDK could not start: the device failed its check or a start-up request failed. */
    fun onInitFailed(errorMessage: String)

    /** Rewards earned since the last fetch, one bundle per campaign. */
    fun onCampaigns(campaigns: List<CampaignBundle>)

    /** The same rewards as groups of levels. */
    fun onGroups(groups: List<CampaignGroup>)
}
