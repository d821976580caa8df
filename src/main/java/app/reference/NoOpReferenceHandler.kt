/*
 * A listener that always reports itself not alive and ignores every reference failure.
 */
package app.reference

import app.core.SharedReference

class NoOpReferenceHandler : ReferenceListener {
    override val alive: Boolean
        get() = false

    override fun onReferenceFailed(reference: SharedReference, throwable: Throwable) {}
}
