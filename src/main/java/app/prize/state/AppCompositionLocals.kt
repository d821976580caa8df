/*
 * Supplies the offerwall's shared state to a Compose tree through composition locals.
 * ProvideAptLocals collects the prize view model's localization and option flows as state. It
 * wraps the current context so that string lookups prefer backend texts. It then provides these,
 * the three view models and an image loader to its content. The locals' defaults apply only where
 * no provider sits above the reader.
 */
package app.prize.state

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalContext
import coil.ImageLoader
import app.items.OptionItems
import app.storage.CampaignSessionState
import app.ui.components.rememberImageLoader
import app.prize.state.AppCompositionLocals.LocalAptViewModel
import app.prize.state.AppCompositionLocals.LocalLocalization
import app.prize.state.AppCompositionLocals.LocalImageLoader
import app.prize.state.AppCompositionLocals.LocalPermissionViewModel
import app.prize.state.AppCompositionLocals.LocalOptionItems
import app.prize.state.AppCompositionLocals.LocalTrackingViewModel
import data.entity.AppLocalization

/** The offerwall's composition locals, which ProvideAptLocals fills. */
object AppCompositionLocals {

/**
 * Null until ProvideAptLocals supplies the collected localization, so readers must handle absence.
 */
val LocalLocalization = compositionLocalOf<AppLocalization?> { null }
/**
 * Fallback when nothing is provided; compositionLocalOf recomposes only the readers when the
 * provided value changes.
 */
val LocalOptionItems = compositionLocalOf { OptionItems(0) }
/**
 * Defaults build view models over no-op listeners, so a reader outside ProvideAptLocals gets an
 * inert instance; as static locals, a change of the provided instance recomposes the whole
 * subtree.
 */
val LocalAptViewModel: ProvidableCompositionLocal<PrizeViewModel> = staticCompositionLocalOf {
    PrizeViewModel(CampaignSessionState(), NoOpUpdateListener())
}

val LocalTrackingViewModel: ProvidableCompositionLocal<EventViewModel> = staticCompositionLocalOf {
    EventViewModel(NoOpEventListener())
}

val LocalPermissionViewModel: ProvidableCompositionLocal<PermissionViewModel> =
    staticCompositionLocalOf {
        PermissionViewModel(DefaultPermissionListener())
    }

/**
 * Null until ProvideAptLocals provides the remembered loader.
 */
val LocalImageLoader = compositionLocalOf<ImageLoader?> { null }
}

@Composable
fun ProvideAptLocals(
    viewModel: PrizeViewModel,
    trackingViewModel: EventViewModel,
    permissionViewModel: PermissionViewModel,
    content: @Composable () -> Unit
) {
    val imageLoader = rememberImageLoader()
    // collectAsState recomposes this function on each new value, which rebuilds the provided
    // values.
    val localization by viewModel.localizationFlow.collectAsState()
    val options by viewModel.optionsFlow.collectAsState()
    val context = LocalContext.current
    // Rebuilt only when the context or the localization changes; with no localization yet,
    // descendants get the unwrapped context.
    val localized = remember(context, localization) { localization?.let { LocalizedContext(context, it.resource) } ?: context }

    // LocalContext is overridden too, so any descendant that resolves strings through LocalContext
    // gets the wrapper.
    CompositionLocalProvider(
        LocalContext provides localized,
        LocalLocalization provides localization,
        LocalOptionItems provides options,
        LocalAptViewModel provides viewModel,
        LocalTrackingViewModel provides trackingViewModel,
        LocalPermissionViewModel provides permissionViewModel,
        LocalImageLoader provides imageLoader
    ) {
        content()
    }
}

/**
 * The offerwall's context under the backend's localization: a string that it gives under the
 * resource's name replaces the bundled one, for stringResource and the app.util helpers alike.
 */
private class LocalizedContext(base: Context, texts: Map<String, String>) : ContextWrapper(base) {
    private val localized = object : Resources(base.resources.assets, base.resources.displayMetrics, base.resources.configuration) {
        // Looks up the resource's entry name in texts and falls back to the bundled string when it
        // is absent; only this getString overload is overridden.
        override fun getString(id: Int): String = texts[getResourceEntryName(id)] ?: super.getString(id)
    }

    override fun getResources(): Resources = localized
}
