package app.playtime

/**
 * Answered with the partner apps a call loaded, or with why it failed
 */
interface PlaytimeListener {
    fun onSuccess(partnerApps: PartnerAppList)
    fun onFailure(error: ErrorInfo)
}
