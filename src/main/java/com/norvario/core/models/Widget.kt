package com.norvario.core.models

import com.norvario.core.widget.models.NewsBlogWidgetFeed
import com.norvario.core.widget.models.TimerWidgetFeed
import com.norvario.core.widget.models.WhereAmIWidgetFeed
import com.squareup.moshi.Json
import java.io.Serializable

/** A carousel of pages; delay is the auto-slide interval in seconds (none or 0 keeps it still). */
data class Widget(
    @Json(name = "ratio") val ratio: Double? = null,
    @Json(name = "delay") val delay: Double? = null,
    @Json(name = "views") val views: List<WidgetView>? = null,
) : Serializable

/** One page: its type ("timer", "newsBlog", "whereAmI", "youtube") and the feed under that key. */
data class WidgetView(
    @Json(name = "type") val type: String,
    @Json(name = "timer") val timer: TimerWidgetFeed? = null,
    @Json(name = "newsBlog") val newsBlog: NewsBlogWidgetFeed? = null,
    @Json(name = "whereAmI") val whereAmI: WhereAmIWidgetFeed? = null,
) : Serializable
