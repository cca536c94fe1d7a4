package com.norvario.core.models

import com.squareup.moshi.Json
import java.io.Serializable

/** The ticker tape's pace: duration is the seconds its text takes to cross the tape. */
data class Ticker(
    @Json(name = "duration") val duration: Double? = null,
) : Serializable
