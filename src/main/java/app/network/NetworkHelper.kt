package app.network

import android.content.Context

/**
 * Held by TellaLioSdk for network checks; nothing in the SDK calls it yet.
 */
internal class NetworkHelper(private val context: Context)
