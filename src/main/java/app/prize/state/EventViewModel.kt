/*
 * Sends analytics events for one session and keeps the ids of impressions already reported.
 * sendEvent hands each event to the listener on the IO dispatcher, tagged with this instance's
 * random session id. MarkImpressionsJob reads and updates impressionIds. The factory builds
 * instances over a given listener.
 */
package app.prize.state

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.remote.AnalyticsEvent
import data.entity.TrackProperties
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import java.util.UUID

class EventViewModel(
    val eventListener: EventListener
) : ViewModel() {

    /**
     * Fixed per instance, so every event from one view model carries the same id.
     */
    val sessionId: String = UUID.randomUUID().toString()
    val impressionIds = MutableStateFlow(emptySet<Int>())

    fun sendEvent(type: AnalyticsEvent, data: TrackProperties? = null) {
        viewModelScope.launch(Dispatchers.IO) {
            eventListener.reportSessionEvent(type, data, sessionId)
        }
    }

    class EventViewModelFactory(
        eventListener: EventListener,
    ) : ViewModelProvider.Factory {
        val eventListener: EventListener = eventListener

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return EventViewModel(eventListener) as T
        }
    }
}
