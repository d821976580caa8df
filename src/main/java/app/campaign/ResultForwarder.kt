package app.campaign

import data.entity.RewardResponse

internal class ResultForwarder(val callback: Function1<RewardResponse?, Unit>) : Function1<RewardResponse, Unit> {
    override fun invoke(it: RewardResponse) {
        // Passes a non-null result to a callback that also accepts null.
        this.callback.invoke(it)
    }
}
