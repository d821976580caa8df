/*
 * Renders a scrollable FAQ screen with a heading, two sections of localized question and answer
 * pairs, and a support button. FAQScreen rebuilds the section list from string resources on each
 * composition and passes each section, with its list position, to FAQSectionView. FAQSectionView
 * draws the section title and one FAQSectionItemView per item. Each item keeps its own remembered
 * expanded flag, seeded from the item's enabled value, and flips it on tap. Only expansions call
 * back up, where the section view reports the section and item indexes to analytics, while the
 * support button logs its click before invoking the navigation callback.
 */
package app.ui.screens

import app.prize.state.AppCompositionLocals.LocalTrackingViewModel
import app.ui.components.AptOutlineButton
import app.ui.components.ButtonContentStyle
import app.ui.components.ButtonStyle
import tellalio.main.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import data.entity.AppStrings
import data.entity.TrackProperties
import app.remote.AnalyticsEvent
import androidx.compose.ui.res.stringResource
import app.util.createTextStyle
import app.util.scaledSp
import app.style.AppStyle

@Composable
fun FAQScreen(style: AppStyle, navigateSupport: () -> Unit) {
    // Read from the composition local, so this screen must be composed where
    // LocalTrackingViewModel has a value.
    val analytics = LocalTrackingViewModel.current
    // Remembered, so the scroll offset survives recomposition of this screen.
    val scrollState = rememberScrollState()
    // Built inside composition because stringResource can only be called there. Every item starts
    // collapsed because enabled is false. List order fixes the analytics indexes: q_3 is reported
    // as section 0, index 2, and q_4 as section 1, index 0.
    val faqSections = listOf(
        FAQSection(
            title = stringResource(AppStrings.apt_faq_content_title_0),
            items = listOf(
                FaqItem(
                    title = stringResource(AppStrings.apt_faq_content_q_1),
                    description = stringResource(AppStrings.apt_faq_content_a_1),
                    enabled = false,
                ),
                FaqItem(
                    title = stringResource(AppStrings.apt_faq_content_q_2),
                    description = stringResource(AppStrings.apt_faq_content_a_2),
                    enabled = false,
                ),
                FaqItem(
                    title = stringResource(AppStrings.apt_faq_content_q_3),
                    description = stringResource(AppStrings.apt_faq_content_a_3),
                    enabled = false,
                ),
            ),
        ),
        FAQSection(
            title = stringResource(AppStrings.apt_faq_content_title_1),
            items = listOf(
                FaqItem(
                    title = stringResource(AppStrings.apt_faq_content_q_4),
                    description = stringResource(AppStrings.apt_faq_content_a_4),
                    enabled = false,
                ),
                FaqItem(
                    title = stringResource(AppStrings.apt_faq_content_q_5),
                    description = stringResource(AppStrings.apt_faq_content_a_5),
                    enabled = false,
                ),
                FaqItem(
                    title = stringResource(AppStrings.apt_faq_content_q_6),
                    description = stringResource(AppStrings.apt_faq_content_a_6),
                    enabled = false,
                ),
                FaqItem(
                    title = stringResource(AppStrings.apt_faq_content_q_7),
                    description = stringResource(AppStrings.apt_faq_content_a_7),
                    enabled = false,
                ),
            ),
        ),
    )

    // Only this outer column scrolls, so the heading, the sections and the support button move
    // together.
    Column(modifier = Modifier.verticalScroll(scrollState)) {
        Column(
            modifier = Modifier
                .padding(start = 20.dp, end = 12.dp, top = 60.dp)
                .fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(32.dp),
        ) {
            // maxLines = 1 keeps a long translated title on a single line instead of letting it
            // wrap.
            Text(
                modifier = Modifier.padding(horizontal = 12.dp),
                text = stringResource(AppStrings.apt_faq_screen_title),
                color = Color(style.textColor()),
                fontSize = 18.scaledSp(),
                maxLines = 1,
                style = createTextStyle(style.typeface(), FontWeight.Bold),
            )

            Column(
                modifier = Modifier.padding(12.dp),
                verticalArrangement = Arrangement.spacedBy(2.dp),
            ) {
                // sectionIndex is the position in faqSections, either 0 or 1 here, and is passed
                // down only for event properties.
                for ((sectionIndex, section) in faqSections.withIndex()) {
                    FAQSectionView(style = style, section = section, sectionIndex = sectionIndex)
                }

                // wrapContentSize after fillMaxWidth centres the button at its own width inside
                // the full-width slot.
                AptOutlineButton(
                    style = ButtonStyle(
                        borderColor = Color(style.borderColor()),
                    ),
                    contentStyle = ButtonContentStyle(
                        textSize = 14,
                        color = Color(style.textColor()),
                        typeface = style.typeface(),
                    ),
                    modifier = Modifier
                        .padding(top = 12.dp)
                        .fillMaxWidth()
                        .wrapContentSize(),
                    text = stringResource(AppStrings.apt_faq_support),
                    onClick = {
                        analytics.sendEvent(AnalyticsEvent.FAQSupportClicked, null)
                        navigateSupport()
                    },
                )
            }
        }
    }
}

/**
 * Draws one question row that toggles its answer on tap and calls onClick only when the row opens,
 * never when it closes.
 */
@Composable
fun FAQSectionItemView(
    style: AppStyle,
    item: FaqItem,
    onClick: (FaqItem) -> Unit,
) {
    // The initial value is read only on first composition, so later changes to item.enabled at the
    // same call site do not reset the flag.
    val isExtended = remember { mutableStateOf(item.enabled) }
    // With indication set to null, taps give no visual ripple. The remembered source keeps the
    // same instance across recompositions.
    val interactionSource = remember { MutableInteractionSource() }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(style.textColor()).copy(alpha = 0.1f))
            .clickable(
                interactionSource = interactionSource,
                indication = null,
            ) {
                // The flag is flipped before the check, so the check sees the new state. A first
                // tap on a collapsed item sets it true and calls onClick. A second tap sets it
                // false and calls nothing.
                isExtended.value = !isExtended.value
                // Only the opening of an answer is reported.
                if (isExtended.value) {
                    onClick(item)
                }
            },
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon follows the flag: ic_collapsed while closed, ic_expanded while open.
        Icon(
            painter = painterResource(if (!isExtended.value) DrawableRes.ic_collapsed else DrawableRes.ic_expanded),
            contentDescription = null,
            modifier = Modifier
                .padding(start = 24.dp, top = 16.dp)
                .size(16.dp),
            tint = Color(style.textColor()).copy(alpha = 0.7f),
        )
        Column(
            modifier = Modifier.padding(
                top = 12.dp,
                end = 24.dp,
                bottom = 12.dp,
            ),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text(
                text = item.title,
                color = Color(style.textColor()),
                fontSize = 17.scaledSp(),
                style = createTextStyle(style.typeface(), FontWeight.Bold),
                textAlign = TextAlign.Start,
            )
            // The answer is composed only while the row is expanded, so a collapsed row shows just
            // its title.
            if (isExtended.value) {
                Text(
                    text = item.description,
                    color = Color(style.textColor()).copy(alpha = 0.7f),
                    fontSize = 16.scaledSp(),
                    style = createTextStyle(style.typeface(), FontWeight.Light),
                    textAlign = TextAlign.Start,
                )
            }
        }
    }
}

/**
 * Draws a section title over its question rows and turns each row expansion into an analytics
 * event tagged with this section's index.
 */
@Composable
fun FAQSectionView(
    style: AppStyle,
    section: FAQSection,
    sectionIndex: Int,
) {
    val analytics = LocalTrackingViewModel.current
    Column(modifier = Modifier) {
        Text(
            modifier = Modifier.padding(12.dp),
            text = section.title,
            color = Color(style.textColor()),
            fontSize = 14.scaledSp(),
            maxLines = 1,
            style = createTextStyle(style.typeface(), FontWeight.Bold),
            textAlign = TextAlign.Start,
        )
        Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
            // index restarts at 0 in every section, so an event needs both sectionIndex and index
            // to identify a question.
            for ((index, item) in section.items.withIndex()) {
                FAQSectionItemView(
                    style = style,
                    item = item,
                    onClick = {
                        analytics.sendEvent(
                            AnalyticsEvent.FAQQuestionExtended,
                            TrackProperties(sectionIndex = sectionIndex, index = index),
                        )
                    },
                )
            }
        }
    }
}
