/*
 * Stand-in for the second SDK's internal core behind PlaytimeSdk. It initialises through
 * PlaytimeInitializer and InitTask, remembers the callback and answers each listener. It has no
 * backend and shows no screens: a loaded offer list is empty and a balance is zero; before
 * initialisation each call fails.
 */
package io.privonor.sdk.internal

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import app.playtime.CoinBalance
import app.playtime.ErrorInfo
import app.playtime.ErrorResult
import app.playtime.FailureResult
import app.playtime.PartnerAppList
import app.playtime.PlaytimeListener
import app.playtime.PlaytimeSdk
import app.playtime.RewardsListener
import app.playtime.UserInfo
import error.report.PlaytimeInitializer
import error.report.getMetaData
import io.privonor.sdk.PlaytimeException
import io.privonor.sdk.PlaytimeInitialisationListener
import io.privonor.sdk.PlaytimeNotInitializedException
import io.privonor.sdk.PlaytimeOptions
import io.privonor.sdk.PlaytimeParams

class PlaytimeSdkImpl {
    private var callback: PlaytimeSdk.PlaytimeCallback? = null

    // There is nothing to load ahead, so it initialises
    fun prepare(context: Context, listener: PlaytimeInitialisationListener) = initializeWithParams(context, null, listener)

    fun initializeWithParams(context: Context, params: PlaytimeParams?, listener: PlaytimeInitialisationListener) {
        SdkState.context = context.applicationContext
        PlaytimeInitializer.setListener(listener)
        val sdkHash = context.getMetaData("io.privonor.sdk.Playtime.SDK_HASH")
        if (sdkHash.isNullOrEmpty()) {
            PlaytimeInitializer.fail(PlaytimeException("sdk hash is empty"))
            return
        }
        PlaytimeInitializer.startInitialising()
        val options = PlaytimeOptions()
        options.setUserId(params?.userId ?: SdkState.store().getString("g", null))
        InitTask(context, SdkState.store(), false).start(sdkHash, options)
    }

    fun initializeWithListener(context: Context, params: PlaytimeParams?, listener: UserInfo) =
        initializeWithParams(context, params, object : PlaytimeInitialisationListener {
            override fun onInitialisationFinished() = listener.onSuccess(SdkState.store().getString("g", "")!!)
            override fun onInitialisationError(exception: Exception) = listener.onError(ErrorResult(exception))
        })

    fun setCallback(context: Context, callback: PlaytimeSdk.PlaytimeCallback) {
        this.callback = callback
    }

    fun loadPlaytimeData(context: Context, params: PlaytimeParams?, listener: PlaytimeListener) = answer(listener)

    fun fetchRewards(context: Context, params: PlaytimeParams?, listener: RewardsListener) {
        if (PlaytimeInitializer.isInitialised()) listener.onSuccess(CoinBalance.empty())
        else listener.onFailure(FailureResult(PlaytimeNotInitializedException()))
    }

    // The offer screen opens and, with nothing to show, closes again
    fun showPlaytime(activity: Activity) {
        if (!PlaytimeInitializer.isInitialised()) throw PlaytimeNotInitializedException()
        callback?.onOpened()
        callback?.onClosed()
    }

    fun showPlaytimeOffers(context: Context?, frame: FrameLayout?, params: PlaytimeParams?, listener: PlaytimeListener) = answer(listener)

    fun showPlaytimeView(context: Context?, frame: FrameLayout?, options: PlaytimeOptions, listener: PlaytimeListener) = answer(listener)

    private fun answer(listener: PlaytimeListener) {
        if (PlaytimeInitializer.isInitialised()) listener.onSuccess(PartnerAppList.empty())
        else listener.onFailure(ErrorInfo(PlaytimeNotInitializedException()))
    }
}
