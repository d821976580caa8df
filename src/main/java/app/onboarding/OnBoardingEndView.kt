package app.onboarding

import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material.IconKt
import androidx.compose.material.TextKt
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.CompositionLocalsKt
import androidx.compose.ui.platform.ViewConfiguration
import androidx.compose.ui.res.PainterResources_androidKt
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import app.columns.ColumnPolicy
import app.layout.BoxPolicy
import app.layout.NodeContent
import app.layout.NodeUpdater
import tellalio.main.DrawableRes
import data.entity.AppStrings
import app.style.AppStyle
import app.util.StringResources
import app.util.TextStyles
import app.ui.components.AptButton
import app.ui.components.ArrangementSpacing
import app.ui.components.ButtonContentStyle
import app.ui.components.ButtonStyle
import app.ui.components.DensityLocal
import app.ui.components.RecomposeCheck

/**
 * Draws the onboarding end screen: stacked icons, an image box, a title, a description and a
 * button that calls onComplete.
 */
fun DrawOnBoardingEnd(style: AppStyle, onComplete: () -> Unit, composer: Composer, changed: Int) {
    // Opens this view's restart group under a fixed key; the k() call at the bottom closes it and
    // yields the restart scope.
    val groupComposer = composer.h(-1390504923)
    // Begins the trace; the matching ComposerKt.Y() near the end is guarded by
    // RecomposeCheck.shouldEndTrace.
    if (ComposerKt.O()) {
        ComposerKt.Z(-1390504923, changed, -1,
            "com.fentavio.tellalio.ui.content.onboarding.OnBoardingEndView (OnBoardingEndView.kt:31)")
    }
    val modifierCompanion = Modifier.z9
    val background = BackgroundKt.d(SizeKt.l(modifierCompanion, 0.0f, 1, null), Color.b.d(), null, 2, null)
    val horizontalPadding = 20f
    val start = Dp.g(horizontalPadding)
    val end = Dp.g(horizontalPadding)
    val verticalPadding = 80f
    // Padding is 20 dp on each side and 80 dp top and bottom, so content is 40 dp narrower and 160
    // dp shorter than the background.
    val outerModifier = PaddingKt.l(background, start, Dp.g(verticalPadding), end, Dp.g(verticalPadding))
    val arrangement = Arrangement.a
    val verticalArrangement = arrangement.d()
    val alignment = Alignment.a
    val horizontalAlignment = alignment.g()

    // Outer column filling the screen
    groupComposer.x(-483455358)
    val outerPolicy = ColumnKt.a(verticalArrangement, horizontalAlignment, groupComposer, 54)
    val outerDensity = DensityLocal.current(groupComposer, -1323940314) as Density
    val outerDirection = groupComposer.n(CompositionLocalsKt.j()) as LayoutDirection
    val outerConfiguration = groupComposer.n(CompositionLocalsKt.o()) as ViewConfiguration
    val nodeCompanion = ComposeUiNode.C9
    val outerFactory = nodeCompanion.a()
    val outerContent = LayoutKt.b(outerModifier)
    if (groupComposer.j() == null) {
        ComposablesKt.c()
    }
    groupComposer.D()
    // When f() is true, the node is built from the factory; otherwise p() reuses the one already
    // emitted.
    if (groupComposer.f()) {
        groupComposer.P(outerFactory)
    } else {
        groupComposer.p()
    }
    groupComposer.E()
    val outerUpdater = Updater.a(groupComposer)
    // Policy, density and direction are written on every pass, so a changed local value reaches
    // the existing node.
    Updater.e(outerUpdater, outerPolicy, nodeCompanion.d())
    Updater.e(outerUpdater, outerDensity, nodeCompanion.b())
    Updater.e(outerUpdater, outerDirection, nodeCompanion.c())
    NodeContent.materialize(0, outerContent,
        NodeUpdater.withViewConfiguration(nodeCompanion, outerUpdater, outerConfiguration, groupComposer, groupComposer),
        groupComposer, 2058660585)

    // Column of stacked icons
    val iconColumnModifier = SizeKt.m(modifierCompanion, 0.8f)
    // The icons are spaced by 12 inside a column whose modifier uses fraction 0.8f.
    val iconColumnPolicy = ColumnPolicy.measurePolicy(alignment,
        ArrangementSpacing.spacedBy(12, arrangement, groupComposer, -483455358), groupComposer, 6, -1323940314)
    val iconColumnDensity = groupComposer.n(CompositionLocalsKt.e()) as Density
    val iconColumnDirection = groupComposer.n(CompositionLocalsKt.j()) as LayoutDirection
    val iconColumnConfiguration = groupComposer.n(CompositionLocalsKt.o()) as ViewConfiguration
    val iconColumnFactory = nodeCompanion.a()
    val iconColumnContent = LayoutKt.b(iconColumnModifier)
    if (groupComposer.j() == null) {
        ComposablesKt.c()
    }
    groupComposer.D()
    if (groupComposer.f()) {
        groupComposer.P(iconColumnFactory)
    } else {
        groupComposer.p()
    }
    groupComposer.E()
    val iconColumnUpdater = Updater.a(groupComposer)
    Updater.e(iconColumnUpdater, iconColumnPolicy, nodeCompanion.d())
    Updater.e(iconColumnUpdater, iconColumnDensity, nodeCompanion.b())
    Updater.e(iconColumnUpdater, iconColumnDirection, nodeCompanion.c())
    NodeContent.materialize(0, iconColumnContent,
        NodeUpdater.withViewConfiguration(nodeCompanion, iconColumnUpdater, iconColumnConfiguration, groupComposer, groupComposer),
        groupComposer, 2058660585)
    val smallIconModifier = SizeKt.m(modifierCompanion, 0.4f)
    // Across the icons, only the size fraction and the first Color.k float change: 0.4/0.2,
    // 0.6/0.4, 0.8/0.6, and 1.0/1.0 for the full icon.
    IconKt.a(PainterResources_androidKt.d(DrawableRes.endIconSmall, groupComposer, 0), null, smallIconModifier,
        Color.k(ColorKt.b(style.textColor), 0.2f, 0.0f, 0.0f, 0.0f, 14, null), groupComposer, 440, 0)
    val mediumIconModifier = SizeKt.m(modifierCompanion, 0.6f)
    IconKt.a(PainterResources_androidKt.d(DrawableRes.endIconMedium, groupComposer, 0), null, mediumIconModifier,
        Color.k(ColorKt.b(style.textColor), 0.4f, 0.0f, 0.0f, 0.0f, 14, null), groupComposer, 440, 0)
    val largeIconModifier = SizeKt.m(modifierCompanion, 0.8f)
    IconKt.a(PainterResources_androidKt.d(DrawableRes.endIconLarge, groupComposer, 0), null, largeIconModifier,
        Color.k(ColorKt.b(style.textColor), 0.6f, 0.0f, 0.0f, 0.0f, 14, null), groupComposer, 440, 0)

    // Box layering the images over the full-size icon
    val boxModifier = SizeKt.m(modifierCompanion, 1.0f)
    groupComposer.x(733328855)
    val boxPolicy = BoxPolicy.measurePolicy(alignment, false, groupComposer, 0, -1323940314)
    val boxDensity = groupComposer.n(CompositionLocalsKt.e()) as Density
    val boxDirection = groupComposer.n(CompositionLocalsKt.j()) as LayoutDirection
    val boxConfiguration = groupComposer.n(CompositionLocalsKt.o()) as ViewConfiguration
    val boxFactory = nodeCompanion.a()
    val boxContent = LayoutKt.b(boxModifier)
    if (groupComposer.j() == null) {
        ComposablesKt.c()
    }
    groupComposer.D()
    if (groupComposer.f()) {
        groupComposer.P(boxFactory)
    } else {
        groupComposer.p()
    }
    groupComposer.E()
    val boxUpdater = Updater.a(groupComposer)
    Updater.e(boxUpdater, boxPolicy, nodeCompanion.d())
    Updater.e(boxUpdater, boxDensity, nodeCompanion.b())
    Updater.e(boxUpdater, boxDirection, nodeCompanion.c())
    NodeContent.materialize(0, boxContent,
        NodeUpdater.withViewConfiguration(nodeCompanion, boxUpdater, boxConfiguration, groupComposer, groupComposer),
        groupComposer, 2058660585)
    // Box children are drawn in emission order: the top image first, then the full icon, then the
    // corner image above both.
    val boxScope = BoxScopeInstance.a
    val topImageModifier = boxScope.b(SizeKt.k(modifierCompanion, 0.4f), alignment.o())
    ImageKt.a(PainterResources_androidKt.d(DrawableRes.endTopImage, groupComposer, 0), null, topImageModifier,
        null, null, 0.0f, null, groupComposer, 56, 120)
    val fullIconModifier = boxScope.b(SizeKt.m(modifierCompanion, 1.0f), alignment.e())
    IconKt.a(PainterResources_androidKt.d(DrawableRes.endIconFull, groupComposer, 0), null, fullIconModifier,
        Color.k(ColorKt.b(style.textColor), 1.0f, 0.0f, 0.0f, 0.0f, 14, null), groupComposer, 56, 0)
    // The 40 dp value is the only non-zero padding on the corner image and is applied before
    // SizeKt.k with 0.3f.
    val cornerImageModifier = boxScope.b(
        SizeKt.k(PaddingKt.m(modifierCompanion, 0.0f, 0.0f, Dp.g(40f), 0.0f, 11, null), 0.3f), alignment.f())
    ImageKt.a(PainterResources_androidKt.d(DrawableRes.endCornerImage, groupComposer, 0), null, cornerImageModifier,
        alignment.c(), null, 0.0f, null, groupComposer, 3128, 112)
    // Ends the box and then the icon column, innermost first; each r() closes one node started
    // above. A new layout needs matching ends here.
    groupComposer.O()
    groupComposer.r()
    groupComposer.O()
    groupComposer.O()
    groupComposer.O()
    groupComposer.r()
    groupComposer.O()
    groupComposer.O()

    // Title and description
    val title = StringResources.string(AppStrings.apt_onboarding_end_title, arrayOf<Any>(), groupComposer, 70)
    // These run after the ends above, so the texts and the button are children of the outer
    // column.
    val titleStyle = TextStyles.withWeight(style.font, FontWeight.b.b())
    val titleModifier = SizeKt.n(modifierCompanion, 0.0f, 1, null)
    val textAlign = TextAlign.b
    val titleAlign = textAlign.a()
    // The title uses size 24 with the heavier weight; the description uses 13 with the plain
    // style.
    val titleSize = TextStyles.fontSize(24, groupComposer, 6)
    TextKt.c(title, titleModifier, ColorKt.b(style.textColor), titleSize, null, null, null, 0L, null,
        TextAlign.g(titleAlign), 0L, 0, false, 0, 0, null, titleStyle, groupComposer, 48, 0, 65008)
    val descriptionResource = AppStrings.apt_onboarding_end_desc
    val description = StringResources.string(descriptionResource, arrayOf<Any>(), groupComposer, 70)
    val descriptionStyle = TextStyles.textStyle(style.font)
    val descriptionModifier = SizeKt.n(modifierCompanion, 0.0f, 1, null)
    val descriptionAlign = textAlign.a()
    val descriptionSize = TextStyles.fontSize(13, groupComposer, 6)
    TextKt.c(description, descriptionModifier, ColorKt.b(style.textColor), descriptionSize, null, null, null, 0L, null,
        TextAlign.g(descriptionAlign), 0L, 0, false, 0, 0, null, descriptionStyle, groupComposer, 48, 0, 65008)

    // Completion button; the click handler is remembered per onComplete
    val buttonModifier = SizeKt.n(modifierCompanion, 0.0f, 1, null)
    val buttonStyle = ButtonStyle(0L, ColorKt.b(style.buttonColor), 5)
    val buttonContentStyle = ButtonContentStyle(20, ColorKt.b(style.buttonTextColor), style.font, null, null, 24)
    val buttonText = StringResources.string(AppStrings.apt_onboarding_end_button, arrayOf<Any>(), groupComposer, 70)
    // This group is closed by the O() after the store; keep the two paired.
    groupComposer.x(1157296644)
    // Q reports whether onComplete differs from the last composition.
    val callbackChanged = groupComposer.Q(onComplete)
    var onClick = groupComposer.y()
    // A new lambda is stored only when onComplete changed or the slot still holds the
    // Composer.a.a() sentinel; otherwise AptButton gets the same instance.
    if (callbackChanged || onClick == Composer.a.a()) {
        onClick = { onComplete() }
        groupComposer.q(onClick)
    }
    groupComposer.O()
    AptButton.render(buttonStyle, buttonContentStyle, buttonModifier, buttonText, onClick as () -> Unit, groupComposer, 448)
    // Ends the trace begun at the top.
    if (RecomposeCheck.shouldEndTrace(groupComposer)) {
        ComposerKt.Y()
    }
    // k() ends the restart group opened by h(); when it returns null, nothing is registered to
    // rerun this view.
    val scope = groupComposer.k()
    if (scope != null) {
        // Rebuilds this view when its scope is invalidated.
        scope.a { restartComposer, _ ->
            DrawOnBoardingEnd(style, onComplete, restartComposer, changed or 1)
        }
    }
}
