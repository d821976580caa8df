package app.ui.screens

import android.content.pm.ActivityInfo
import androidx.activity.ComponentActivity
import app.items.CampaignBundle
import app.items.CampaignItem
import app.items.CampaignType
import app.items.BannerItem
import app.items.NotificationItem
import app.items.NotificationStatus
import app.prize.state.EventListener
import app.prize.state.PermissionListener
import app.prize.state.UpdateListener
import app.remote.AnalyticsEvent
import data.entity.AppCampaign
import data.entity.RewardType
import data.entity.TrackProperties
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.rules.RuleChain
import org.junit.rules.TestRule
import org.junit.runners.model.Statement
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tellalio.config.TellaLioConfig

/** The library manifests are not merged, so the compose rule's host activity is registered first. */
fun withHostActivity(rule: TestRule): RuleChain = RuleChain.outerRule { base, _ ->
    object : Statement() {
        override fun evaluate() {
            val app = RuntimeEnvironment.getApplication()
            shadowOf(app.packageManager).addOrUpdateActivity(
                ActivityInfo().apply { name = ComponentActivity::class.java.name; packageName = app.packageName })
            base.evaluate()
        }
    }
}.around(rule)

/** A campaign with no rewards; rewarded ones carry a reward bundle, as the Apps tab lists them. */
fun campaign(id: Int, type: CampaignType, name: String, rewarded: Boolean = false, secondChance: Int? = null) = CampaignItem(
    id, type, "com.example.app$id", name, null, null, "https://track.example/$id", null, null, null, null, null,
    emptyList(), emptyList(), emptyList(), null, emptyList(), CampaignBundle(id, emptyList()).takeIf { rewarded },
    false, secondChance, RewardType.Decimal,
)

fun notification(id: Int, campaignId: Int, type: CampaignType, name: String, read: Boolean, secondChance: Boolean = false, banner: BannerItem? = null) =
    NotificationItem(id, campaignId, type, name, "News of $name", "", 0L,
        if (secondChance) NotificationStatus.SecondChance else NotificationStatus.Default, read, banner)

/** Consent and usage access as the test sets them; nothing is stored. */
class Grants(var consent: Boolean, var usage: Boolean) : PermissionListener {
    override fun isConsentGiven() = consent
    override fun setConsentGiven(value: Boolean) { consent = value }
    override fun isOnboardingDone() = true
    override fun setOnboardingDone(value: Boolean) {}
    override fun isAccessGranted() = usage
    override fun isPermissionGranted() = true
}

/** Keeps the events the views send. */
class Events : EventListener {
    val sent = CopyOnWriteArrayList<Pair<AnalyticsEvent, TrackProperties?>>()
    override fun reportSessionEvent(type: AnalyticsEvent, properties: TrackProperties?, sessionId: String) { sent += type to properties }
}

/** Keeps the campaign and inbox actions the view model hands on. */
class Actions : UpdateListener {
    val seen = CopyOnWriteArrayList<String>()
    override fun getConfig(): TellaLioConfig? = null
    override fun onIndexChanged(index: Int) { seen += "read $index" }
    override fun getCampaign(id: Int): AppCampaign? = null
    override fun onRangeUpdate(first: Int, last: Int) {}
    override fun onCampaignItem(campaignItem: CampaignItem) { seen += "open ${campaignItem.id}" }
}
