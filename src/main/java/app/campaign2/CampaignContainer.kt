/*
 * Bundles a campaign store and a record mapper, each built on first access, with a
 * pendingCampaigns list that CampaignCleanupCallback reads and clears.
 */
package app.campaign2

import android.content.Context
import app.records.CampaignRecordMapper
import app.storage.CampaignStorage
import tellalio.config.TellaLioConfig as Config
import data.entity.AppUsageInfo

internal class CampaignContainer(
    val context: Context,
    val config: Config,
) {
    val campaignStore = kotlin.lazy {
        CampaignStorage(
            context,
            config.token,
        )
    }
    val recordMapper = kotlin.lazy {
        CampaignRecordMapper(context)
    }
    var pendingCampaigns: List<AppUsageInfo>? = null
}
