package io.privonor.sdk

/**
 * Parameters a publisher passes with a call: the user the call is made for
 */
class PlaytimeParams(val userId: String?)
