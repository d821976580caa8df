package app.playtime

/**
 * Answered, once initialised, with the user id the SDK runs for, or with why it failed
 */
interface UserInfo {
    fun onSuccess(userId: String)
    fun onError(result: ErrorResult)
}
