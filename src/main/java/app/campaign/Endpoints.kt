package app.campaign

/**
 * Single shared instance built from the defaults, read by request code. Runs and tests point it at
 * another backend by assigning a new one.
 */
var endpoints = EndpointConstants()

/**
 * The request code's names for the shared endpoints.
 */
internal object Endpoints {
    val Campaigns get() = endpoints.campaignEndpoint
    val appsDailyRewards get() = endpoints.dailyRewardEndpoint
    val trackAppTaskRewards get() = endpoints.taskRewardEndpoint
    val trackAppRewards get() = endpoints.timeRewardEndpoint
    val TRACK get() = endpoints.trackingEndpoint
    val supportUrl get() = endpoints.supportEndpoint
}
