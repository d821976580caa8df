/*
 * Checks the JSON wire formats in both directions: server responses decode into their models and
 * the inbox's items, request bodies encode under their expected keys, and stored enums keep
 * numeric or string codes. The last test feeds malformed bodies and checks which decodes throw and
 * which fall back to null. One lenient Json instance serves every case, so unknown keys are
 * skipped throughout.
 */
package data.entity

import app.items.NotificationStatus
import app.remote.AnalyticsEvent
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class WireFormatTest {
    private val json = Json { ignoreUnknownKeys = true }

    @Test fun otherResponsesDecode() {
        val user = json.decodeFromString(UserInfo.serializer(), """{"factor":1.23,"promotion":{"p_factor":1.5,"end_ts":100}}""")
        // Factor 1.23 becomes a 1.3 multiplier, while 0.87 below becomes 0.8: in these cases
        // values above 1 round up to a tenth and values below 1 round down.
        assertEquals(1.3f, user.rewardMultiplier)
        assertEquals(0.8f, UserInfo(factor = 0.87f).rewardMultiplier)
        // The promotion's p_factor is exposed as its multiplier.
        assertEquals(1.5f, user.promotion?.multiplier)
        assertEquals("Offers", json.decodeFromString(AppLocalization.serializer(), """{"resource":{"apt_nav_offers":"Offers"}}""").resource["apt_nav_offers"])
        val daily = json.decodeFromString(AppDailyRewardResponse.serializer(),
            """{"campaigns":[{"campaign_id":101,"daily_config":[{"id":"d1","points":5,"completed":true}]}]}""")
        assertTrue(daily.campaigns!!.single().dailyQuests!!.single().completed)
        // Task levels go through their own Serializer object; current_progress decodes to a Long
        // and "EPIC" to Epic.
        val levels = json.decodeFromString(TaskLevelResponse.Serializer,
            """{"campaign_levels":[{"campaign_id":202,"task_config":[{"event_id":"t2","current_progress":7,"type":"EPIC"}]}]}""")
        val event = levels.campaignEvents!!.single().taskConfigs.single()
        assertEquals(7L to TaskRewardType.Epic, event.currentProgress to event.type)
        // A response with only blocked ids decodes with the approved list left null.
        val track = json.decodeFromString(RewardTrackResponse.RewardTrackResponseSerializer, """{"blocked_ids":["com.example.bingo"]}""")
        assertEquals(RewardTrackResponse(null, listOf("com.example.bingo")), track)
        assertEquals(listOf("com.example.towers"), json.decodeFromString(RewardAppIdsResponse.serializer(), """{"app_ids":["com.example.towers"]}""").appIds)
    }

    @Test fun notificationsDecodeIntoTheInbox() {
        val response = json.decodeFromString(NotificationsResponse.serializer(), """{"notifications":[
            {"id":1,"campaign_id":202,"campaign_type":"TASK","app_name":"Tower Quest","created_ts":100,"type":"SECOND_CHANCE",
             "banner":{"title":"Back again","banner_image_url":"https://cdn.example/b.png"}},
            {"id":2,"campaign_id":101,"app_name":"Bingo Blitz","created_ts":200,"type":"NEW_KIND"}]}""")
        // Only notification 2 is marked read before conversion.
        val items = InboxState(response.notifications!!.map { it.copy(hasRead = it.id == 2) }).toItems().inbox!!
        // An unknown notification type falls back to Default instead of failing.
        assertEquals(listOf(NotificationStatus.SecondChance, NotificationStatus.Default), items.map { it.notificationType })
        // A missing campaign_type becomes Time.
        assertEquals(listOf(app.items.CampaignType.Task, app.items.CampaignType.Time), items.map { it.campaignType })
        // created_ts is read as seconds: 100 becomes 100,000 ms.
        assertEquals(100_000L, items[0].timestamp)
        assertEquals(listOf(false, true), items.map { it.hasRead })
        // A banner without call-to-action text gets an empty string.
        assertEquals("", items[0].banner!!.ctaText)
    }

    @Test fun requestBodiesEncodeTheirKeys() {
        val user = UserProperties("ad", "user", "device", "user_segment_2", null)
        val device = DeviceProperties("en_US", "US", "Google", "Pixel", mapOf("name" to "ANDROID", "version" to "15"))
        val base = json.encodeToJsonElement(BaseRequestProperties.BaseRequestPropertiesSerializer, BaseRequestProperties(
            user, device, AppProperties("net.jalmevex", "1.0"), AppUserProperties(null, 30, null, null, null, "US", "en"),
            AppOptions(AppSettings(), AppOfferwallSettings("all")), requestTimestamp = 5L,
        )).jsonObject
        // The serializer writes eight top-level keys, adding sdk_version, platform and r_ts beyond
        // the properties passed in.
        assertEquals(setOf("user", "device", "app", "app_user", "options", "sdk_version", "platform", "r_ts"), base.keys)
        // A null ab_set is written out as an explicit JSON null rather than left out.
        assertEquals(JsonNull, base["user"]!!.jsonObject["ab_set"])
        assertEquals("net.jalmevex", base["app"]!!.jsonObject["app_bundle_id"]!!.jsonPrimitive.content)
        assertEquals(setOf("app_settings", "offerwall_settings"), base["options"]!!.jsonObject.keys)
        // Encoding, decoding and encoding again yields the same JSON tree.
        assertEquals(base, json.encodeToJsonElement(BaseRequestProperties.BaseRequestPropertiesSerializer,
            json.decodeFromJsonElement(BaseRequestProperties.BaseRequestPropertiesSerializer, base)))

        val daily = json.encodeToJsonElement(AppsDailyRewardRequest.serializer(),
            AppsDailyRewardRequest(listOf(AppDailyRewardTrack(101, 90)), null)).jsonObject
        assertEquals(JsonNull, daily["user_info"])
        // The track's second value is written as daily_time.
        assertEquals(90, daily["campaigns"]!!.jsonArray[0].jsonObject["daily_time"]!!.jsonPrimitive.int)
        val tasks = json.encodeToJsonElement(AppsTaskRewardData.serializer(), AppsTaskRewardData(listOf(202), UserInfo(1.2f))).jsonObject
        assertEquals(setOf("campaign_ids", "user_info"), tasks.keys)
        val reward = TimeRewardItem(101, "com.example.bingo", 1L, 900L, 300L, 60L).apply { completedLevels = listOf(TimeConfig(1, 600)) }
        val rewards = json.encodeToJsonElement(AppsRewardTrackData.serializer(), AppsRewardTrackData(listOf(reward), null)).jsonObject
        // Each reward entry carries exactly these seven keys.
        assertEquals(setOf("campaign_id", "package_name", "start_time_ts", "total_time", "reward_time", "daily_time", "completed_levels"),
            rewards["rewards"]!!.jsonArray[0].jsonObject.keys)
        val event = json.encodeToJsonElement(TrackEventData.serializer(),
            TrackEventData(AnalyticsEvent.OpenClicked, 10L, null, "session", TrackProperties(campaignIds = listOf(101)))).jsonObject
        assertEquals("OpenClicked", event["event_name"]!!.jsonPrimitive.content)
        // The payload holds only campaign_ids; the properties left null are not written.
        assertEquals(setOf("campaign_ids"), event["payload"]!!.jsonObject.keys)
        val notifications = json.encodeToJsonElement(NotificationsRequest.serializer(), NotificationsRequest(user, device)).jsonObject
        assertEquals(setOf("user", "device"), notifications.keys)
    }

    @Test fun storedAndWireEnumsKeepTheirCodes() {
        val usage = json.encodeToString(AppUsageInfo.serializer(), AppUsageInfo(1, "com.example.bingo", 0L, lastEventType = ActivityState.Paused))
        // ActivityState is stored as a number; Paused is code 2.
        assertTrue(usage.contains("\"last_event_type\":2"))
        // An unknown code such as 9 decodes to None rather than throwing.
        assertEquals(ActivityState.None, json.decodeFromString(AppUsageInfo.serializer(), usage.replace("\"last_event_type\":2", "\"last_event_type\":9")).lastEventType)
        val task = TaskConfig("t", type = TaskRewardType.Legendary).apply { pointsProgress = 2f }
        val encoded = json.encodeToString(TaskConfig.Serializer, task)
        // Only the event id, type and progress are written for this config; fields at their
        // defaults are left out.
        assertEquals("""{"event_id":"t","type":"LEGENDARY","points_progress":2.0}""", encoded)
        assertEquals(2f, json.decodeFromString(TaskConfig.Serializer, encoded).pointsProgress)
    }

    @Test fun malformedResponsesFailToDecode() {
        // Handlers decode inside mapCatching, so each of these reaches their onFailure.
        val missing = assertThrows(MissingFieldException::class.java) {
            json.decodeFromString(AppCampaignsData.serializer(), """{"campaigns":[{"app_id":"a","app_name":"A"}]}""")
        }
        assertEquals(listOf("id"), missing.missingFields)
        // approve_ids given as a string where a list is expected fails.
        assertThrows(SerializationException::class.java) { json.decodeFromString(RewardTrackResponse.RewardTrackResponseSerializer, """{"approve_ids":"a"}""") }
        // A top-level array where an object is expected fails.
        assertThrows(SerializationException::class.java) { json.decodeFromString(TaskLevelResponse.Serializer, """[]""") }
        assertThrows(SerializationException::class.java) { json.decodeFromString(UserInfo.serializer(), "<html>") }
        val noBundle = assertThrows(MissingFieldException::class.java) {
            json.decodeFromString(AppProperties.Serializer, """{"app_version":"1"}""")
        }
        assertEquals(listOf("app_bundle_id"), noBundle.missingFields)
        // A null app_settings is accepted, as is offerwall_settings with a null type.
        assertNull(json.decodeFromString(AppOptions.serializer(), """{"app_settings":null,"offerwall_settings":{"type":null}}""").appSettings)
        // Leaving offerwall_settings out entirely fails instead.
        assertThrows(MissingFieldException::class.java) { json.decodeFromString(AppOptions.serializer(), """{"app_settings":null}""") }
        // An unknown task type decodes to null instead of failing, unlike the malformed cases
        // above.
        assertNull(json.decodeFromString(TaskConfig.Serializer, """{"event_id":"t","type":"NEW"}""").type)
    }
}
