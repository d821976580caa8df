/*
 * Builds a Compose detail screen for a campaign: a scrolling column laid over a header video or
 * image, with a fixed gradient strip and a floating call to action pinned to the bottom.
 * CampaignDetailView picks which sections appear and in what order, then passes them as the
 * content lambda to CampaignDetailContainer, which owns the layout. The container stores the
 * header's laid-out height in remembered state and uses it to place the title row so it overlaps
 * the header's lower edge. Until that height is known, or when the item has neither a video nor an
 * image URL, fixed paddings are used instead.
 */
package app.campaign.detail

import app.items.CampaignItem
import app.items.PromotionItem
import app.style.AppStyle
import app.ui.components.AptVideoView
import app.ui.components.IconImage
import app.campaign.detail.OfferRewardsView.OfferRewardsContent
import app.util.textStyle
import app.util.pxToDp
import app.util.scaledSp
import app.util.weightedTextStyle

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage

/**
 * Sections render top to bottom in call order inside the container's column, and each is spaced
 * 16dp from the next by that column's arrangement.
 */
@Composable
fun CampaignDetailView(
    style: AppStyle,
    item: CampaignItem,
    promotion: PromotionItem?,
    onButtonClicked: () -> Unit,
    navigateSupport: () -> Unit
) {
    // The play button goes in the floating slot, so it stays fixed at the bottom while the
    // sections scroll beneath it.
    CampaignDetailContainer(
        style = style,
        item = item,
        floatingContent = {
            PlayCTAView(style, onButtonClicked)
        },
        content = {
            CampaignDescriptionView(style, item)

            if (item.rewardItem == null) {
                // Shown only when the item has no reward item; a null promotion passes a null
                // multiplier rather than skipping the view.
                OfferInfoView(style, item, promotion?.multiplier)
            }

            OfferDailyRewardsView(style, item)

            item.rewardItem?.let {
                // This is the opposite case of OfferInfoView above, so exactly one of the two is
                // shown for any item.
                TotalProgressView(style, item)
            }

            OfferSpecialRewards(style, item)

            OfferRewardsContent(style, item)

            SupportCTAView(style, navigateSupport)
        }
    )
}

/**
 * Takes the floating content as a BoxScope lambda and the sections as a ColumnScope lambda, so
 * callers can use the alignment and weight modifiers of each scope.
 */
@Composable
fun CampaignDetailContainer(
    style: AppStyle,
    item: CampaignItem,
    floatingContent: @Composable BoxScope.() -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Height in pixels of the header video or image, once it has been laid out
    val imageSize = remember {
        // Starting as null makes the first frame use the fallback paddings; the
        // onGloballyPositioned callbacks then write the measured height, which triggers a
        // recomposition with the real offset.
        mutableStateOf<Int?>(null)
    }
    // Children are stacked in order, so later boxes draw over the scrolling content.
    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        // Only this inner box scrolls and is tinted, which keeps the gradient and floating content
        // fixed. With aspect ratio 1.7727273, a header 360dp wide is about 203dp tall.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .background(Color(style.primaryColor()).copy(alpha = 0.1f))
        ) {

            // Header shows the video when there is one, else the image
            item.detailVideoUrl?.let { url ->
                AptVideoView(
                    url,
                    Modifier
                        .fillMaxWidth()
                        .aspectRatio(1.7727273f)
                        .align(Alignment.TopCenter)
                        .onGloballyPositioned { coordinate ->
                            imageSize.value = coordinate.size.height
                        }
                )
            } ?: item.detailImageUrl?.let { url ->
                AsyncImage(
                    model = url,
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(1.7727273f)
                        .align(Alignment.TopCenter)
                        .onGloballyPositioned { coordinate ->
                            imageSize.value = coordinate.size.height
                        },
                    contentScale = ContentScale.Crop
                )
            }

            // Content starts slightly above the bottom edge of the header
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        top = imageSize.value?.let { pxToDp(it) - 44.dp } ?: 16.dp,
                        bottom = 80.dp
                    ),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // For a header converted by pxToDp to 203dp, the column's top padding is 203 - 44
                // = 159dp, so this row starts inside the header's lower part. With no header, the
                // padding is 16dp.
                Row(
                    modifier = Modifier
                        .padding(horizontal = 32.dp, vertical = 12.dp)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // The extra 30dp top padding applies only once a header height is known,
                    // moving the text down while the icon keeps its place. weight(1f) gives the
                    // text whatever width the icon leaves.
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .padding(start = 16.dp, top = if (imageSize.value != null) 30.dp else 0.dp),
                        verticalArrangement = Arrangement.spacedBy(6.dp)
                    ) {
                        // Long app names wrap to two lines and are then cut with an ellipsis.
                        Text(
                            text = item.appName,
                            color = Color(style.primaryColor()),
                            fontSize = scaledSp(28),
                            textAlign = TextAlign.Start,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                            style = weightedTextStyle(style.font(), FontWeight.Bold)
                        )

                        // An empty category string is treated like null, so an empty pill is never
                        // drawn.
                        val label = item.category?.takeIf { it.isNotEmpty() }
                        if (label != null) {
                            // RoundedCornerShape(50) rounds each corner by 50 percent, which draws
                            // a pill around the label.
                            Box(
                                modifier = Modifier
                                    .wrapContentSize()
                                    .background(
                                        Color(style.accentColor()).copy(alpha = 0.1f),
                                        RoundedCornerShape(50)
                                    )
                            ) {
                                Text(
                                    text = label,
                                    modifier = Modifier.padding(horizontal = 12.dp, vertical = 2.dp),
                                    color = Color(style.accentColor()),
                                    fontSize = scaledSp(13),
                                    textAlign = TextAlign.Start,
                                    maxLines = 1,
                                    style = textStyle(style.font())
                                )
                            }
                        }
                    }

                    IconImage(item.iconImageUrl, Color(style.primaryColor()).copy(alpha = 0.3f))
                }

                // The caller's sections follow the title row. The 80dp bottom padding lets the
                // last section scroll clear of the gradient strip and the floating button.
                content()
            }
        }

        // Drawn after the scroll box, so it lies over the content, fading from transparent to
        // gradientEndColor at 80 percent alpha across the bottom 80dp.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(80.dp)
                .align(Alignment.BottomCenter)
                .background(
                    brush = Brush.verticalGradient(
                        listOf(
                            Color.Transparent,
                            Color(style.gradientEndColor()).copy(alpha = 0.80f)
                        )
                    ),
                    shape = RectangleShape
                )
        )

        // Drawn last, so the floating content sits above both the scrolling content and the
        // gradient, 12dp up from the bottom edge.
        Box(
            modifier = Modifier
                .padding(bottom = 12.dp)
                .align(Alignment.BottomCenter)
        ) {
            floatingContent()
        }
    }
}
