/*
 * Checks the JSONObject-backed playtime models: which keys each constructor requires, what absent
 * keys default to, and how event lists are read under key names the caller passes. It also checks
 * how EngagementType adds its query parameter to an offer link.
 */
package app.playtime

import org.json.JSONException
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ModelsTest {
    @Test fun modelsParseTheirJson() {
        val details = AppDetails(JSONObject("""{"Platform":"android","AndroidVersion":8,"Rating":"4.5",
            "HasInAppPurchases":true,"CategoryTranslations":[{"Name":"Spiele","Language":"de"}]}"""))
        assertEquals("android", details.Platform)
        assertEquals(8, details.AndroidVersion)
        assertTrue(details.HasInAppPurchases)
        // Size is absent from the JSON and reads as an empty string.
        assertEquals("", details.Size)
        assertEquals("Spiele", details.CategoryTranslations.single().Name)
        assertEquals("de", details.CategoryTranslations.single().Language)

        val balance = CoinBalance(JSONObject("""{"CoinsSum":30,"AvailablePayoutCoins":20,"AlreadySpentCoins":10}"""))
        // Each of the three keys maps to the field of the same name.
        assertEquals(listOf(30, 20, 10), listOf(balance.CoinsSum, balance.AvailablePayoutCoins, balance.AlreadySpentCoins))

        val progress = DailyCoinProgress(JSONObject("""{"LastAchievedDay":2,"Failed":false,
            "CoinSettings":[{"Day":1,"Coins":5},{"Day":2,"Coins":10}]}"""))
        assertEquals(2, progress.LastAchievedDay)
        assertFalse(progress.Failed)
        assertEquals(listOf(1 to 5, 2 to 10), progress.CoinSettings.map { it.Day to it.Coins })

        // The two trailing arguments name the keys of the sequential and bonus event lists, here
        // Seq and Bonus.
        val config = PlaytimeAdvancePlusConfig(JSONObject("""{"TotalCoins":70,"HighestBonusEventCoins":40,
            "Seq":[{"Name":"level 5","Coins":10},{"Name":"level 10","Coins":20}],"Bonus":[{"Name":"buy","Coins":40}]}"""),
            "Seq", "Bonus")
        assertEquals(70, config.TotalCoins)
        assertEquals(listOf("level 5", "level 10"), config.sequentialEvents.map { it.Name })
        assertEquals(40, config.bonusEvents.single().Coins)
        // HighestSequentialEventCoins is absent from the JSON and reads as 0.
        assertEquals(0, config.HighestSequentialEventCoins)
        // toString writes each event as PlaytimeEvent{name=…, coins=…} followed by a comma.
        assertTrue(config.toString().contains("PlaytimeEvent{name=buy, coins=40},"))
    }

    @Test fun requiredKeysAndNullObjectsThrow() {
        // CoinBalance needs all three keys, so a single key throws JSONException;
        // DailyCoinProgress without CoinSettings throws the same.
        assertThrows(JSONException::class.java) { CoinBalance(JSONObject("""{"CoinsSum":1}""")) }
        assertThrows(JSONException::class.java) { DailyCoinProgress(JSONObject("""{"LastAchievedDay":1,"Failed":true}""")) }
        // A null object throws IllegalArgumentException rather than JSONException.
        assertThrows(IllegalArgumentException::class.java) { AppDetails(null) }
        // With no event lists, toString reports Empty instead of failing.
        assertTrue(PlaytimeAdvancePlusConfig(JSONObject("{}"), "Seq", null).toString().contains("Empty"))
    }

    @Test fun engagementTypeAddsItsQueryParameter() {
        // A link without a query gets the parameter after a new ?. A link with a query gets it
        // after &, ahead of the fragment.
        assertEquals("https://x.test/o?campaign_engagement_type=click_to_app", EngagementType.Click.withEngagementType("https://x.test/o"))
        assertEquals("https://x.test/o?a=1&campaign_engagement_type=engaged_click#f", EngagementType.Engage.withEngagementType("https://x.test/o?a=1#f"))
        // An escaped link in the query stays escaped.
        assertEquals("https://x.test/o?next=https%3A%2F%2Fy.test%2F%3Fa%3D1%26b%3D2&campaign_engagement_type=click_to_app",
            EngagementType.Click.withEngagementType("https://x.test/o?next=https%3A%2F%2Fy.test%2F%3Fa%3D1%26b%3D2"))
        // A parameter already present, even in other letter case, leaves the link unchanged.
        val tagged = "https://x.test/o?CAMPAIGN_ENGAGEMENT_TYPE=x"
        assertEquals(tagged, EngagementType.Click.withEngagementType(tagged))
    }
}
