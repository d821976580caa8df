package io.privonor.sdk.internal

/**
 * The backend's setting for rewards multiplied for a time; nothing here reads its values
 */
class TimedRewardMultiplierConfig
