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
        sdkImpl.e(
            ctx,
            listener
        )

    /**
     * Same as initializeWithParams with no PlaytimeParams.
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
        sdkImpl.i(
            ctx,
            params,
            listener
        )

    @JvmStatic
    fun initializeWithListener(ctx: Context, params: PlaytimeParams?, userInfo: UserInfo) =
        sdkImpl.g(
            ctx,
            params,
            userInfo
        )

    @JvmStatic
    fun setCallback(ctx: Context, callback: PlaytimeCallback) =
        sdkImpl.b(
            ctx,
            callback
        )

    @JvmStatic
    fun loadPlaytimeData(ctx: Context, params: PlaytimeParams?, listener: PlaytimeListener) =
        sdkImpl.f(
            ctx,
            params,
            listener
        )

    @JvmStatic
    fun fetchRewards(ctx: Context, params: PlaytimeParams?, listener: RewardsListener) =
        sdkImpl.h(
            ctx,
            params,
            listener
        )

    @JvmStatic
    @Throws(PlaytimeNotInitializedException::class)
    fun showPlaytime(context: Activity) =
        sdkImpl.a(context)

    /**
     * Context and FrameLayout may be null here, unlike showPlaytime, which takes a non-null
     * Activity.
     */
    @JvmStatic
    fun showPlaytimeOffers(context: Context?, frameLayout: FrameLayout?, params: PlaytimeParams?, listener: PlaytimeListener) =
        sdkImpl.d(
            context,
            frameLayout,
            params,
            listener
        )

    @JvmStatic
    fun showPlaytimeView(activity: Context?, frameLayout: FrameLayout?, options: PlaytimeOptions, listener: PlaytimeListener) =
        sdkImpl.c(
            activity,
            frameLayout,
            options,
            listener
        )

    /**
     * Implementers must supply every method, since none has a default body.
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
