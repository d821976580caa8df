/*
 * Checks HandleOpenUrl's default arguments: an object overriding only the full invoke echoes what
 * it receives, so a three-argument call reveals the interface's defaults of the VIEW action, null
 * extras and no activity-for-result launch.
 */
package com.unity3d.ads.core.domain

import com.unity3d.ads.core.data.model.AdObject
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Test

class HandleOpenUrlTest {
    @Test fun openUrlDefaultsToAViewIntentWithoutExtras() = runTest {
        val handle = object : HandleOpenUrl {
            override suspend fun invoke(
                adObject: AdObject, url: String, packageName: String, action: String,
                extras: Map<String, Any>?, useActivityForResult: Boolean
            ): Any? = listOf(url, packageName, action, extras, useActivityForResult)
        }
        assertEquals(
            listOf("https://example.com/ad", "net.jalmevex", "android.intent.action.VIEW", null, false),
            handle(AdObject(), "https://example.com/ad", "net.jalmevex")
        )
    }
}
