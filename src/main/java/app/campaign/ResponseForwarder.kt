/*
 * Forwards a task level response unchanged to the wrapped callback, which accepts only non-null
 * responses.
 */
package app.campaign

import data.entity.TaskLevelResponse

internal class ResponseForwarder(
  private val callback: Function1<TaskLevelResponse, Unit>
) : Function1<TaskLevelResponse, Unit> {
   override operator fun invoke(response: TaskLevelResponse) {
      callback.invoke(response)
   }
}
