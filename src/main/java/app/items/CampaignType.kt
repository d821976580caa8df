package app.items

/**
 * How a campaign is shown: Time campaigns pay for playtime, Task campaigns for tasks.
 */
enum class CampaignType { Time, Task }
