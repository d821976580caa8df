/*
 * Shows data rows between an optional header and footer and, when a callback is given, reports the
 * on-screen data items each time scrolling is idle.
 */
package app.ui.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.unit.dp
import app.items.CampaignItem

/**
 * キャンペーンリスト用の LazyColumn ラッパー。
 *
 * リスト状態を監視し、スクロールが止まるたびに
 * 現在表示中のアイテム（ヘッダー・フッターを除く）を [onVisibleItems] で通知する。
 */
@Composable
fun CampaignLazyColumn(
    data: List<CampaignItem>,
    itemContent: @Composable LazyItemScope.(Int, CampaignItem) -> Unit,
    header: @Composable (LazyItemScope.() -> Unit)? = null,
    footer: @Composable (LazyItemScope.() -> Unit)? = null,
    onVisibleItems: ((List<CampaignItem>) -> Unit)? = null
) {
    val listState = rememberLazyListState()

    // The effect is keyed on the data too, so a new list restarts collection; the callback and
    // header are read when the effect starts.
    LaunchedEffect(listState, data) {
        // With no callback the effect ends at once and nothing is watched.
        val onVisibleUpdate = onVisibleItems ?: return@LaunchedEffect
        // The visible count is read too, so the first layout, which comes after the effect starts,
        // is reported as well as each stop of a scroll.
        snapshotFlow { listState.isScrollInProgress to listState.layoutInfo.visibleItemsInfo.size }
            .collect { (inProgress, _) ->
                if (inProgress) return@collect
                // The header takes slot 0, so data row i sits at slot i+1: with a header, visible
                // slots 0..3 give data[0], data[1] and data[2].
                val offset = if (header != null) 1 else 0
                val visible = listState.layoutInfo.visibleItemsInfo
                    .mapNotNull { info ->
                        when (info.key) {
                            "header", "footer" -> null
                            else -> data.getOrNull(info.index - offset)
                        }
                    }
                // The list is empty when only the header or footer is on screen.
                onVisibleUpdate(visible)
            }
    }

    LazyColumn(
        state = listState,
        contentPadding = PaddingValues(vertical = 20.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp)
    ) {
        header?.let {
            item(key = "header") { it() }
        }

        // Data rows get no explicit keys, so they never match the header or footer keys that are
        // filtered out above.
        itemsIndexed(data) { index, item ->
            itemContent(index, item)
        }

        footer?.let {
            item(key = "footer") { it() }
        }
    }
}
