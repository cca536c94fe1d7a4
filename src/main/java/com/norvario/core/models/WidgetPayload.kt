package com.norvario.core.models

/** A widget page's feed: its translations, keyed by language, each a feed of the same type. */
interface WidgetPayload {
    /**
     * Keys are matched against Locale.getDefault().language, e.g. "en"; null means the feed is
     * used as it is.
     */
    fun getTranslationObject(): Map<String, Any>?
}
