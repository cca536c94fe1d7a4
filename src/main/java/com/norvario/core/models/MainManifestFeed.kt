package com.norvario.core.models

import com.squareup.moshi.Json
import java.io.Serializable

/** The main screen of the manifest feed: the styling that submenus fall back to. */
data class MainManifestFeed(
    @Json(name = "backgroundHex") val backgroundHex: String? = null,
    @Json(name = "colorHex") val colorHex: String? = null,
    @Json(name = "buttonHex") val buttonHex: String? = null,
    @Json(name = "buttonTextHex") val buttonTextHex: String? = null,
    @Json(name = "tickerDefaultText") val tickerDefaultText: String? = null,
    @Json(name = "tickerDefaultHex") val tickerDefaultHex: String? = null,
    @Json(name = "tickerDefaultTextHex") val tickerDefaultTextHex: String? = null,
    @Json(name = "tickerActiveHex") val tickerActiveHex: String? = null,
    @Json(name = "tickerActiveTextHex") val tickerActiveTextHex: String? = null,
) : Serializable
