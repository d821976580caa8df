/*
 * Concrete subclass adding nothing to BaseNetworkRequest, giving the handlers a type through which
 * to reach its shared json.
 */
package app.remote

import android.content.Context
import app.storage.CampaignSessionState
import tellalio.config.TellaLioConfig as Config
import kotlinx.coroutines.CoroutineDispatcher

class DefaultNetworkRequest(
    context: Context, dispatcher: CoroutineDispatcher, config: Config, dataStorage: CampaignSessionState
) : BaseNetworkRequest(context, dispatcher, config, dataStorage)
