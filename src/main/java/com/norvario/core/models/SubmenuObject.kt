package com.norvario.core.models

import com.squareup.moshi.Json
import java.io.Serializable

/**
 * A submenu of the manifest feed. A cover submenu shows its background image and colour behind
 * its items; any other opens all-in-one.
 */
data class SubmenuObject(
    @Json(name = "title") val title: String? = null,
    @Json(name = "cover") val cover: Boolean? = null,
    @Json(name = "imageURL") val imageURL: String? = null,
    @Json(name = "backgroundHex") val backgroundHex: String? = null,
    @Json(name = "buttonHex") val buttonHex: String? = null,
    @Json(name = "circleHex") val circleHex: String? = null,
    @Json(name = "fillHex") val fillHex: String? = null,
    @Json(name = "textHex") val textHex: String? = null,
    @Json(name = "items") val items: List<SubmenuItem>? = null,
) : Serializable
