package app.reference

import app.core.Preconditions

/** Hears of references that failed. */
interface ReferenceListener {
    val alive: Boolean

    fun onReferenceFailed(reference: Preconditions, throwable: Throwable)
}
