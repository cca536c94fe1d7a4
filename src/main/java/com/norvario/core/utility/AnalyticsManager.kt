package com.norvario.core.utility

import com.norvario.core.error.OCVLog

/** Records analytics events to the log; no analytics service is wired in this core. */
object AnalyticsManager {
    /**
     * Logs at debug level under the "Analytics" tag, e.g. "openFeature News".
     */
    fun openFeature(name: String) = OCVLog.d("Analytics", "openFeature $name")
}
