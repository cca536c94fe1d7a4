/*
 * A Moshi-mapped widget payload that holds an optional feature ID, a background hex string and a
 * keyed map of nested payloads of the same type.
 */
package com.norvario.core.widget.models

import com.norvario.core.models.WidgetPayload
import com.squareup.moshi.Json
import java.io.Serializable

data class WhereAmIWidgetFeed(
    @Json(name = "featureID")
    val featureID: String?,
    @Json(name = "bgHex")
    val bgHex: String? = "#FFFFFF",
    @Json(name = "translation")
    val translation: Map<String, WhereAmIWidgetFeed>?
): Serializable, WidgetPayload {

    /**
     * Casts the translation map the same way as the other payloads, so a null map gives null.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getTranslationObject(): Map<String, Any>? = translation as Map<String, Any>?
}
