/*
 * Mirrors the campaign session state into read-only flows for the UI, and picks the selected
 * campaign item once both the item list and a pending level status are known. At construction, one
 * coroutine starts eight collectors in viewModelScope. Each collector pairs a Flow<Unit> wrapper
 * with an emitter that copies every source value into its matching MutableStateFlow, normalizing
 * style and settings first. A combine of the items and status flows then runs ItemSelector, which
 * writes the selection and clears the storage's level state so the same status is handled once.
 */
package app.prize.state

import tellalio.config.OfferwallType
import data.entity.AppLocalization
import data.entity.AppSettings
import data.entity.UserInfo
import app.items.CampaignItem
import app.items.InboxItem
import app.items.LevelState
import app.items.OptionItems
import app.items.PromotionItem
import app.storage.CampaignSessionState
import app.style.AppStyle
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.ViewModelProvider
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Storage is both read and written: the level state and the offerwall options are read, and the
 * level state is reset to null after a selection is made.
 */
class PrizeViewModel(
    private val storage: CampaignSessionState,
    val listener: UpdateListener
) : ViewModel() {

    /**
     * Starts with a default built style, so styleFlow has a non-null value before the storage
     * emits anything.
     */
    private val _style = MutableStateFlow(AppStyle.SettingsBuilder().build())
    val styleFlow: StateFlow<AppStyle?> = _style.asStateFlow()

    // Only read internally, together with the items, to pick the selected item
    private val _status = MutableStateFlow<LevelState?>(null)

    /**
     * Holds OptionItems(0) until the first settings value arrives through OptionsEmitter.
     */
    private val _options = MutableStateFlow(OptionItems(0))
    val optionsFlow: StateFlow<OptionItems> = _options.asStateFlow()

    /**
     * Null means no item list yet; ItemSelector treats null and empty the same way and skips
     * selection.
     */
    private val _items = MutableStateFlow<List<CampaignItem>?>(null)
    val itemsFlow: StateFlow<List<CampaignItem>?> = _items.asStateFlow()

    /**
     * Internal rather than private, so other code in the module can set or clear the selection
     * directly; inside this class only ItemSelector writes it.
     */
    internal val _selectedItem = MutableStateFlow<CampaignItem?>(null)
    val selectedItemFlow: StateFlow<CampaignItem?> = _selectedItem.asStateFlow()

    private val _localization = MutableStateFlow<AppLocalization?>(null)
    val localizationFlow: StateFlow<AppLocalization?> = _localization.asStateFlow()

    private val _user = MutableStateFlow<UserInfo?>(null)
    val userFlow: StateFlow<UserInfo?> = _user.asStateFlow()

    private val _inbox = MutableStateFlow<InboxItem?>(null)
    val inboxFlow: StateFlow<InboxItem?> = _inbox.asStateFlow()

    private val _promotion = MutableStateFlow<PromotionItem?>(null)
    val promotionFlow: StateFlow<PromotionItem?> = _promotion.asStateFlow()

    /**
     * Each launchIn starts its own coroutine in viewModelScope, so the sources are collected side
     * by side and one that never emits does not hold up the rest; the outer launch finishes right
     * after starting them.
     */
    init {
        // ErrorHandler is part of the context of this launching coroutine.
        viewModelScope.launch(ErrorHandler()) {
            // Wrapping the source in StyleCollector means nothing is read until launchIn collects
            // it; each style value then passes through StyleEmitter.
            StyleCollector(storage.styleState, this@PrizeViewModel)
                .launchIn(viewModelScope)
            StatusCollector(storage.levelState, this@PrizeViewModel)
                .launchIn(viewModelScope)
            OptionsCollector(storage.settingsState, this@PrizeViewModel)
                .launchIn(viewModelScope)
            ItemsCollector(storage.itemsState, this@PrizeViewModel)
                .launchIn(viewModelScope)
            LocalizationCollector(storage.localizationState, this@PrizeViewModel)
                .launchIn(viewModelScope)
            UserCollector(storage.userState, this@PrizeViewModel)
                .launchIn(viewModelScope)
            InboxCollector(storage.inboxState, this@PrizeViewModel)
                .launchIn(viewModelScope)
            PromotionCollector(storage.promotionState, this@PrizeViewModel)
                .launchIn(viewModelScope)

            // Both inputs are StateFlows, so combine emits at once with their current values,
            // starting with (null, null), which ItemSelector ignores, and again whenever either
            // changes. Example: items [A(id=1), B(id=2)] with a status whose campaignId is 2
            // selects B.
            combine(itemsFlow, _status) { found, curr -> Pair(found, curr) }
                .onEach(ItemSelector(this@PrizeViewModel)::invoke)
                .launchIn(viewModelScope)
        }
    }

    /**
     * Registered under the CoroutineExceptionHandler key so coroutines find it as their exception
     * handler; handleException does nothing, so a failure that reaches it is dropped silently.
     */
    private class ErrorHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) = Unit
    }

    /**
     * Picks the item whose id equals the pending status' campaignId once both items and status are
     * known.
     */
    private class ItemSelector(private val vm: PrizeViewModel) {
        suspend operator fun invoke(pair: Pair<List<CampaignItem>?, LevelState?>) {
            // Returns without touching any state while status or items are missing or the list is
            // empty, so a status that arrives before the items stays pending until a non-empty
            // list comes.
            val status = pair.second ?: return
            val found = pair.first ?: return
            if (found.isEmpty()) return

            // No item matching campaignId yields null here, which clears any earlier selection.
            val current = found.firstOrNull { it.id == status.campaignId }
            // Clearing the storage's level state feeds null back through StatusEmitter into
            // _status; the combine then re-runs with a null status and returns at the first check,
            // so the selection just made is kept and the same status is not applied twice.
            vm.storage.levelState.value = null
            vm._selectedItem.value = current
        }
    }

    /**
     * Cold wrapper: collecting it collects the source and turns every value into Unit after
     * StyleEmitter stores it; the same collector and emitter pattern repeats for each state below.
     */
    private class StyleCollector(private val source: Flow<AppStyle?>, private val vm: PrizeViewModel) : Flow<Unit> {
        override suspend fun collect(collector: FlowCollector<Unit>) {
            source.collect(StyleEmitter(collector, vm))
        }
    }

    private class StyleEmitter(private val downstream: FlowCollector<Unit>, private val vm: PrizeViewModel) : FlowCollector<AppStyle?> {
        override suspend fun emit(value: AppStyle?) {
            // A null style is replaced by a freshly built default, so the style never holds null
            // despite its type.
            vm._style.value = value ?: AppStyle.SettingsBuilder().build()
            // Unit goes downstream only to keep the Flow<Unit> chain going; the collector used by
            // launchIn discards it.
            downstream.emit(Unit)
        }
    }

    private class StatusCollector(private val source: Flow<LevelState?>, private val vm: PrizeViewModel) : Flow<Unit> {
        override suspend fun collect(collector: FlowCollector<Unit>) {
            source.collect(StatusEmitter(collector, vm))
        }
    }

    private class StatusEmitter(private val downstream: FlowCollector<Unit>, private val vm: PrizeViewModel) : FlowCollector<LevelState?> {
        override suspend fun emit(value: LevelState?) {
            // Every status value is stored, null included; the null written by ItemSelector's
            // reset lands here.
            vm._status.value = value
            downstream.emit(Unit)
        }
    }

    private class OptionsCollector(private val source: Flow<AppSettings?>, private val vm: PrizeViewModel) : Flow<Unit> {
        override suspend fun collect(collector: FlowCollector<Unit>) {
            source.collect(OptionsEmitter(collector, vm))
        }
    }

    private class OptionsEmitter(private val downstream: FlowCollector<Unit>, private val vm: PrizeViewModel) : FlowCollector<AppSettings?> {
        override suspend fun emit(value: AppSettings?) {
            // Null when the settings or their allowedCampaigns are missing, which leaves mode
            // null.
            val allow = value?.allowedCampaigns

            // Both flags or neither map to ALL; a single flag picks the matching restricted type.
            val mode = if (allow == null) null else{
                when {
                    allow.task && allow.play  -> OfferwallType.ALL
                    allow.play -> OfferwallType.ONLY_TIME
                    allow.task -> OfferwallType.ONLY_TASK
                    else -> OfferwallType.ALL
                }
            }

            // ALL is dropped here so that a type already stored in the offerwall options takes
            // precedence; only a restriction coming from the settings overrides the stored type.
            val first = if (mode != OfferwallType.ALL) mode else null

            // Example: settings that allow only play give ONLY_TIME whatever is stored; settings
            // allowing both give ALL, which was dropped above, so a stored ONLY_TASK wins; with
            // nothing stored either, the type falls back to ALL.
            val type = first ?: vm.storage.offerwallOptionsState.value?.type ?: OfferwallType.ALL
            // Missing settings turn off both onboarding and consent.
            val onboarding = value?.onBoardingEnabled ?: false
            val consent = value?.consentEnabled ?: false

            vm._options.value = OptionItems(type, onboarding, consent)
            downstream.emit(Unit)
        }
    }

    private class ItemsCollector(private val source: Flow<List<CampaignItem>?>, private val vm: PrizeViewModel) : Flow<Unit> {
        override suspend fun collect(collector: FlowCollector<Unit>) {
            source.collect(ItemsEmitter(collector, vm))
        }
    }

    private class ItemsEmitter(private val downstream: FlowCollector<Unit>, private val vm: PrizeViewModel) : FlowCollector<List<CampaignItem>?> {
        override suspend fun emit(value: List<CampaignItem>?) {
            // Stored as is, null included; the combine in init reacts to this change to retry the
            // selection.
            vm._items.value = value
            downstream.emit(Unit)
        }
    }

    private class LocalizationCollector(private val source: Flow<AppLocalization?>, private val vm: PrizeViewModel) : Flow<Unit> {
        override suspend fun collect(collector: FlowCollector<Unit>) {
            source.collect(LocalizationEmitter(collector, vm))
        }
    }

    private class LocalizationEmitter(private val downstream: FlowCollector<Unit>, private val vm: PrizeViewModel) : FlowCollector<AppLocalization?> {
        override suspend fun emit(value: AppLocalization?) {
            // The localization, user, inbox and promotion emitters copy their values unchanged,
            // null included, with no extra logic.
            vm._localization.value = value
            downstream.emit(Unit)
        }
    }

    private class UserCollector(private val source: Flow<UserInfo?>, private val vm: PrizeViewModel) : Flow<Unit> {
        override suspend fun collect(collector: FlowCollector<Unit>) {
            source.collect(UserEmitter(collector, vm))
        }
    }

    private class UserEmitter(private val downstream: FlowCollector<Unit>, private val vm: PrizeViewModel) : FlowCollector<UserInfo?> {
        override suspend fun emit(value: UserInfo?) {
            vm._user.value = value
            downstream.emit(Unit)
        }
    }

    private class InboxCollector(private val source: Flow<InboxItem?>, private val vm: PrizeViewModel) : Flow<Unit> {
        override suspend fun collect(collector: FlowCollector<Unit>) {
            source.collect(InboxEmitter(collector, vm))
        }
    }

    private class InboxEmitter(private val downstream: FlowCollector<Unit>, private val vm: PrizeViewModel) : FlowCollector<InboxItem?> {
        override suspend fun emit(value: InboxItem?) {
            vm._inbox.value = value
            downstream.emit(Unit)
        }
    }

    private class PromotionCollector(private val source: Flow<PromotionItem?>, private val vm: PrizeViewModel) : Flow<Unit> {
        override suspend fun collect(collector: FlowCollector<Unit>) {
            source.collect(PromotionEmitter(collector, vm))
        }
    }

    private class PromotionEmitter(private val downstream: FlowCollector<Unit>, private val vm: PrizeViewModel) : FlowCollector<PromotionItem?> {
        override suspend fun emit(value: PromotionItem?) {
            vm._promotion.value = value
            downstream.emit(Unit)
        }
    }

    /**
     * Each create call builds a new PrizeViewModel from the same storage and listener without
     * checking modelClass; the cast to T is unchecked.
     */
    class Factory(
        private val storage: CampaignSessionState,
        private val listener: UpdateListener
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = PrizeViewModel(storage, listener) as T
    }
}
