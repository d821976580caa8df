// Stand-in for Unity Ads' AdObject (an ad service is not rebuilt): only the type that
// HandleOpenUrl takes.
package com.unity3d.ads.core.data.model

class AdObject
