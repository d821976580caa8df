/*
 * Builds a fresh CampaignContainer from the owner's context and config on every call.
 */
package app.campaign2

internal class CampaignContainerFactory(private val owner: SyncContext) : () -> CampaignContainer {
    override fun invoke(): CampaignContainer =
        CampaignContainer(
            context = owner.context,
            config = owner.config,
        )
}
