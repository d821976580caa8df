/*
 * Checks that sendBlockBroadcast adds each listed package that is missing from the campaign flags
 * with the value false, and leaves an existing entry alone.
 */
package com.fentavio.tellalio.service

import app.campaign.OfferwallBackend
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TellaLioInstallReceiverTest {
    @get:Rule val backend = OfferwallBackend()

    @Test fun blockBroadcastFlagsTheAppsNotYetListed() {
        backend.init()
        val flags = backend.sdk.rewardManager.campaignFlags
        // Bingo is already flagged true, so it must keep that value.
        flags.eventSink.putValue("com.example.bingo", true, true)
        TellaLioInstallReceiver.sendBlockBroadcast(backend.context, backend.context.packageName, listOf("com.example.bingo", "com.example.towers"))
        // Waits for the new entry, then drains the SDK queue before comparing.
        backend.idleUntil { "com.example.towers" in flags.states() }
        backend.awaitQueue()
        assertEquals(mapOf("com.example.bingo" to true, "com.example.towers" to false), flags.states())
    }
}
