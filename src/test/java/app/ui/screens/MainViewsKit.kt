/*
 * Wraps a test rule in a chain whose outer statement first adds ComponentActivity to the
 * Robolectric package manager under the test app's package, then evaluates the wrapped rule.
 */
package app.ui.screens

import android.content.pm.ActivityInfo
import androidx.activity.ComponentActivity
import org.junit.rules.RuleChain
import org.junit.rules.TestRule
import org.junit.runners.model.Statement
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The library manifests are not merged, so the compose rule's host activity is registered first. */
fun withHostActivity(rule: TestRule): RuleChain = RuleChain.outerRule { base, _ ->
    object : Statement() {
        override fun evaluate() {
            val app = RuntimeEnvironment.getApplication()
            shadowOf(app.packageManager).addOrUpdateActivity(
                ActivityInfo().apply { name = ComponentActivity::class.java.name; packageName = app.packageName })
            // Registration must come first, since the wrapped compose rule launches the activity.
            base.evaluate()
        }
    }
}.around(rule)
