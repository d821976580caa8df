/*
 * Shows a web page in Compose by hosting a RewardWebView through AndroidView, with a progress
 * spinner in the colour from AppStyle while a remembered loading flag is true. The flag is handed
 * to the view wrapped in ResetFlagAction. The factory runs only when the view is created, and the
 * update block is empty, so later changes to url or mobileInterface are not applied to an existing
 * view.
 */
package app.ui.components

import android.content.Context
import android.view.ViewGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.viewinterop.AndroidView
import app.style.AppStyle

@Composable
fun WebViewCompose(
    style: AppStyle,
    modifier: Modifier,
    url: String?,
    mobileInterface: MobileInterface?,
) {
    // Remembered so the flag keeps its value across recompositions, and the spinner stays up until
    // it is set to false.
    val loading = remember {
        mutableStateOf(true)
    }

    // This Box always fills its parent, while the caller's modifier is applied only to the web
    // view.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        if (loading.value) {
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center),
                color = Color(style.progressColor),
            )
        }

        AndroidView(factory = { context: Context ->
            RewardWebView(context, ResetFlagAction(loading)).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )

                // Add JavascriptInterface object to page
                if (mobileInterface != null) {
                    // Registered before loadUrl so the interface is already on the page during its
                    // first load.
                    this.addJavascriptInterface(mobileInterface, mobileInterface.interfaceName)
                }

                if (url != null) {
                    loadUrl(url)
                }
            }
        }, modifier = modifier, update = { _ -> })
    }
}
