package com.norvario.core.error

import android.util.Log

/** The app's log: Android's log. */
object OCVLog {
    /**
     * A null message logs as an empty string, because Android's Log throws on null.
     */
    fun d(tag: String, message: String?) = Log.d(tag, message ?: "")

    fun e(tag: String, message: String?) = Log.e(tag, message ?: "")
}
