/*
 * Reports an initialization error, using a default message when it is null, then completes with no
 * user and a true flag.
 */
package app.campaign

import data.entity.UserInfo

internal class InitializeCallback(val sdk: TellaLioSdk, val onComplete: Function2<UserInfo?, Boolean, Unit>) : Function1<String?, Unit> {
    override fun invoke(it: String?) {
        this.sdk.reportInitFailure(it ?: "Initialize Failed")
        this.onComplete.invoke(null, true)
    }
}
