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
    fun prepare(ctx: Context, android: PlaytimeInitialisationListener) =
        sdkImpl.e(
            ctx,
            android
        )

    /**
     * Same as initializeWithParams with no PlaytimeParams.
     */
    @JvmStatic
    fun initialize(ctx: Context, android: PlaytimeInitialisationListener) =
        initializeWithParams(
            ctx,
            null,
            android
        )

    @JvmStatic
    fun initializeWithParams(ctx: Context, android: PlaytimeParams?, ctx2: PlaytimeInitialisationListener) =
        sdkImpl.i(
            ctx,
            android,
            ctx2
        )

    @JvmStatic
    fun initializeWithListener(ctx: Context, android: PlaytimeParams?, userInfo: UserInfo) =
        sdkImpl.g(
            ctx,
            android,
            userInfo
        )

    @JvmStatic
    fun setCallback(ctx: Context, android: PlaytimeCallback) =
        sdkImpl.b(
            ctx,
            android
        )

    @JvmStatic
    fun loadPlaytimeData(ctx: Context, android: PlaytimeParams?, userInfo: PlaytimeListener) =
        sdkImpl.f(
            ctx,
            android,
            userInfo
        )

    @JvmStatic
    fun fetchRewards(ctx: Context, android: PlaytimeParams?, userInfo: RewardsListener) =
        sdkImpl.h(
            ctx,
            android,
            userInfo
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
    fun showPlaytimeOffers(context: Context?, android: FrameLayout?, userInfo: PlaytimeParams?, it: PlaytimeListener) =
        sdkImpl.d(
            context,
            android,
            userInfo,
            it
        )

    @JvmStatic
    fun showPlaytimeView(activity: Context?, frameLayout: FrameLayout?, android: PlaytimeOptions, it: PlaytimeListener) =
        sdkImpl.c(
            activity,
            frameLayout,
            android,
            it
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
