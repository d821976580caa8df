/*
 * Exposes the SDK through static, Java-callable entry points. Each one passes its arguments
 * unchanged to the implementation and returns that call's result. initialize is simply
 * initializeWithParams without params. Any required call order, such as initializing before
 * showing, is enforced inside the implementation rather than here.
 */
package app.playtime

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import io.privonor.sdk.PlaytimeInitialisationListener
import io.privonor.sdk.PlaytimeNotInitializedException
import io.privonor.sdk.PlaytimeOptions
import io.privonor.sdk.PlaytimeParams
import io.privonor.sdk.internal.PlaytimeSdkImpl

/**
 * Every call forwards to one shared PlaytimeSdkImpl instance, created when this object is first used.
 */
object PlaytimeSdk {

    private val sdkImpl = PlaytimeSdkImpl()

    @JvmStatic
    fun prepare(ctx: Context, listener: PlaytimeInitialisationListener) =
        sdkImpl.prepare(
            ctx,
            listener
        )

    /**
     * Same as initializeWithParams with null params, so any default parameters come from the
     * implementation.
     */
    @JvmStatic
    fun initialize(ctx: Context, listener: PlaytimeInitialisationListener) =
        initializeWithParams(
            ctx,
            null,
            listener
        )

    @JvmStatic
    fun initializeWithParams(ctx: Context, params: PlaytimeParams?, listener: PlaytimeInitialisationListener) =
        sdkImpl.initializeWithParams(
            ctx,
            params,
            listener
        )

    @JvmStatic
    fun initializeWithListener(ctx: Context, params: PlaytimeParams?, userInfo: UserInfo) =
        sdkImpl.initializeWithListener(
            ctx,
            params,
            userInfo
        )

    @JvmStatic
    fun setCallback(ctx: Context, callback: PlaytimeCallback) =
        sdkImpl.setCallback(
            ctx,
            callback
        )

    @JvmStatic
    fun loadPlaytimeData(ctx: Context, params: PlaytimeParams?, listener: PlaytimeListener) =
        sdkImpl.loadPlaytimeData(
            ctx,
            params,
            listener
        )

    @JvmStatic
    fun fetchRewards(ctx: Context, params: PlaytimeParams?, listener: RewardsListener) =
        sdkImpl.fetchRewards(
            ctx,
            params,
            listener
        )

    @JvmStatic
    @Throws(PlaytimeNotInitializedException::class)
    fun showPlaytime(context: Activity) =
        sdkImpl.showPlaytime(context)

    /**
     * context and frameLayout may be null here and are passed on as they are. Null handling is
     * left to the implementation.
     */
    @JvmStatic
    fun showPlaytimeOffers(context: Context?, frameLayout: FrameLayout?, params: PlaytimeParams?, listener: PlaytimeListener) =
        sdkImpl.showPlaytimeOffers(
            context,
            frameLayout,
            params,
            listener
        )

    @JvmStatic
    fun showPlaytimeView(activity: Context?, frameLayout: FrameLayout?, options: PlaytimeOptions, listener: PlaytimeListener) =
        sdkImpl.showPlaytimeView(
            activity,
            frameLayout,
            options,
            listener
        )

    /**
     * Lifecycle hooks a caller registers through setCallback. Only onError receives data, the
     * exception. Which hooks fire, and when, is up to the implementation.
     */
    interface PlaytimeCallback {
        fun onOpened()
        fun onResumed()
        fun onPaused()
        fun onClosed()
        fun onStarted()
        fun onError(exception: Exception)
        fun onCompleted()
    }
}
