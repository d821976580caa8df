/*
 * Constants are listed alphabetically and carry no @SerialName, so kotlinx.serialization writes
 * each one exactly as spelled. Renaming a constant changes the value the endpoint receives.
 */
package app.remote

import kotlinx.serialization.Serializable

/**
 * The analytics events the SDK reports; the name is the event_name sent to the tracking endpoint.
 */
@Serializable
enum class AnalyticsEvent {
    CampaignClicked,
    CampaignDetailClicked,
    CampaignDetailImpression,
    CampaignDetailOpenFailed,
    CampaignDetailPlayNowClicked,
    CampaignDetailSubTypeExtended,
    CampaignImpression,
    FAQClicked,
    FAQQuestionExtended,
    FAQSupportClicked,
    InboxDetailClicked,
    InboxFilterApplied,
    InboxOpened,
    InitializeFailed,
    LocalizationRequestFailed,
    NotificationRequestFailed,
    OffersOpened,
    OnBoardingCompleted,
    OnBoardingSkipClicked,
    OnBoardingStarted,
    OnBoardingStepCompleted,
    OpenClicked,
    Opened,
    PromotionIconClicked,
    RewardAppIdsRequestFailed,
    SecondChanceBarExtended,
    SecondChanceCampaignClicked,
    SecondChanceClaimed,
    TaskRewardRequestFailed,
    /**
     * Sent by ConsentContent when the user declines consent, before it moves to the main screen.
     */
    UserRegisterDenied,
    /**
     * Sent by ConsentContent after the consent job is launched and the navigation queue is
     * processed.
     */
    UserRegistered,
    UserRequestFailed,
    UserScoreIconClicked,
    YourAppsCampaignContainerClicked,
    YourAppsCampaignDetailsButtonClicked,
    YourAppsCampaignPlayNowClicked,
    YourAppsFilterApplied,
    YourAppsOpened,
}
