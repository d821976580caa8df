package io.privonor.sdk.internal

import android.content.Context
import android.content.SharedPreferences

/**
 * The app context the SDK was started with, and the store the SDK keeps its user in
 */
internal object SdkState {
    var context: Context? = null

    fun store(): SharedPreferences =
        context!!.getSharedPreferences("io.privonor.sdk", Context.MODE_PRIVATE)
}
