/*
 * Holds the display settings of one submenu entry decoded from JSON with Moshi, each property
 * bound to its JSON key by its @Json name; colours and layout choices stay raw strings, unchecked
 * here.
 */
package com.norvario.core.models

import com.squareup.moshi.Json
import java.io.Serializable

/**
 * Only type has neither a default nor a nullable type, so every construction must supply it. Java
 * serialization of an instance also needs any non-null foobar, ticker and widget to be
 * Serializable, or it throws NotSerializableException.
 */
data class SubmenuItem (
    @Json(name = "alignment") val alignment: String = "center",
    @Json(name = "alpha") val alpha: Double = 0.5,
    @Json(name = "autoplay") val autoplay: Boolean = false,
    @Json(name = "backgroundImageURL") val backgroundImageURL: String?,
    @Json(name = "buttonHex") val buttonHex: String?,
    @Json(name = "circleHex") val circleHex: String?,
    @Json(name = "columns") val columns: Int = 3,
    @Json(name = "fillHex") val fillHex: String?,
    @Json(name = "foobar") val foobar: FoobarObject?,
    @Json(name = "items") val items: List<String>?,
    @Json(name = "leftColumn") val leftColumn: String?,
    @Json(name = "rightColumn") val rightColumn: String?,
    @Json(name = "margin") val margin: Double?,
    @Json(name = "ratio") val ratio: Double?,
    @Json(name = "scaleType") val scaleType: String = "fill",
    @Json(name = "subtitle") val subtitle: String?,
    @Json(name = "subtype") val subtype: String?,
    @Json(name = "text") val text: String?,
    @Json(name = "textHex") val textHex: String?,
    @Json(name = "ticker") val ticker: Ticker?,
    @Json(name = "tickerActiveHex") val tickerActiveHex: String?,
    @Json(name = "tickerActiveTextHex") val tickerActiveTextHex: String?,
    @Json(name = "tickerDefaultHex") val tickerDefaultHex: String?,
    @Json(name = "tickerDefaultText") val tickerDefaultText: String?,
    @Json(name = "tickerDefaultTextHex") val tickerDefaultTextHex: String?,
    @Json(name = "title") val title: String?,
    @Json(name = "type") val type: String,
    @Json(name = "url") val url: String?,
    @Json(name = "widget") val widget: Widget?
) : Serializable
