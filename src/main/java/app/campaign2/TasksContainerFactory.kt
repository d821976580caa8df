/*
 * Returns a new TasksContainer built from the owner's context and config per call.
 */
package app.campaign2

internal class TasksContainerFactory(private val owner: SyncContext) : () -> TasksContainer {
    override fun invoke(): TasksContainer =
        TasksContainer(
            context = owner.context,
            config = owner.config,
        )
}
