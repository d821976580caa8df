package app.reference

import app.core.SharedReference

/** Hears of references that failed. */
interface ReferenceListener {
    val alive: Boolean

    fun onReferenceFailed(reference: SharedReference, throwable: Throwable)
}
