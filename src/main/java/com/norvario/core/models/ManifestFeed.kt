package com.norvario.core.models

import com.squareup.moshi.Json
import java.io.Serializable

/**
 * The root of the manifest feed. A feed without appManifest is in the legacy form, whose main
 * screen takes colorHex where the current form takes backgroundHex.
 */
data class ManifestFeed(
    @Json(name = "appManifest") val appManifest: AppManifest? = null,
    @Json(name = "mainManifest") val mainManifest: MainManifestFeed,
    @Json(name = "features") val features: Map<String, FeatureObject> = mapOf(),
    @Json(name = "submenus") val submenus: Map<String, SubmenuObject> = mapOf(),
) : Serializable

/** openToFeature: the id of the feature that opens first; none opens the first submenu. */
data class AppManifest(
    @Json(name = "openToFeature") val openToFeature: String? = null,
) : Serializable
