/*
 * Gives a WebView's JavaScript one payload: getData is marked for the bridge and returns the
 * payload encoded as a JSON string.
 */
package app.ui.components

import android.webkit.JavascriptInterface
import app.campaign.AppSupportData

class MobileInterface internal constructor(private val payload: AppSupportData) {
	internal val interfaceName = "MobileInterface"
	internal val serializer = AppSupportData.AppSupportDataSerializer
	private val json by lazy { DefaultJsonFactory.instance }

	@JavascriptInterface
	fun getData(): String {
		return json.encodeToString(serializer, payload)
	}
}
