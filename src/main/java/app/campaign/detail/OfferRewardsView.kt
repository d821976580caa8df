/*
 * Builds the Compose rewards section of a campaign detail screen. OfferRewardsContent is the entry
 * point: it reads the campaign's type, its task configs and whether it has a reward item, then
 * picks which headers and level lists to draw. Task levels are drawn group by group, and each
 * group is colored by its reward tier from AppStyle. In the active view, when more than one group
 * has configs, each group folds behind a clickable progress header, and opening one sends an
 * analytics event. Individual rows are drawn by renderLevel and renderLevelProgress.
 */
package app.campaign.detail

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import tellalio.main.DrawableRes
import app.items.CampaignItem
import app.items.CampaignType
import app.items.LevelGroup
import app.prize.state.AppCompositionLocals
import app.remote.AnalyticsEvent
import app.ui.components.ProgressBar
import data.entity.AppStrings
import data.entity.TaskRewardType
import data.entity.TrackProperties
import app.util.StringResources
import app.style.AppStyle
import app.util.TextStyles

/**
 * The only toggle state is the expanded flag that ActiveTaskGroupedLevelsView remembers for each
 * group.
 */
object OfferRewardsView {

    /**
     * Draws the task groups of a campaign that already has a reward item, skipping any group whose
     * configs list is empty.
     */
    @Composable
    fun ActiveTaskGroupedLevelsView(style: AppStyle, campaign: CampaignItem) {
        // The tracking view model is used only to report that a group was opened.
        val vm = AppCompositionLocals.LocalTrackingViewModel.current
        campaign.taskGroups.forEach { group ->
            if (group.configs.isEmpty()) return@forEach
            // Each loop pass gets its own remembered flag, so every group folds and opens on its
            // own. The initial false is replaced by the isGrouped computation just below.
            var expanded by remember { mutableStateOf(false) }
            // With more than one non-empty group the levels start collapsed behind a toggle
            val isGrouped = remember(campaign) {
                // Example: groups with 3, 0 and 2 configs give a count of 2, so grouped is true
                // and expanded is set to false. A single non-empty group leaves expanded true and
                // shows no toggle.
                val visibleGroupCount = campaign.taskGroups.count { it.configs.isNotEmpty() }
                val grouped = visibleGroupCount > 1
                // Because this runs inside the remember block, it runs again whenever the campaign
                // key changes, which resets an opened group to the default for the new campaign.
                expanded = !grouped
                grouped
            }
            // Keyed on the campaign and the group's reward type, so a position whose group
            // changes picks that group's color.
            val color: Int = remember(campaign, group.level) {
                // The style colors are Ints later passed to Color(Int), which reads them as ARGB.
                // A group with no level falls back to the accent color.
                when (group.level) {
                    TaskRewardType.Common -> style.commonColor
                    TaskRewardType.Epic -> style.epicColor
                    TaskRewardType.Legendary -> style.legendaryColor
                    null -> style.accent
                }
            }
            Column(Modifier.padding(vertical = 12.dp)) {
                // When only one group is visible, the tier title is hidden, and only a legendary
                // group's notice can still appear.
                TaskGroupTitleView(style, group, isGrouped)
                if (isGrouped) {
                    // The toggle flips the remembered flag. The event is sent only when a group
                    // opens, with the group's level label as sortCategory, or null when the group
                    // has no level.
                    TaskGroupProgressView(style, group, expanded, Color(color)) {
                        expanded = !expanded
                        if (expanded) {
                            vm.sendEvent(AnalyticsEvent.CampaignDetailSubTypeExtended,
                                TrackProperties(subCategory = "TASK", sortCategory = group.level?.label))
                        }
                    }
                }
                // When the campaign is not grouped, expanded is already true at this point and
                // there is no toggle, so the list stays visible.
                AnimatedVisibility(
                    visible = expanded,
                    enter = fadeIn() + expandVertically(),
                    exit = fadeOut() + shrinkVertically(),
                ) {
                    Column(
                        modifier = Modifier.fillMaxWidth().wrapContentHeight().padding(horizontal = 12.dp, vertical = 8.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // Tasks with progress use the progress layout. Otherwise a task is drawn as
                        // active until it is done.
                        group.visible.forEach { reward ->
                            reward.taskProgress?.let { progress ->
                                renderLevelProgress(
                                    style,
                                    reward,
                                    progress,
                                    Color(color)
                                )
                            } ?: renderLevel(style, reward, !reward.isDone(), Color(color))
                        }
                    }
                }
            }
        }
    }

    /**
     * A clickable header for a folded group: a progress bar built from the group totals, above a
     * show or hide label and an arrow icon, all in the group color. The caller owns the expanded
     * flag and passes the click handler that flips it.
     */
    @Composable
    fun TaskGroupProgressView(
        style: AppStyle,
        group: LevelGroup,
        expanded: Boolean,
        color: Color,
        onClick: () -> Unit
    ) {
        // The whole column is the click target. Setting indication to null means a tap shows no
        // ripple.
        Column(
            modifier = Modifier.fillMaxWidth().wrapContentHeight()
                .padding(horizontal = 8.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onClick
                ),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The bar sits on a lightly tinted rounded box made from the primary color at 10
            // percent alpha.
            Box(
                Modifier.wrapContentSize()
                    .background(
                        Color(style.primaryColor).copy(alpha = 0.1f),
                        RoundedCornerShape(4.dp)
                    )
            ) {
                // Progress is drawn from the group's earned and total points.
                ProgressBar(
                    style,
                    Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp),
                    color,
                    group.totals.amount,
                    group.totals.points
                )
            }
            Row(
                modifier = Modifier.wrapContentSize().align(Alignment.CenterHorizontally),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // The label and the icon below it both follow the expanded value passed in, so
                // they switch together on every toggle.
                Text(
                    text = if (expanded) "hide details" else "show details",
                    modifier = Modifier.wrapContentWidth(),
                    color = color, fontSize = TextStyles.fixedSp(14), textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis, maxLines = 1, style = TextStyles.textStyle(style.textStyle)
                )
                Icon(
                    painter = painterResource(if (expanded) DrawableRes.collapse else DrawableRes.expand),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp).align(Alignment.CenterVertically), tint = color
                )
            }
        }
    }

    /**
     * Title row for a group. showInfo controls only the tier title, while a legendary group always
     * adds an info icon and a note of up to three lines.
     */
    @Composable
    fun TaskGroupTitleView(style: AppStyle, group: LevelGroup, showInfo: Boolean = true) {
        Row(
            modifier = Modifier.padding(horizontal = 16.dp)
                .fillMaxWidth()
        ) {
            if (showInfo) {
                // A group without a level gets the common-rewards title, even though its color
                // elsewhere is the accent rather than the common color.
                val text: String = when (group.level) {
                    TaskRewardType.Common -> StringResources.localized(AppStrings.apt_task_common_rewards)
                    TaskRewardType.Epic -> StringResources.localized(AppStrings.apt_task_epic_rewards)
                    TaskRewardType.Legendary -> StringResources.localized(AppStrings.apt_task_legendary_rewards)
                    null -> StringResources.localized(AppStrings.apt_task_common_rewards)
                }
                Text(
                    text = text,
                    modifier = Modifier.padding(vertical = 8.dp).weight(1f).align(Alignment.CenterVertically),
                    color = Color(style.primaryColor), fontSize = TextStyles.fixedSp(14), textAlign = TextAlign.Start,
                    overflow = TextOverflow.Ellipsis, maxLines = 1, style = TextStyles.withWeight(style.textStyle, FontWeight.Bold)
                )
            }
            // The note and the title both use weight(1f), so when both appear they split the width
            // left after the 16dp icon in equal parts.
            if (group.level == TaskRewardType.Legendary) {
                Icon(
                    painter = painterResource(DrawableRes.legendaryInfo), contentDescription = null,
                    modifier = Modifier.size(16.dp).align(Alignment.CenterVertically),
                    tint = Color(style.primaryColor).copy(alpha = 0.4f)
                )
                Text(
                    text = StringResources.localized(AppStrings.apt_task_legendary_extra_info),
                    modifier = Modifier.padding(horizontal = 16.dp).weight(1f).align(Alignment.CenterVertically),
                    color = Color(style.primaryColor).copy(alpha = 0.4f), fontSize = TextStyles.fixedSp(10), textAlign = TextAlign.Start,
                    overflow = TextOverflow.Ellipsis, maxLines = 3, style = TextStyles.withWeight(style.textStyle, FontWeight.Bold)
                )
            }
        }
    }

    /**
     * Section header drawn as a tinted band with only its top corners rounded, holding one bold
     * line of title text.
     */
    @Composable
    fun GroupTitleView(style: AppStyle, title: String) {
        Row(
            modifier = Modifier.padding(top = 8.dp)
                .wrapContentHeight()
                .fillMaxWidth()
                .background(Color(style.primaryColor).copy(alpha = 0.1f), RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = title, modifier = Modifier.padding(12.dp),
                color = Color(style.primaryColor), fontSize = TextStyles.fixedSp(17), textAlign = TextAlign.Start,
                maxLines = 1, style = TextStyles.withWeight(style.textStyle, FontWeight.Bold)
            )
        }
    }

    /**
     * The task section appears for Task campaigns and for any campaign with task configs. The time
     * section appears for Time campaigns, so a Time campaign with task configs shows both
     * sections, and its task section uses the special title.
     */
    @Composable
    fun OfferRewardsContent(style: AppStyle, item: CampaignItem) {
        Column {
            if (item.type == CampaignType.Task || item.taskConfigs.isNotEmpty()) {
                if (item.type == CampaignType.Time) GroupTitleView(style, StringResources.localized(AppStrings.apt_detail_group_title_special))
                else GroupTitleView(style, StringResources.localized(AppStrings.apt_detail_group_title_task))
                // A present rewardItem selects the active layout, with overall progress and
                // collapsible groups. Without one, the offer layout lists every group open.
                if (item.rewardItem != null) {
                    TaskProgressView(style, item, false)
                    ActiveTaskGroupedLevelsView(style, item)
                } else {
                    OfferTaskGroupedLevelsView(style, item)
                }
            }
            if (item.type == CampaignType.Time) {
                GroupTitleView(style, StringResources.localized(AppStrings.apt_detail_group_title_time))
                // The time progress bar needs a reward item, but the time levels are listed in
                // either case.
                if (item.rewardItem != null) TimeProgressView(style, item, false)
                TimeLevelsView(style, item)
            }

        }
    }

    /**
     * Offer version of the group list. It skips empty groups, colors by tier and shows the title
     * only when more than one group has configs, but it has no toggle, no progress rows and no
     * animation.
     */
    @Composable
    fun OfferTaskGroupedLevelsView(style: AppStyle, item: CampaignItem) {
        item.taskGroups.forEach { group ->
            if (group.configs.isEmpty()) return@forEach
            // Here the count only decides whether the tier title is shown in TaskGroupTitleView.
            val isGrouped = remember(item) {
                val visibleGroupCount = item.taskGroups.count { it.configs.isNotEmpty() }
                visibleGroupCount > 1
            }
            val color: Int = remember(item) {
                when (group.level) {
                    TaskRewardType.Common -> style.commonColor
                    TaskRewardType.Epic -> style.epicColor
                    TaskRewardType.Legendary -> style.legendaryColor
                    null -> style.accent
                }
            }
            Column(Modifier.padding(top = 12.dp)) {
                TaskGroupTitleView(style, group, isGrouped)
                Column(
                    modifier = Modifier.fillMaxWidth().wrapContentHeight()
                        .padding(horizontal = 12.dp, vertical = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Every visible reward goes through renderLevel and is marked active until
                    // isDone reports it finished.
                    group.visible.forEach { reward ->
                        renderLevel(style, reward, !reward.isDone(), Color(color))
                    }
                }
            }
        }
    }

    /**
     * Lists each time window of the campaign in order.
     */
    @Composable
    fun TimeLevelsView(style: AppStyle, item: CampaignItem) {
        Column(
            modifier = Modifier.fillMaxWidth().wrapContentHeight()
                .padding(start = 12.dp, top = 12.dp, end = 12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Each window is passed true for the active flag and no color, so its color is
            // whatever renderLevel uses when that argument is left out.
            item.timeConfigWindows.forEach { reward ->
                renderLevel(style, reward, true)
            }
        }
    }
}
