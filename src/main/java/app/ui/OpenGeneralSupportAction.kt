package app.ui

class OpenGeneralSupportAction(private val navigator: AptNavController) : () -> Unit {
    /**
     * -1 is the value SupportContent turns into a null campaign id.
     */
    override fun invoke() {
        // Pass "-1".
        navigator.navigateTo(AptScreen.Support, mapOf("campaign_id" to "-1")) }
}
