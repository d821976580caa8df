/*
 * Holds the backend addresses the request code calls, one per feature, each defaulting to a fixed
 * URL under the same API version.
 */
package app.campaign

/**
 * Any field can be overridden by name when constructing, so an instance can swap one endpoint and
 * keep the other defaults.
 */
data class EndpointConstants(
   val userEndpoint: String = "https://api.rewards.example/playtime/sdk/v2.3/user",
   val campaignEndpoint: String = "https://api.rewards.example/playtime/sdk/v2.3/campaigns",
   val rewardAppsEndpoint: String = "https://api.rewards.example/playtime/sdk/v2.3/apps",
   val taskRewardEndpoint: String = "https://api.rewards.example/playtime/sdk/v2.3/tasks",
   val timeRewardEndpoint: String = "https://api.rewards.example/playtime/sdk/v2.3/reward",
   val dailyRewardEndpoint: String = "https://api.rewards.example/playtime/sdk/v2.3/daily-quest",
   val trackingEndpoint: String = "https://api.rewards.example/playtime-traffic/sdk/v2.3/analytic",
   val notificationEndpoint: String = "https://api.rewards.example/playtime/sdk/v2.3/notifications",
   val supportEndpoint: String = "https://dashboard.rewards.example/sdk/v2.3/support/",
)
