package com.norvario.core.models

import com.squareup.moshi.Json
import java.io.Serializable

/** The social feed at a socialMediaView item's url: one row per social item. */
data class SubmenuSocialMediaFeed(
    @Json(name = "socialItems") val socialItems: List<SubmenuSocialItem>? = null,
) : Serializable

/**
 * type picks the action and, with no icon URL, the bundled icon; identifier is the link, number,
 * address or account that the action opens.
 */
data class SubmenuSocialItem(
    @Json(name = "title") val title: String,
    @Json(name = "type") val type: String,
    @Json(name = "typeLabel") val typeLabel: String? = null,
    @Json(name = "icon") val icon: String = "",
    @Json(name = "identifier") val identifier: String,
    @Json(name = "banner") val banner: String? = null,
) : Serializable
