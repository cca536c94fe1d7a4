package com.norvario.core.models

import com.squareup.moshi.Json
import java.io.Serializable

/**
 * A feature of the manifest feed, looked up by its id. A "submenu" feature opens the submenu whose
 * id is url; any other type opens url as a link.
 */
data class FeatureObject(
    @Json(name = "title") val title: String? = null,
    @Json(name = "type") val type: String? = null,
    @Json(name = "url") val url: String? = null,
    @Json(name = "image") val image: String? = null,
    @Json(name = "imageURL") val imageURL: String? = null,
    @Json(name = "iconHex") val iconHex: String? = null,
    @Json(name = "textHex") val textHex: String? = null,
) : Serializable
