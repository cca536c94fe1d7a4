/*
 * A Moshi-mapped widget payload that holds a feature ID and an optional keyed map of nested
 * payloads of the same type under translation.
 */
package com.norvario.core.widget.models

import com.norvario.core.models.WidgetPayload
import com.squareup.moshi.Json
import java.io.Serializable

data class NewsBlogWidgetFeed(
    @Json(name = "featureID")
    val featureID: String,
    @Json(name = "translation")
    val translation: Map<String, NewsBlogWidgetFeed>?
): Serializable, WidgetPayload {

    /**
     * The unchecked cast only widens the map's value type, and a null translation is returned as
     * null.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getTranslationObject(): Map<String, Any>? = translation as Map<String, Any>?
}
