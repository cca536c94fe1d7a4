/*
 * A Moshi-mapped timer widget payload that holds an event name, a Long date, completion text, an
 * optional feature ID and a keyed map of nested timer payloads.
 */
package com.norvario.core.widget.models

import com.norvario.core.models.WidgetPayload
import com.squareup.moshi.Json
import java.io.Serializable

class TimerWidgetFeed(
    @Json(name = "event")
    val event: String,
    @Json(name = "date")
    val date: Long,
    @Json(name = "completionText")
    val completionText: String,
    @Json(name = "featureID")
    val featureID: String?,
    @Json(name = "translation")
    val translation: Map<String, TimerWidgetFeed>?
): Serializable, WidgetPayload {

    /**
     * Returns translation unchanged, typed as Map<String, Any> for WidgetPayload, and returns null
     * when it is absent.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getTranslationObject(): Map<String, Any>? = translation as Map<String, Any>?
}
