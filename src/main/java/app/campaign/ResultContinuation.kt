/*
 * Resumes the waiting coroutine with a fetched localization; a continuation may be resumed only
 * once.
 */
package app.campaign

import data.entity.AppLocalization
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class ResultContinuation(val continuation: Continuation<AppLocalization?>) : Function1<AppLocalization, Unit> {
    override fun invoke(it: AppLocalization) {
        continuation.resume(it)
    }
}
