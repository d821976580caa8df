package app.core

/** A shared reference whose failures a [app.reference.ReferenceListener] hears of. */
interface SharedReference
