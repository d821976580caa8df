/*
 * Declares a suspending, callable contract for opening a URL tied to an ad object and a package
 * name.
 */
package com.unity3d.ads.core.domain

import android.content.Intent
import com.unity3d.ads.core.data.model.AdObject

interface HandleOpenUrl {

    /**
     * Omitted arguments fall back to the view action, no extras and no activity-for-result; the
     * result is left open as Any?.
     */
    suspend operator fun invoke(

        adObject: AdObject,
        url: String,
        packageName: String,
        action: String = Intent.ACTION_VIEW,
        extras: Map<String, Any>? = null,
        useActivityForResult: Boolean = false
    ): Any?
}
