/*
 * Computes a campaign's reward factor as the user's multiplier times a promotion multiplier. The
 * promotion counts only when the campaign's click time falls inside its window, or when the
 * campaign has no click time. A missing user, user multiplier, promotion or promotion multiplier
 * each counts as 1.
 */
package data.entity

import java.util.concurrent.TimeUnit

/**
 * Combines the user's reward multiplier with the multiplier of a promotion.
 */
class RewardMultiplier(
    val userInfo: UserInfo?,
    val promotion: AppPromotion?
) {
    /**
     * Computed once, on first access, and reused by every multiplierFor call.
     */
    val multiplier by lazy { userInfo?.rewardMultiplier ?: 1f }

    fun multiplierFor(campaign: AppCampaign): Float {
        val campaignMultiplier = promotion?.let { promotion ->
            val campaignClickTs = campaign.waitingClickTs
            // With a click time, the promotion must cover it. Without one, the promotion
            // multiplier applies regardless of its window.
            when {
                campaignClickTs != null -> {
                    // Promotion bounds are in seconds and are converted to milliseconds for the
                    // comparison with waitingClickTs. An absent bound leaves that side open.
                    val start = promotion.startTimestamp?.let {
                        TimeUnit.SECONDS.toMillis(it)
                    } ?: Long.MIN_VALUE
                    val end = promotion.endTimestamp?.let {
                        TimeUnit.SECONDS.toMillis(it)
                    } ?: Long.MAX_VALUE

                    // Both ends are inclusive. Example: start 100 s and end 200 s give
                    // 100000..200000 ms. A click at 150000 applies a promotion multiplier of, say,
                    // 2, so a user multiplier of 1.5 yields 3.0. If start is after end, the range
                    // is empty and the factor is 1.
                    if ((start..end).contains(campaignClickTs)) {
                        promotion.multiplier ?: 1f
                    } else {
                        1f
                    }
                }
                else -> promotion.multiplier ?: 1f
            }
        } ?: 1f

        return multiplier * campaignMultiplier
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RewardMultiplier) return false

        if (userInfo != other.userInfo) return false
        if (promotion != other.promotion) return false

        return true
    }

    override fun hashCode(): Int {
        var result = userInfo?.hashCode() ?: 0
        result = 31 * result + (promotion?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "RewardMultiplier(userInfo=$userInfo, promotion=$promotion)"
    }
}
