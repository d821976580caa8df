package app.prize.state

import kotlinx.coroutines.CoroutineScope

internal class NotificationOpenedJob(private val viewModel: PrizeViewModel, private val notificationId: Int) : suspend (CoroutineScope) -> Unit {
    /** Runs the job where a caller launches it, as launch(block = NotificationOpenedJob(...)). */
    override suspend fun invoke(scope: CoroutineScope) = run()

    /**
     * Only forwards the notification id; with the no-op listener nothing happens.
     */
    fun run() {
        viewModel.listener.onNotificationOpened(notificationId)
    }
}
