/*
 * Singleton no-argument callback whose invoke does nothing when called.
 */
package app.onboarding

object EmptyActionHandler : () -> Unit {
    override fun invoke() {}
}
