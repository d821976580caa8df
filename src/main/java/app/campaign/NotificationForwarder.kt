package app.campaign

import data.entity.UserInfo

internal class NotificationForwarder(val callback: Function1<UserInfo?, Unit>) : Function1<UserInfo, Unit> {
    override fun invoke(response: UserInfo) {
        // Passes a non-null response to a callback that takes null on failure.
        this.callback.invoke(response)
    }
}
