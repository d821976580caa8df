/*
 * Holds a list of partner apps with optional session info. empty() returns one shared instance
 * with no apps and no session.
 */
package app.playtime

import io.privonor.sdk.internal.SessionInfo

class PartnerAppList(
    @JvmField
    val partnerApps: List<Any>,
    count: Int,
    @JvmField
    val sessionInfo: SessionInfo?
) {
    /**
     * Starts at count, which the two-argument constructor sets to 0.
     */
    private var index: Int = count

    constructor(partnerApps: List<Any>, sessionInfo: SessionInfo?) : this(
        partnerApps,
        0,
        sessionInfo
    )

    companion object {
        private val EMPTY = PartnerAppList(emptyList(), null)

        @JvmStatic
        fun empty() = EMPTY
    }
}
