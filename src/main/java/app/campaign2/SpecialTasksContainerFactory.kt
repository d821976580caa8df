/*
 * Creates a new SpecialTasksContainer from the owner's context and config on each call.
 */
package app.campaign2

internal class SpecialTasksContainerFactory(private val owner: SyncContext) : () -> SpecialTasksContainer {
    override fun invoke(): SpecialTasksContainer =
        SpecialTasksContainer(
            context = owner.context,
            config = owner.config,
        )
}
