package sequences

/**
 * A sequence that returns values from the underlying [sequence] as long as they satisfy the given [predicate].
 * It ends at the first value that does not satisfy it.
 */
public class WhileMatchingSequence<T>(
    private val sequence: Sequence<T>,
    private val predicate: (T) -> Boolean
) : Sequence<T> {

    override fun iterator(): Iterator<T> = this.WhileMatchingIterator()
    private inner class WhileMatchingIterator : Iterator<T> {
        val iterator = sequence.iterator()
        var state = -1 // -1 for unknown, 0 for done, 1 for continue
        var nextItem: T? = null

        // Pulls at most one item. The first item failing the predicate is consumed and dropped,
        // and state 0 then sticks because only state -1 triggers another pull.
        private fun calcNext() {
            if (iterator.hasNext()) {
                val item = iterator.next()
                if (predicate(item)) {
                    nextItem = item
                    state = 1
                    return
                }
            }
            state = 0
        }

        override fun next(): T {
            if (state == -1)
                calcNext()
            if (state == 0)
                throw NoSuchElementException()
            val result = nextItem
            nextItem = null
            state = -1
            // The cast is needed because T may be nullable. The state field, not null, tracks
            // whether a value is pending.
            return result as T
        }

        override fun hasNext(): Boolean {
            if (state == -1)
                calcNext()
            return state == 1
        }
    }
}
