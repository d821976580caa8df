/*
 * Success path of a notifications fetch, handing the non-null response to a callback that also
 * accepts null.
 */
package app.campaign

import data.entity.NotificationsResponse

internal class NotificationForwarder(val callback: Function1<NotificationsResponse?, Unit>) : Function1<NotificationsResponse, Unit> {
    override fun invoke(response: NotificationsResponse) {
        this.callback.invoke(response)
    }
}
