/*
 * A WebView that loads pages with JavaScript and DOM storage enabled and reports each finished
 * page through onLoaded. File-chooser requests from a page are handed to the hosting AptActivity:
 * the client stores the page's callback, installs a result handler on the activity and then
 * launches the chooser intent. The result is parsed into URIs, or null when cancelled, and is
 * returned to the page.
 */
package app.ui.components

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.result.ActivityResult
import app.util.findActivity
import com.fentavio.tellalio.ui.AptActivity

class RewardWebView(
    context: Context,
    val onLoaded: () -> Unit
) : WebView(context) {

    /**
     * This is null when the context does not resolve to an AptActivity, and then every
     * file-chooser request is declined.
     */
    internal val activity: AptActivity? = context.findActivity() as? AptActivity

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.loadWithOverviewMode = true
        settings.useWideViewPort = true
        settings.allowFileAccess = true
        settings.setSupportZoom(true)
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        // With no cache, each load skips the cache and goes to the network.
        settings.cacheMode = WebSettings.LOAD_NO_CACHE

        isFocusable = true
        isFocusableInTouchMode = true

        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        // The background is transparent so whatever the host draws behind the view shows through.
        setBackgroundColor(Color.TRANSPARENT)

        webChromeClient = FileChooserClient()
        webViewClient = PageClient()
    }

    inner class FileChooserClient : WebChromeClient() {
        /**
         * This holds the page's pending callback until the activity result arrives asynchronously.
         */
        var filePathCallback: ValueCallback<Array<Uri>>? = null

        override fun onShowFileChooser(
            webView: WebView?,
            callback: ValueCallback<Array<Uri>>?,
            params: FileChooserParams?
        ): Boolean {
            // A previous request still waiting is answered with null before it is replaced, so no
            // earlier callback is left unanswered.
            filePathCallback?.onReceiveValue(null)
            filePathCallback = callback

            val intent = params?.createIntent() ?: return false
            try {
                val aptActivity = this@RewardWebView.activity
                if (aptActivity != null) {
                    // The handler is installed before launching so the result finds it. It runs on
                    // the activity's result, and it clears the stored callback afterwards so the
                    // same request is not answered twice.
                    aptActivity.activityResultCallback = { result: ActivityResult ->
                        if (result.resultCode == Activity.RESULT_OK) {
                            filePathCallback?.onReceiveValue(
                                WebChromeClient.FileChooserParams.parseResult(
                                    result.resultCode,
                                    result.data
                                )
                            )
                        } else {
                            filePathCallback?.onReceiveValue(null)
                        }
                        filePathCallback = null
                    }
                    aptActivity.activityLauncher.launch(intent)
                    // Returning true tells WebView that this client will invoke the callback
                    // later.
                    return true
                }
                // Without the offerwall's activity no chooser opens, so the request goes back to
                // WebView, as when no activity handles the intent.
                filePathCallback = null
                return false
            } catch (e: ActivityNotFoundException) {
                filePathCallback = null
                return false
            }
        }
    }

    inner class PageClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            // Returning false lets WebView load every URL itself.
            return false
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            // This fires for every page that finishes loading, so onLoaded can run more than once.
            onLoaded()
        }
    }
}
