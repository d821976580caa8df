package app.playtime

/**
 * Answered with the user's coin balance, or with why it could not be fetched
 */
interface RewardsListener {
    fun onSuccess(balance: CoinBalance)
    fun onFailure(result: FailureResult)
}
