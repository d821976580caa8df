/*
 * Wraps an optional `TimedRewardMultiplierConfig` as an immutable data class value with structural
 * equality.
 */
package error.report

import io.privonor.sdk.internal.TimedRewardMultiplierConfig

data class EventConfigs(
    val timedRewardMultiplierConfig: TimedRewardMultiplierConfig?,
)
