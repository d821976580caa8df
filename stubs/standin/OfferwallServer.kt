// Stand-in for the offerwall backend (the paths of app.campaign.EndpointConstants), which cannot be
// reached from here. It runs on this machine (okhttp's MockWebServer), checks each body's signature,
// answers each path from the request it got and the campaigns in offerwall_campaigns.json beside it,
// and keeps every request it received.
package standin

import app.campaign.EndpointConstants
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import util.Signer
import java.io.File
import java.net.InetAddress
import java.net.URL
import java.util.Calendar
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

class OfferwallServer : Dispatcher() {
    val server = MockWebServer()

    /** Every request received, in order, with its body text. */
    val received: MutableList<Pair<RecordedRequest, String>> = Collections.synchronizedList(mutableListOf())

    /** Per campaign id, when the user clicked it (ms), as the SDK's CampaignClicked events report it. */
    val clicks = ConcurrentHashMap<Int, Long>()

    /** Per task event id, the points earned so far, as the advertiser reports them. */
    val taskPoints = ConcurrentHashMap<String, Float>()

    /** The special tasks the user has reached, by event id. */
    val reachedSpecialTasks: MutableSet<String> = ConcurrentHashMap.newKeySet()

    private val data = Json.parseToJsonElement(File("stubs/standin/offerwall_campaigns.json").readText()).jsonObject
    private val campaigns get() = data.getValue("campaigns").jsonArray.map { it.jsonObject }

    /** Starts on 127.0.0.1 and gives the endpoints that point at it. */
    fun start(): EndpointConstants {
        server.dispatcher = this
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        val base = server.url("/").toString().trimEnd('/')
        fun at(url: String) = base + URL(url).path
        val real = EndpointConstants()
        return EndpointConstants(
            at(real.userEndpoint), at(real.campaignEndpoint), at(real.rewardAppsEndpoint),
            at(real.taskRewardEndpoint), at(real.timeRewardEndpoint), at(real.dailyRewardEndpoint),
            at(real.trackingEndpoint), at(real.notificationEndpoint), at(real.supportEndpoint),
        )
    }

    /** The requests received on one endpoint (its last path segment), as JSON bodies. */
    fun bodies(name: String): List<JsonObject> = synchronized(received) {
        received.filter { it.first.requestUrl!!.pathSegments.last() == name }.map { Json.parseToJsonElement(it.second).jsonObject }
    }

    override fun dispatch(request: RecordedRequest): MockResponse {
        val text = request.body.readUtf8()
        received += request to text
        val name = request.requestUrl!!.pathSegments.last()
        if (request.method == "GET") {
            return if (name == "localization") answer(data.getValue("localization")) else MockResponse().setResponseCode(404)
        }
        val body = Json.parseToJsonElement(text).jsonObject
        val token = request.getHeader("Authorization")
        val timestamp = body["r_ts"]?.jsonPrimitive?.long
        if (request.getHeader("x-Authorization") != Signer.sign(text + Signer.digest(token + timestamp))) {
            return MockResponse().setResponseCode(401)
        }
        return when (name) {
            "campaigns" -> answer(campaignsAnswer())
            "notifications" -> answer(obj("notifications" to data.getValue("notifications")))
            "user" -> answer(data.getValue("user"))
            "tasks" -> answer(tasksAnswer(body))
            "reward" -> answer(rewardAnswer(body))
            "daily-quest" -> answer(dailyAnswer(body))
            "analytic" -> {
                val ids = body["payload"]?.jsonObject?.get("campaign_ids")?.jsonArray.orEmpty()
                if (body["event_name"]?.jsonPrimitive?.content == "CampaignClicked") {
                    val at = TimeUnit.SECONDS.toMillis(body.getValue("event_time_ts").jsonPrimitive.long)
                    ids.forEach { clicks[it.jsonPrimitive.int] = at }
                }
                answer(JsonObject(emptyMap()))
            }
            else -> MockResponse().setResponseCode(404)
        }
    }

    private fun campaignsAnswer() = obj(
        "campaigns" to JsonArray(campaigns.map { campaign ->
            val click = clicks[campaign.getValue("id").jsonPrimitive.int]
            if (click == null) campaign else JsonObject(campaign + ("waiting_click_ts" to JsonPrimitive(click)))
        }),
        "localization_url" to JsonPrimitive(server.url("/localization").toString()),
        "theme" to data.getValue("theme"),
        "app_settings" to data.getValue("app_settings"),
        "ab_sets" to data.getValue("ab_sets"),
    )

    /** The tasks of the asked campaigns with the points earned, and the special tasks reached. */
    private fun tasksAnswer(body: JsonObject): JsonObject {
        val ids = body.getValue("campaign_ids").jsonArray.map { it.jsonPrimitive.int }
        return obj("campaign_levels" to JsonArray(campaigns.filter { it.getValue("id").jsonPrimitive.int in ids }.map { campaign ->
            obj(
                "campaign_id" to campaign.getValue("id"),
                "task_config" to JsonArray(campaign["task_config"]?.jsonArray.orEmpty().map { task ->
                    val points = taskPoints[task.jsonObject.getValue("event_id").jsonPrimitive.content]
                    if (points == null) task else JsonObject(task.jsonObject + ("points_progress" to JsonPrimitive(points)))
                }),
                "special_task_config" to JsonArray(campaign["special_task_config"]?.jsonArray.orEmpty().filter {
                    it.jsonObject.getValue("event_id").jsonPrimitive.content in reachedSpecialTasks
                }),
            )
        }))
    }

    /** Approves the apps whose reported time fits in the time since their campaign's click. */
    private fun rewardAnswer(body: JsonObject): JsonObject {
        val now = System.currentTimeMillis()
        val (approved, blocked) = body.getValue("rewards").jsonArray.map { it.jsonObject }.partition { reward ->
            val click = clicks[reward.getValue("campaign_id").jsonPrimitive.int]
            click != null && reward.getValue("total_time").jsonPrimitive.long <= now - click
        }
        fun packages(rewards: List<JsonObject>) = JsonArray(rewards.map { it.getValue("package_name") }.distinct())
        return obj("approve_ids" to packages(approved), "blocked_ids" to packages(blocked))
    }

    /** The quests of each campaign's current day since its click, done once the day's time reaches theirs. */
    private fun dailyAnswer(body: JsonObject): JsonObject {
        val answers = body.getValue("campaigns").jsonArray.map { it.jsonObject }.map { asked ->
            val id = asked.getValue("campaign_id").jsonPrimitive.int
            val seconds = asked["daily_time"]?.jsonPrimitive?.long ?: 0L
            val quests = campaigns.first { it.getValue("id").jsonPrimitive.int == id }["daily_config"]?.jsonArray.orEmpty()
            obj("campaign_id" to JsonPrimitive(id), "daily_config" to JsonArray(quests.map { it.jsonObject }
                .filter { it.getValue("day").jsonPrimitive.long == dayOf(clicks[id]) }
                .map { quest ->
                    val done = quest["completed"]?.jsonPrimitive?.boolean == true || seconds >= quest.getValue("seconds").jsonPrimitive.int
                    JsonObject(quest + ("completed" to JsonPrimitive(done)))
                }))
        }
        return obj("campaigns" to JsonArray(answers))
    }

    /** Day 1 is the day of the click (today without one), day 2 the next, and so on. */
    private fun dayOf(click: Long?): Long {
        val midnight = Calendar.getInstance().apply {
            timeInMillis = click ?: System.currentTimeMillis()
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis
        return (System.currentTimeMillis() - midnight) / TimeUnit.DAYS.toMillis(1) + 1
    }

    private fun obj(vararg entries: Pair<String, JsonElement>) = JsonObject(mapOf(*entries))

    private fun answer(json: JsonElement) =
        MockResponse().setHeader("Content-Type", "application/json").setBody(json.toString())
}
