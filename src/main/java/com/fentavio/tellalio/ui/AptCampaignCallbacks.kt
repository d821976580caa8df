package com.fentavio.tellalio.ui

import app.campaign.TellaLioSdk
import app.campaign.InboxMarkReadAction
import campaign.OpenCampaignAction
import app.campaign.SecondChanceClaimAction
import app.items.CampaignItem
import state.CampaignListener
import tellalio.config.Config
import data.entity.AppCampaign

internal class AptCampaignCallbacks(private val activity: AptActivity) : CampaignListener {

    /**
     * Each callback looks up the SDK instance from the application context, not the activity.
     */
    override fun openCampaign(campaignItem: CampaignItem) {
        val tellaLioSdk = TellaLioSdk.getInstance(activity.applicationContext)
        tellaLioSdk.getCacheStore().dispatch(
            OpenCampaignAction(
                dependencyInstance = tellaLioSdk,
                drop = campaignItem
            )
        )
    }

    /**
     * Removal is dispatched as an InboxMarkReadAction for the same id.
     */
    override fun removeCampaign(id: Int) {
        TellaLioSdk.getInstance(activity.applicationContext).also {
            it.getCacheStore().dispatch(
                InboxMarkReadAction(
                    dependencyInstance = it, id = id
                )
            )
        }
    }

    /**
     * The campaign id is passed as dropId, and status is forwarded unchanged.
     */
    override fun updateCampaignStatus(campaignId: Int, status: Int) {
        TellaLioSdk.getInstance(activity.applicationContext).also {
            it.getCacheStore().dispatch(
                SecondChanceClaimAction(
                    dependencyInstance = it, dropId = campaignId, status = status
                )
            )
        }
    }

    override fun getConfig(): Config {
        return TellaLioSdk.getInstance(activity.applicationContext).campaign
    }

    override fun findCampaignById(id: Int): AppCampaign? {
        // Returns a copy of the matching item, not the stored instance. It gives null when the
        // store has no items or no id matches.
        return TellaLioSdk.getInstance(activity.applicationContext)
            .getStatsStore().items
            ?.map { it.copy() }?.firstOrNull { id == it.id }
    }
}
