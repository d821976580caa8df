/*
 * Implements UpdateListener by turning UI callbacks into actions on the SDK task queue, and by
 * reading the config and campaigns from the SDK. Each method looks up the SDK instance from the
 * application context on every call instead of holding a reference.
 */
package com.fentavio.tellalio.ui

import android.content.Context
import app.campaign.TellaLioSdk
import app.campaign.InboxMarkReadAction
import campaign.OpenCampaignAction
import app.campaign.SecondChanceClaimAction
import app.items.CampaignItem
import app.prize.state.UpdateListener
import tellalio.config.TellaLioConfig as Config
import data.entity.AppCampaign

internal class AptCampaignCallbacks(private val context: Context) : UpdateListener {

    /**
     * The item is passed unchanged to OpenCampaignAction through the task queue.
     */
    override fun onCampaignItem(campaignItem: CampaignItem) {
        val tellaLioSdk = TellaLioSdk.getInstance(context.applicationContext)
        tellaLioSdk.getTaskQueue().dispatch(
            OpenCampaignAction(
                tellaLioSdk,
                campaignItem
            )
        )
    }

    /**
     * An opened notification is dispatched as an InboxMarkReadAction for its id.
     */
    override fun onNotificationOpened(notificationId: Int) {
        TellaLioSdk.getInstance(context.applicationContext).also {
            it.getTaskQueue().dispatch(
                InboxMarkReadAction(
                    it, notificationId
                )
            )
        }
    }

    /**
     * The campaign id and the claim group are forwarded unchanged.
     */
    override fun onSecondChanceClaimed(campaignId: Int, claimGroupId: Int) {
        TellaLioSdk.getInstance(context.applicationContext).also {
            it.getTaskQueue().dispatch(
                SecondChanceClaimAction(
                    it, campaignId, claimGroupId
                )
            )
        }
    }

    override fun getConfig(): Config? {
        return TellaLioSdk.getInstance(context.applicationContext).config
    }

    /**
     * Every cached item is copied before the search, so the caller gets a copy rather than the
     * entry held in session state. For example, with items of ids 3 and 7, id 7 returns a copy of
     * the second item. Null items, or no matching id, give null.
     */
    override fun getCampaign(id: Int): AppCampaign? {
        return TellaLioSdk.getInstance(context.applicationContext)
            .getSessionState().items
            ?.map { it.copy() }?.firstOrNull { id == it.id }
    }
}
