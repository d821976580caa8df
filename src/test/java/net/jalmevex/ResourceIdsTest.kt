/*
 * Checks that four generated R ids equal fixed integers, so any change in the ids assigned at
 * build time fails here.
 */
package net.jalmevex

import org.junit.Assert.assertEquals
import org.junit.Test

class ResourceIdsTest {
    @Test fun aaptKeepsTheIdsTheCodeGivesAsNumbers() {
        assertEquals(2131952176, R.string.reward_app_key)
        assertEquals(2131952270, R.string.tenjin_api_key)
        assertEquals(2131231377, R.drawable.splash_image)
        assertEquals(2131558651, R.style.banner_style)
    }
}
