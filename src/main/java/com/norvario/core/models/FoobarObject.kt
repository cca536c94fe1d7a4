package com.norvario.core.models

import com.squareup.moshi.Json
import java.io.Serializable

/** A full-width bar: its text in textHex on backgroundHex. */
data class FoobarObject(
    @Json(name = "text") val text: String? = null,
    @Json(name = "textHex") val textHex: String? = null,
    @Json(name = "backgroundHex") val backgroundHex: String? = null,
) : Serializable
