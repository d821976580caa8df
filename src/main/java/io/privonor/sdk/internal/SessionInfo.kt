package io.privonor.sdk.internal

/**
 * The session a partner app list was loaded in; nothing here reads its values
 */
class SessionInfo
