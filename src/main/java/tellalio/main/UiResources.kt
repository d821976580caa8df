/*
 * Maps the offerwall's drawable and colour resource ids to short property names, so screens write
 * DrawableRes.x or Palette.x instead of the prefixed R names. Each value is an Int resource id,
 * not the loaded image or colour, and it is fixed once the object is initialised.
 */
package tellalio.main

import app.R

/**
 * The offerwall's drawable ids under the names its screens use.
 */
object DrawableRes {
    /**
     * Every name drops the apt_ prefix of its resource. Most names switch to camelCase, while the
     * run from ic_collapse to ic_play keeps its underscores.
     */
    val checkmark = R.drawable.apt_checkmark
    val collapse = R.drawable.apt_collapse
    val consentHeader = R.drawable.apt_consent_header
    val dailyIcon = R.drawable.apt_daily_icon
    val endCornerImage = R.drawable.apt_end_corner_image
    val endIconFull = R.drawable.apt_end_icon_full
    val endIconLarge = R.drawable.apt_end_icon_large
    val endIconMedium = R.drawable.apt_end_icon_medium
    val endIconSmall = R.drawable.apt_end_icon_small
    val endTopImage = R.drawable.apt_end_top_image
    val expand = R.drawable.apt_expand
    val goldMultiplierBadge = R.drawable.apt_gold_multiplier_badge
    val icFilterAll = R.drawable.apt_ic_filter_all
    val icFilterArrow = R.drawable.apt_ic_filter_arrow
    val icFilterTask = R.drawable.apt_ic_filter_task
    val icFilterTime = R.drawable.apt_ic_filter_time
    /**
     * The ic_collapse/ic_collapsed and ic_expand/ic_expanded pairs are separate resources from the
     * plain collapse and expand above.
     */
    val ic_collapse = R.drawable.apt_ic_collapse
    val ic_collapsed = R.drawable.apt_ic_collapsed
    val ic_complete = R.drawable.apt_ic_complete
    val ic_currency = R.drawable.apt_ic_currency
    val ic_expand = R.drawable.apt_ic_expand
    val ic_expanded = R.drawable.apt_ic_expanded
    val ic_item_action = R.drawable.apt_ic_item_action
    val ic_left_time = R.drawable.apt_ic_left_time
    val ic_play = R.drawable.apt_ic_play
    val infoIcon = R.drawable.apt_info_icon
    val legendaryInfo = R.drawable.apt_legendary_info
    val lockIcon = R.drawable.apt_lock_icon
    val offersEmpty = R.drawable.apt_offers_empty
    val selectButtonIcon = R.drawable.apt_select_button_icon
    val specialRewardIcon = R.drawable.apt_special_reward_icon
    val specialTimeIcon = R.drawable.apt_special_time_icon
    val supportIcon = R.drawable.apt_support_icon
    val vpn = R.drawable.apt_vpn
}

/**
 * The offerwall's colour ids under the names its screens use.
 */
object Palette {
    /**
     * The only colour that is exposed here.
     */
    val goldShadow = R.color.apt_gold_shadow
}
